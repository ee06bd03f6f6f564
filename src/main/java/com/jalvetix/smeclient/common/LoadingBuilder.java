/*
 * Shows progress indication for an Activity in two forms. One is an inline view with id
 * loading_view in the activity's layout; the other is a modal Dialog inflated from the
 * loading_view layout. Both forms share the mIsLoading flag that isLoading() reports, and only the
 * dialog methods keep a reference to the Dialog. Cancelling the dialog cancels the controller's
 * last task before calling any caller-supplied listener. Each show call should be matched by its
 * own end call.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeController;

public class LoadingBuilder {

    /**
     * Never reassigned, so the dialog always shows the inverse progress bar while the inline view
     * shows the normal one.
     */
    private boolean isInverse = true;

    private Activity mActivity;

    /**
     * Set by either show method and cleared by either end method. It stays true after the user
     * cancels the dialog, until endLoadingDialog runs.
     */
    private boolean mIsLoading;
    private Dialog mLoadingDialog;

    public LoadingBuilder(Activity activity) {
        this.mActivity = activity;
    }

    public void showLoadingView() {
        showLoadingView(mActivity.getString(R.string.loading_notice));
    }

    public void showLoadingView(String loadingText) {
        mIsLoading = true;

        // If the activity's layout has no loading_view, nothing is shown but the flag is still
        // set.
        View loadingView = mActivity.findViewById(R.id.loading_view);

        if (loadingView != null) {
            ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progress_bar);
            ProgressBar progressBarInverse = (ProgressBar) loadingView.findViewById(R.id.progress_bar_inverse);

            progressBar.setVisibility(View.VISIBLE);
            progressBarInverse.setVisibility(View.GONE);

            TextView textView = (TextView) loadingView.findViewById(com.chad.library.R.id.loading_text);
            textView.setText(loadingText);

            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the shared flag; a dialog still showing afterwards is still dismissed by
     * endLoadingDialog.
     */
    public void endLoadingView() {
        mIsLoading = false;

        View loadingView = mActivity.findViewById(R.id.loading_view);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void showLoadingDialog(String loadingText, boolean canCancel, final OnCancelListener cancelListener) {
        // When a dialog is already visible only its text changes; the new canCancel and listener
        // are ignored.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView textView = (TextView) mLoadingDialog.findViewById(com.chad.library.R.id.loading_text);
            textView.setText(loadingText);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View loadingView = inflater.inflate(R.layout.loading_view, null);

            ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progress_bar);
            ProgressBar progressBarInverse = (ProgressBar) loadingView.findViewById(R.id.progress_bar_inverse);

            if (isInverse) {
                progressBarInverse.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBarInverse.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) loadingView.findViewById(com.chad.library.R.id.loading_text);
            textView.setText(loadingText);

            Dialog loadingDlg = new Dialog(mActivity, R.style.CustomProgressDialog);
            loadingDlg.setContentView(loadingView);
            loadingDlg.setCancelable(canCancel);
            // Touches outside never cancel; when canCancel is true only the back key does.
            // Dismissing through endLoadingDialog does not invoke the cancel listener.
            loadingDlg.setCanceledOnTouchOutside(false);
            loadingDlg.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Runs before the caller's listener, so the listener sees the task already
                    // cancelled.
                    SmeController.cancelLastTask();
                    if (cancelListener != null)
                        cancelListener.onCancel(dialog);
                }
            });
            loadingDlg.show();

            // The reference is kept after the user cancels. isShowing() is then false, so the next
            // showLoadingDialog builds a fresh dialog.
            mLoadingDialog = loadingDlg;
            mIsLoading = true;
        }
    }

    public void showLoadingDialog(String loadingText, boolean canCancel) {
        showLoadingDialog(loadingText, canCancel, null);
    }

    public void showLoadingDialog(boolean canCancel) {
        showLoadingDialog(mActivity.getString(R.string.loading_notice), canCancel);
    }

    public void showLoadingDialog(boolean canCancel, final OnCancelListener cancelListener) {
        showLoadingDialog(mActivity.getString(R.string.loading_notice), canCancel, cancelListener);
    }

    /**
     * Does nothing unless mIsLoading is set or a dialog is held, so after endLoadingView an open
     * dialog is still dismissed.
     */
    public void endLoadingDialog() {
        if (mIsLoading || mLoadingDialog != null) {
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
            // Cleared so a later show creates a new dialog instead of reusing a dismissed one.
            mLoadingDialog = null;
            mIsLoading = false;
        }
    }
}
