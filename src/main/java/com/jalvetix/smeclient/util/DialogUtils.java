/*
 * Static helpers that build the app's dialogs and toasts. The list and confirm dialogs come from
 * AlertDialog.Builder and are returned without being shown, so the caller must call show(). The
 * full-screen variants inflate a layout into a Dialog with CustomDialogTheme. They fill in an
 * image, an optional message and up to two buttons, show the dialog and resize its window before
 * returning it, so the caller can dismiss it later. The toast helpers render the message as HTML
 * and pin the toast across the bottom edge.
 */
package com.jalvetix.smeclient.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.jalvetix.sme.dongfeng.R;

public class DialogUtils {

    /**
     * Returns a titled list dialog without showing it; tapping an item calls listener with that
     * item's index and closes the dialog.
     */
    public static Dialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
        DialogInterface.OnClickListener listener, int checkedIndex) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
        singleChoiceDialog.setTitle(title);
        singleChoiceDialog.setItems(items, listener);
        return singleChoiceDialog.create();
    }

    /**
     * Same list dialog as the overload above, plus cancelListener, which runs when the dialog is
     * cancelled, for example by the back key, rather than by picking an item.
     */
    public static Dialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
        DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener, int checkedIndex) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
        singleChoiceDialog.setTitle(title);
        singleChoiceDialog.setItems(items, listener);
        singleChoiceDialog.setOnCancelListener(cancelListener);
        return singleChoiceDialog.create();
    }

    /**
     * Returns an unshown message dialog whose positive and negative buttons take their labels from
     * the confirm and cancel string resources; each button closes the dialog after its listener
     * runs, and either listener may be null.
     */
    public static Dialog showAlertDialog(Context context, String title, String content,
        DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(context.getString(R.string.confirm_text), listener);
        builder.setNegativeButton(context.getString(R.string.cancel_text), negativeListener);

        return builder.create();
    }

    /**
     * Shows a full-screen dialog playing the GIF resource imageId through GifView, with msg as its
     * text when msg is non-null; a null msg leaves the layout's own text in place.
     */
    public static Dialog showWholeScreenAnimaDialog(Context context, int imageId, CharSequence msg) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);

        final View view = LayoutInflater.from(context).inflate(R.layout.confirm_anima, null);

        final GifView iv = (GifView) view.findViewById(R.id.animal_img);
        iv.setGifImage(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }

        dialog.setContentView(view);
        // Not cancelable, so the back key cannot close it; the caller must dismiss the returned
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        // The window is resized to MATCH_PARENT in both directions once the dialog is shown, so it
        // covers the whole screen instead of the theme's default size.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    /**
     * Same full-screen pattern as showWholeScreenAnimaDialog but with a static image resource, and
     * the back key can cancel it.
     */
    public static Dialog showWholeScreenDialog(Context context, int imageId, CharSequence msg) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);

        final View view = LayoutInflater.from(context).inflate(R.layout.confirm, null);

        final ImageView iv = (ImageView) view.findViewById(R.id.confirm_img);
        iv.setImageResource(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    /**
     * Adds one button labelled from the string resource btn1TextId; its View listener receives
     * only the clicked view, and a click does not close the dialog, so btn1Listener must dismiss
     * it if needed.
     */
    public static Dialog showWholeScreenDialog_1Btn(Context context, int imageId, CharSequence msg, int btn1TextId,
        android.view.View.OnClickListener btn1Listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);

        final View view = LayoutInflater.from(context).inflate(R.layout.confirm_1btn, null);

        final ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        btn1.setText(btn1TextId);
        btn1.setOnClickListener(btn1Listener);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    /**
     * Like showWholeScreenDialog_1Btn with an extra approver text; a null approver leaves that
     * field's layout text. Here the window layout is set right after the dialog is created, before
     * the content view and show().
     */
    public static Dialog showWholeScreenDialog_approval(Context context, int imageId, CharSequence msg,
        CharSequence approver, int btn1TextId, android.view.View.OnClickListener btn1Listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final View view = LayoutInflater.from(context).inflate(R.layout.ask_for_approval_confirm_btn, null);

        final ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }
        final TextView approverText = (TextView) view.findViewById(R.id.approver);
        if(approver != null) {
            approverText.setText(approver);
        }
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        btn1.setText(btn1TextId);
        btn1.setOnClickListener(btn1Listener);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        return dialog;
    }
    
    /**
     * Two-button full-screen dialog taking View listeners; neither button closes the dialog by
     * itself.
     */
    public static Dialog showWholeScreenDialog_2Btn(Context context, int imageId, CharSequence msg, int btn1TextId,
        int btn2TextId, android.view.View.OnClickListener btn1Listener, android.view.View.OnClickListener btn2Listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);

        final View view = LayoutInflater.from(context).inflate(R.layout.confirm_2btn, null);

        final ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        final Button btn2 = (Button) view.findViewById(R.id.btn2);
        btn1.setText(btn1TextId);
        btn2.setText(btn2TextId);
        btn1.setOnClickListener(btn1Listener);
        btn2.setOnClickListener(btn2Listener);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }
    
    /**
     * Overload taking DialogInterface listeners: each click is forwarded as
     * listener.onClick(dialog, 0), which passes the dialog so the listener can dismiss it. Both
     * buttons pass 0 as which, so callers tell them apart only by which listener runs. Both
     * listeners must be non-null, since they are called without a check.
     */
    public static Dialog showWholeScreenDialog_2Btn(Context context, int imageId, CharSequence msg, int btn1TextId,
        int btn2TextId, final DialogInterface.OnClickListener btn1Listener, final DialogInterface.OnClickListener btn2Listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);

        final View view = LayoutInflater.from(context).inflate(R.layout.confirm_2btn, null);

        final ImageView iv = (ImageView) view.findViewById(R.id.animal_img);
        iv.setImageResource(imageId);
        final TextView msgText = (TextView) view.findViewById(R.id.msg);
        if (msg != null) {
            msgText.setText(msg);
        }
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        final Button btn2 = (Button) view.findViewById(R.id.btn2);
        btn1.setText(btn1TextId);
        btn2.setText(btn2TextId);
        btn1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn1Listener.onClick(dialog, 0);
            }
        });
        btn2.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn2Listener.onClick(dialog, 0);
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }
    
    /**
     * Shows a short toast with msg rendered through Html.fromHtml, so tags such as <b> format the
     * text and a literal < must be escaped.
     */
    public static void showToastShort(Context context, String msg) {
        Toast t = new Toast(context);
        t.setDuration(Toast.LENGTH_SHORT);
        View parent = LayoutInflater.from(context).inflate(R.layout.tf_toast_text_layout, null);
        TextView view = (TextView) parent.findViewById(R.id.toast);
        view.setText(Html.fromHtml(msg));
        t.setView(parent);

        // BOTTOM with FILL_HORIZONTAL stretches the toast across the screen width at the bottom
        // edge, with no offset.
        t.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, 0);
        t.show();
    }
    
    /**
     * Long-duration version of showToastShort; a null msg is shown as empty text instead of being
     * passed to Html.fromHtml.
     */
    public static void showToast(Context context, String msg) {
        msg = msg == null ? "" : msg;
        Toast t = new Toast(context);
        t.setDuration(Toast.LENGTH_LONG);
        View parent = LayoutInflater.from(context).inflate(R.layout.tf_toast_text_layout, null);
        TextView view = (TextView) parent.findViewById(R.id.toast);
        view.setText(Html.fromHtml(msg));
        t.setView(parent);

        t.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, 0);
        t.show();
    }
}
