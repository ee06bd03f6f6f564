/*
 * Base class of the app's activities, holding their shared behaviour. Subclasses must call
 * super.onCreate before any loading-dialog call, because mLoadingBuilder stays null until then. A
 * permission request stores its callback in mPermissionCallBack, and onRequestPermissionsResult
 * takes it out and runs it only on a grant. handleTrainExpire is the single check that train
 * responses go through before treating a failure as an ordinary one.
 */
package com.jalvetix.smeclient.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.train.GetVerifyCodeActivity;

/**
 * Base of the app's screens: the action bar (title from getActionBarTitle, the home button goes
 * back), the loading dialog through LoadingBuilder, toasts, runtime permissions, and the 12306
 * session check of the train screens. mIsActive is true from onCreate (a screen may ask for its data
 * there, as the train list does) and again from each onResume until onPause, so answers that
 * arrive while the screen is paused show nothing.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Failure code of the train services when the 12306 session behind the train token has
     * expired (201 is the app's own session, which SmeController handles before any listener).
     */
    public static final int CODE_TRAIN_SESSION_EXPIRED = 202;

    /**
     * Marks this class's own permission requests, so results for other request codes are left to
     * subclasses.
     */
    private static final int REQUEST_CODE_PERMISSION = 9001;

    protected LoadingBuilder mLoadingBuilder;

    protected boolean mIsActive;

    /**
     * Holds one pending callback only; a second handlePermission call made before the first answer
     * replaces the first callback.
     */
    private PermissionCallBack mPermissionCallBack;

    /** What handlePermission calls once the permission is granted. */
    public interface PermissionCallBack {
        void allowed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that a subclass's onCreate can already show the loading dialog.
        mLoadingBuilder = new LoadingBuilder(this);
        mIsActive = true;
    }

    /** The title is read once the subclass's onCreate has set up what it is made of. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Together with setDisplayHomeAsUpEnabled this shows the home arrow, which
            // onOptionsItemSelected turns into finish().
            actionBar.setHomeButtonEnabled(true);
            String title = getActionBarTitle();
            // A null or empty title keeps the label from the manifest.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
    }

    /** The action bar title; null keeps the screen's label. */
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so a callback that runs during the pause already sees the
        // screen as inactive.
        mIsActive = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes this screen rather than starting a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) findViewById(id);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    // The loading-dialog calls are skipped once the screen is finishing, since a dialog cannot be
    // shown or dismissed on a closing window. The back key cancels the dialog.

    public void showLoadingDialog() {
        if (!isFinishing()) {
            mLoadingBuilder.showLoadingDialog(true);
        }
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener l) {
        if (!isFinishing()) {
            mLoadingBuilder.showLoadingDialog(true, l);
        }
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, null);
    }

    public void showLoadingDialog(String message, DialogInterface.OnCancelListener l) {
        if (!isFinishing()) {
            mLoadingBuilder.showLoadingDialog(message, true, l);
        }
    }

    public void dismissLoadingDialog() {
        if (!isFinishing()) {
            mLoadingBuilder.endLoadingDialog();
        }
    }

    public boolean isLoading() {
        // A finishing screen reports false, which matches dismissLoadingDialog doing nothing
        // there.
        return isFinishing() ? false : mLoadingBuilder.isLoading();
    }

    /**
     * Handles a train service failure whose code says the 12306 session has expired: the user is
     * told and sent to the 12306 verify-code login. Returns whether the code was such an expiry;
     * other failures are left to the caller.
     */
    public boolean handleTrainExpire(int code) {
        if (code != CODE_TRAIN_SESSION_EXPIRED) {
            return false;
        }
        // The current screen is not finished; the user comes back to it after the verify-code
        // screen closes.
        showToast(R.string.train_session_expired);
        startActivity(new Intent(this, GetVerifyCodeActivity.class));
        return true;
    }

    /** Runs callBack at once when permission is granted, else after the user grants it. */
    public void handlePermission(String permission, PermissionCallBack callBack) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // On an existing grant the callback runs at once, on the caller's thread, before
            // handlePermission returns.
            callBack.allowed();
        } else {
            mPermissionCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            PermissionCallBack callBack = mPermissionCallBack;
            // The field is cleared before the callback runs, so a callback that asks for another
            // permission keeps its new callback.
            mPermissionCallBack = null;
            // Only the first result is read because exactly one permission is requested; an empty
            // result array (an interrupted request) or a denial drops the callback without telling
            // it.
            if (callBack != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callBack.allowed();
            }
        }
    }
}
