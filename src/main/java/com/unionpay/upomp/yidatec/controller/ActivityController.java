/*
 * A base activity that builds a four-item navigation bar pinned along the bottom of a root layout
 * and keeps process-wide static state (session state, application context, main handler, selected
 * tab, screen size) that all instances share. onCreate registers a receiver for a package-derived
 * action, and onDestroy unregisters that same receiver. SessionStore fields are written to the
 * instance bundle and read back under matching keys. Dialogs are managed by id: each show method
 * stores a title, a message and listeners in fields, then calls showDialog. Android calls
 * onCreateDialog once per id and onPrepareDialog before every showing, and onPrepareDialog copies
 * those fields into the dialog.
 */
package com.unionpay.upomp.yidatec.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.upomp.yidatec.NavItemFactory;
import com.unionpay.upomp.yidatec.AppSessionHolder;
import com.unionpay.upomp.yidatec.SessionStore;
import com.unionpay.upomp.yidatec.ResultEvent;
import com.unionpay.upomp.yidatec.SessionState;
import com.unionpay.upomp.yidatec.MainHandler;
import com.unionpay.upomp.yidatec.NavClickListener;
import com.unionpay.upomp.yidatec.NavTouchListener;
import com.unionpay.upomp.yidatec.NavTouchListener2;
import com.unionpay.upomp.yidatec.NavTouchListener3;
import com.unionpay.upomp.yidatec.NavTouchListener4;
import com.unionpay.upomp.yidatec.NavClickListener2;
import com.unionpay.upomp.yidatec.NavClickListener3;
import com.unionpay.upomp.yidatec.NavClickListener4;
import com.unionpay.upomp.yidatec.DialogPositiveListener;
import com.unionpay.upomp.yidatec.DialogDefaultListener;
import com.unionpay.upomp.yidatec.MessagePositiveListener;
import com.unionpay.upomp.yidatec.MessageNegativeListener;
import com.unionpay.upomp.yidatec.MessagePostTask;
import com.unionpay.upomp.yidatec.EventPostTask;
import com.unionpay.upomp.yidatec.ActivityEventListener;
import com.unionpay.upomp.yidatec.UiText;
import com.unionpay.upomp.yidatec.ImageLoader2;
import com.unionpay.upomp.yidatec.ProgressDialog2;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

public class ActivityController extends Activity implements ActivityEventListener {
    /**
     * Shared by every instance. getSessionState creates it lazily, and resetSessionState and
     * clearSession set it back to null.
     */
    private static SessionState sessionState;
    public static Context appContext;
    /**
     * Static and created only once, by the first activity that runs initMainHandler. postMessage
     * and dispatchEvent post to it, so they depend on onCreate or onRestoreInstanceState having
     * run in this process.
     */
    protected static Handler mainHandler;
    /**
     * Id of the managed dialog most recently shown by a show method, or -1 when none is pending.
     * dismissCurrentDialog dismisses this id and then resets it.
     */
    private int pendingDialogId = -1;
    /**
     * Text that dialog 16 appends after a "|" separator. Only showMessageDialog sets it.
     */
    private String extraMessage = "";
    private Dialog progressDialog;
    /**
     * The title, message and both listeners are filled in by the show methods and read by
     * onPrepareDialog. They persist between calls, so a method that doesn't set one
     * (showConfirmDialog never sets negativeListener) leaves the earlier value in place.
     */
    private String dialogTitle;
    private String dialogMessage;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Holds the exact receiver instance registered in onCreate, so onDestroy can unregister it.
     */
    private ActivityController$ExitListenerReceiver exitReceiver;
    public View navItem1;
    public View navItem2;
    public View navItem3;
    public View navItem4;
    /**
     * Read by onStart to pick the highlighted image. Values 1 to 3 swap in an "on" image; any
     * other value, including the initial 0, leaves all four default images.
     */
    public static int selectedTab = 0;
    protected RelativeLayout rootLayout;
    /**
     * Updated on every onCreate, so the sizes follow the display of the most recently created
     * activity.
     */
    private static int screenHeight;
    public static int screenWidth;
    
    /**
     * Creates the state on first use. When the new state's status equals the unavailable marker,
     * that call returns null, but the object stays cached, so the next call returns it without the
     * check.
     */
    public static SessionState getSessionState() {
        if (sessionState == null) {
            sessionState = new SessionState();
            // a freshly created state carrying the unavailable marker is kept but not handed out
            if (sessionState.status.equals(UiText.unavailableValue)) {
                return null;
            }
        }
        return sessionState;
    }

    /**
     * Drops both cached copies of the state, the one here and the one on SplashActivity, and flags
     * SplashActivity that a restart is required.
     */
    public static void resetSessionState() {
        SplashActivity.cachedState = null;
        sessionState = null;
        SplashActivity.restartRequired = true;
    }

    /**
     * The handler is built with the first activity that gets here. Later activities reuse it
     * rather than getting their own.
     */
    private void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new MainHandler(this);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The application context is stored rather than the activity, so this static field keeps
        // no reference to the activity instance.
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        initMainHandler();
        rootLayout = new RelativeLayout(this);
        // The bar height is 9/48 of the screen width. The multiplication happens before the
        // integer division, so a 480 px wide screen gives 480*9/48 = 90 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, screenWidth * 9 / 48);
        layoutParams.addRule(12);
        LinearLayout navBar = new LinearLayout(this);
        navBar.setOrientation(0);
        navBar.setLayoutParams(layoutParams);
        // Each item gets a label, a default image and resource ids. The sixth argument is the id
        // onStart later uses with findViewById to locate the item's ImageView, so the two places
        // must agree. The last argument is the item's position, 1 to 4.
        navItem1 = NavItemFactory.createNavItem(this, R.animator.design_appbar_state_list_animator, com.jalvetix.sme.dongfeng.R.animator.design_fab_hide_motion_spec, UiText.navLabel1, ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_default.png"), com.jalvetix.sme.dongfeng.R.animator.design_fab_show_motion_spec, 1);
        navItem2 = NavItemFactory.createNavItem(this, R.animator.mtrl_btn_state_list_anim, R.animator.mtrl_btn_unelevated_state_list_anim, UiText.navLabel2, ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav2_default.png"), R.animator.mtrl_chip_state_list_anim, 2);
        navItem3 = NavItemFactory.createNavItem(this, R.animator.mtrl_fab_hide_motion_spec, R.animator.mtrl_fab_show_motion_spec, UiText.navLabel3, ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav3_default.png"), com.jalvetix.sme.dongfeng.R.animator.mtrl_fab_transformation_sheet_collapse_spec, 3);
        navItem4 = NavItemFactory.createNavItem(this, com.jalvetix.sme.dongfeng.R.animator.mtrl_fab_transformation_sheet_expand_spec, 2131034122, UiText.navLabel4, ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav4_default.png"), 2131034123, 4);
        // Each item gets its own click listener class and touch listener class, all constructed
        // with this activity.
        navItem1.setOnClickListener(new NavClickListener(this));
        navItem1.setOnTouchListener(new NavTouchListener(this));
        navItem2.setOnTouchListener(new NavTouchListener2(this));
        navItem3.setOnTouchListener(new NavTouchListener3(this));
        navItem4.setOnTouchListener(new NavTouchListener4(this));
        navItem2.setOnClickListener(new NavClickListener2(this));
        navItem3.setOnClickListener(new NavClickListener3(this));
        navItem4.setOnClickListener(new NavClickListener4(this));
        navBar.addView(navItem1);
        navBar.addView(navItem2);
        navBar.addView(navItem3);
        navBar.addView(navItem4);
        rootLayout.addView(navBar);
        // The action is the package name plus ".ExitListenerReceiver", so a package "a.b" listens
        // for "a.b.ExitListenerReceiver". Each live instance registers its own receiver, so one
        // broadcast reaches all of them.
        ActivityController$ExitListenerReceiver exitListenerReceiver = new ActivityController$ExitListenerReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("ExitListenerReceiver").toString());
        registerReceiver(exitListenerReceiver, intentFilter);
        this.exitReceiver = exitListenerReceiver;
    }

    public void onDestroy() {
        // Unregisters the receiver from onCreate. If onCreate had not registered it, this call
        // would throw.
        unregisterReceiver(this.exitReceiver);
        super.onDestroy();
    }

    public void onStart() {
        switch (selectedTab) {
            case 1:
                ((ImageView) navItem1.findViewById(com.jalvetix.sme.dongfeng.R.animator.design_fab_show_motion_spec)).setBackgroundDrawable(ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav1_on.png"));
                break;
            case 2:
                ((ImageView) navItem2.findViewById(R.animator.mtrl_chip_state_list_anim)).setBackgroundDrawable(ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav2_on.png"));
                break;
            case 3:
                ((ImageView) navItem3.findViewById(com.jalvetix.sme.dongfeng.R.animator.mtrl_fab_transformation_sheet_collapse_spec)).setBackgroundDrawable(ImageLoader2.loadDrawable("/res/drawable-hdpi/upomp_bypay_nav3_on.png"));
                break;
        }
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }


    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back each value under the same key onSaveInstanceState used. The enabled flag is
        // stored under the literal key "lll".
        SessionStore.setSession(savedInstanceState.getString(SessionStore.sessionKey));
        SessionStore.setUser(savedInstanceState.getString(SessionStore.userKey));
        SessionStore.setToken(savedInstanceState.getString(SessionStore.tokenKey));
        SessionStore.setMerchant(savedInstanceState.getString(SessionStore.merchantKey));
        SessionStore.setOrder(savedInstanceState.getString(SessionStore.orderKey));
        SessionStore.setEnabled(savedInstanceState.getBoolean("lll"));
        // Sets appContext and the handler again here in case they are null when the instance is
        // restored.
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        initMainHandler();
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The five strings and the flag must use the same keys as onRestoreInstanceState, or the
        // values won't be read back.
        outState.putString(SessionStore.sessionKey, SessionStore.getSession());
        outState.putString(SessionStore.userKey, SessionStore.getUser());
        outState.putString(SessionStore.tokenKey, SessionStore.getToken());
        outState.putString(SessionStore.merchantKey, SessionStore.getMerchant());
        outState.putString(SessionStore.orderKey, SessionStore.getOrder());
        outState.putBoolean("lll", SessionStore.isEnabled());
        super.onSaveInstanceState(outState);
    }

    /**
     * Results from started activities are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Builds one skeleton dialog per id, with " " as a placeholder title and message. AlertDialog
     * only creates those views when they are set at build time, so without the placeholders the
     * setTitle and setMessage calls in onPrepareDialog would have nothing to update. Ids 0 and 128
     * share a layout. Unknown ids go to super.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
            case 128:
                dialog = new AlertDialog.Builder(this).setTitle(" ").setPositiveButton(UiText.positiveButtonText, null).setNegativeButton(UiText.negativeButtonText, null).create();
                break;
            case 8:
                dialog = new AlertDialog.Builder(this).setTitle(" ").setPositiveButton(UiText.positiveButtonText, null).create();
                break;
            case 16:
                // The buttons attached here are replaced in onPrepareDialog by
                // MessagePositiveListener and MessageNegativeListener before each showing.
                dialog = new AlertDialog.Builder(this).setTitle(UiText.alertTitle).setMessage(UiText.messageDialogText).setPositiveButton(UiText.messageDialogPositiveText, new DialogPositiveListener(this)).setNegativeButton(UiText.messageDialogNegativeText, null).create();
                break;
            case 32:
                dialog = new AlertDialog.Builder(this).setMessage(" ").setPositiveButton(UiText.confirmButtonText, null).create();
                break;
            case 64:
                dialog = new AlertDialog.Builder(this).setTitle(" ").setMessage(" ").setPositiveButton(UiText.positiveButtonText, null).create();
                break;
            case 256:
                dialog = new AlertDialog.Builder(this).setTitle(" ").setMessage(" ").setPositiveButton(UiText.positiveButtonText, null).setNegativeButton(UiText.negativeButtonText, null).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Runs before every showing of a managed dialog, so values stored by the latest show method
     * replace whatever an earlier showing of the same id displayed.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        AlertDialog targetDialog;
        switch (id) {
            case 256:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    targetDialog.setTitle(this.dialogTitle);
                    targetDialog.setMessage(this.dialogMessage);
                    targetDialog.setButton(-1, null, this.positiveListener);
                    targetDialog.setButton(-2, null, this.negativeListener);
                }
            case 0:
            case 128:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    // Only id 0 installs the default listener and default title. For id 128, the
                    // values stored by showTwoButtonDialog are used.
                    if (id == 0) {
                        this.positiveListener = new DialogDefaultListener(this);
                        this.dialogTitle = UiText.defaultDialogTitle;
                    }
                    targetDialog.setTitle(this.dialogTitle);
                    targetDialog.setButton(-1, null, this.positiveListener);
                    targetDialog.setButton(-2, null, this.negativeListener);
                }
            case 64:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    targetDialog.setTitle(this.dialogTitle);
                    targetDialog.setMessage(this.dialogMessage);
                    targetDialog.setButton(-1, null, this.positiveListener);
                    break;
                }
                break;
            case 8:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    targetDialog.setTitle(this.dialogTitle);
                    targetDialog.setButton(-1, null, this.positiveListener);
                    break;
                }
                break;
            case 16:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    targetDialog.setTitle(UiText.alertTitle);
                    // For example, if messageDialogText is "X" and extraMessage is "Y", the dialog
                    // shows "X|Y".
                    targetDialog.setMessage(new StringBuilder(String.valueOf(UiText.messageDialogText)).append("|").append(this.extraMessage).toString());
                    targetDialog.setButton(-1, null, new MessagePositiveListener(this));
                    targetDialog.setButton(-2, null, new MessageNegativeListener(this));
                    break;
                }
                break;
            case 32:
                if (dialog instanceof AlertDialog) {
                    targetDialog = (AlertDialog) dialog;
                    targetDialog.setMessage(this.dialogMessage);
                    targetDialog.setButton(-1, null, this.positiveListener);
                    break;
                }
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Closes any current dialog first, so only one dialog managed by this class is open at a time.
     */
    public final void showMessageDialog(String message) {
        dismissCurrentDialog();
        this.extraMessage = message;
        this.pendingDialogId = 16;
        showDialog(16);
    }

    /**
     * The progress dialog is not a managed dialog with an id. It is kept in progressDialog so
     * dismissCurrentDialog can close it. The cancel settings are passed to the constructor and
     * also applied explicitly afterwards.
     */
    public final void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dismissCurrentDialog();
        ProgressDialog2 dialog = new ProgressDialog2(this, cancelable, cancelListener);
        if (cancelable) {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setCancelable(false);
        }
        dialog.show();
        this.progressDialog = dialog;
    }

    /**
     * Routes through dialog 64 with UiText.alertTitle as the title and a null positive listener.
     */
    public final void showAlert(String message, String title) {
        showConfirmDialog(UiText.alertTitle, message, null);
    }

    /**
     * The fields must be set before showDialog, because showDialog calls onPrepareDialog
     * synchronously, and onPrepareDialog reads them.
     */
    public final void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        dismissCurrentDialog();
        this.positiveListener = listener;
        this.dialogTitle = title;
        this.dialogMessage = message;
        this.pendingDialogId = 64;
        showDialog(64);
    }

    /**
     * Dialog 8 shows only a title and one button. Any message stored earlier is not shown.
     */
    public final void showSingleButtonDialog(String title, DialogInterface.OnClickListener listener) {
        dismissCurrentDialog();
        this.positiveListener = listener;
        this.dialogTitle = title;
        this.pendingDialogId = 8;
        showDialog(8);
    }

    /**
     * Dialog 256 shows a title, a message and two buttons, each button with its own listener.
     */
    public final void showDialogWithButtons(String title, String message, DialogInterface.OnClickListener listenerPositive, DialogInterface.OnClickListener listenerNegative) {
        dismissCurrentDialog();
        this.positiveListener = listenerPositive;
        this.negativeListener = listenerNegative;
        this.dialogTitle = title;
        this.dialogMessage = message;
        this.pendingDialogId = 256;
        showDialog(256);
    }

    /**
     * Dialog 128 shows a title and two buttons and never sets a message.
     */
    public final void showTwoButtonDialog(String title, DialogInterface.OnClickListener listenerPositive, DialogInterface.OnClickListener listenerNegative) {
        dismissCurrentDialog();
        this.positiveListener = listenerPositive;
        this.negativeListener = listenerNegative;
        this.dialogTitle = title;
        this.pendingDialogId = 128;
        showDialog(128);
    }

    /**
     * Closes the progress dialog first, then the pending managed dialog. Any Throwable is
     * swallowed, and if dismissDialog throws (for example, when the id was never shown),
     * pendingDialogId keeps its old value.
     */
    public final void dismissCurrentDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (this.pendingDialogId != -1) {
                dismissDialog(this.pendingDialogId);
                this.pendingDialogId = -1;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void postMessage(String action, String params) {
        // Runs the task on the shared handler's thread. Note that the task constructor takes
        // params before action.
        mainHandler.post(new MessagePostTask(this, params, action));
    }

    /**
     * Releases the holder's current session, if any, then nulls the static state and context.
     * After this, appContext stays null until a later onCreate or onRestoreInstanceState sets it
     * again.
     */
    public void clearSession() {
        if (AppSessionHolder.current != null) {
            AppSessionHolder.current.release();
        }
        sessionState = null;
        appContext = null;
        resetSessionState();
    }

    @Override
    public final void dispatchEvent(ResultEvent event) {
        // The event is handled later on the shared handler's thread rather than in the caller's
        // thread.
        mainHandler.post(new EventPostTask(this, event));
    }
}
