/*
 * Shows the login screen. It restores the saved phone and password, requires the agreement
 * checkbox to be ticked, validates the input and sends the LOGIN call through FlightController. On
 * success, loginListener caches the user, keeps the roles in mRoles, saves the credentials and
 * fires three follow-up calls: company, assessor and employee detail. Only companyListener closes
 * the loading dialog and opens Main2Activity, while the other two listeners only patch the cached
 * user and ignore failures. A second back press within five seconds finishes the activity, and
 * onDestroy then kills the process.
 */
package com.jalvetix.smeclient.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.PrivacyActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Validator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * the user login view.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys in the "history_strs" preferences. Every login attempt resets them, so the settlement
     * choice starts as bank with an empty name.
     */
    public static final String LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK = "last_selected_settlement_type_is_bank";
    public static final String LAST_SELECTED_BANK_OR_COMPANY_NAME = "last_selected_bank_or_company_name";

    /**
     * Message code the handler uses to clear mIsBackPressedOnce once the five-second window after
     * a first back press has passed.
     */
    private static final int MSG_PRESSED_BACK_ONCE = 1001;
    private boolean mIsBackPressedOnce = false;
    /**
     * Created with the looper of the thread that builds the activity, so the reset runs on the UI
     * thread, the same thread as onBackPressed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRESSED_BACK_ONCE) {
                mIsBackPressedOnce = false;
            }
            super.handleMessage(msg);
        }
    };

    private LoadingBuilder mLoadingBuilder;
    private EditText mPhoneEdit;
    private EditText mPasswordEdit;
    private TextView mEnvironmentText;
    /**
     * Set only by the second back press; onDestroy reads it to decide whether to kill the whole
     * process.
     */
    private boolean mIsExitApp;
    private AppCompatCheckBox checkBox;

    /**
     * Reads the company id from the user in SmeCache, so it needs a successful login to have
     * stored that user first.
     */
    private void checkTmcInfo() {
        Intent intent = new Intent(this, TmcUpdateService.class);
        intent.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        mLoadingBuilder = new LoadingBuilder(this);
        initView();
        Button privacyButton = (Button) this.findViewById(R.id.privacy_button);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        onResume();
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Fills any context menu opened on this screen from the change_environment menu resource.
        getMenuInflater().inflate(R.menu.change_environment, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void initView() {
        View rootlLayout = this.findViewById(R.id.root_layout);
        Button loginButton = (Button) this.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // Both span ranges come from indexOf on this literal, so an edit must keep each phrase
        // verbatim; if a phrase were missing, indexOf returns -1 and setSpan would throw.
        String str = "阅读并同意远航差旅的用户协议与隐私政策";
        SpannableString spanStr = new SpannableString(str);
        String temp = "用户协议";
        int indexStart = str.indexOf(temp);
        int indexEnd = indexStart + temp.length();
        // Tapping this phrase opens the agreement page in WebInfoActivity with the phrase as
        // title, rather than toggling the checkbox.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebInfoActivity.launch(LoginActivity.this, "https://www.travel-portal.example/static/upload/useragreement.html", "用户协议");
            }

        }, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temp = "隐私政策";
        indexStart = str.indexOf(temp);
        indexEnd = indexStart + temp.length();
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebInfoActivity.launch(LoginActivity.this, "https://www.travel-portal.example/static/upload/privacy.html", "隐私政策");
            }
        }, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox = (android.support.v7.widget.AppCompatCheckBox) findViewById(R.id.radio_privacy);
        checkBox.setText(spanStr);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; without it the coloured
        // phrases would not respond.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        // In this class, "USER_PERMISSION" is written only by the dialog's agree button, so
        // ticking the box by hand is not remembered for the next launch.
        checkBox.setChecked(Preference.getBoolean("USER_PERMISSION", false));

        mPhoneEdit = (EditText) this.findViewById(R.id.phone_edit);
        mPasswordEdit = (EditText) this.findViewById(R.id.pwd_edit);
        // Prefilled with the values saveLoginInfo stored after the last successful login;
        // Preference.get is given no default here.
        mPasswordEdit.setText(Preference.get("user_pwd"));
        mPhoneEdit.setText(Preference.get("user_name"));
        mEnvironmentText = (TextView) this.findViewById(R.id.environment_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            default:
                // do nothing.

        }
    }

    /**
     * ensure all input fields of this view are valid.
     */
    private boolean isInputFieldsValid() {
        // Checks run in order and stop at the first failure, so only one toast shows: empty phone,
        // then empty password, then mobile format.
        boolean isValid = true;
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
            Toast.makeText(this, R.string.phone_edit_require_message, Toast.LENGTH_SHORT)
                    .show();
            isValid = false;
        } else if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
            Toast.makeText(this, R.string.password_edit_require_message, Toast.LENGTH_SHORT)
                    .show();
            isValid = false;
        } else if (!Validator.isValidMobilePhoneNum(mPhoneEdit.getText().toString())) {
            Toast.makeText(this, R.string.invalid_mobile_format_message, Toast.LENGTH_SHORT)
                    .show();
            isValid = false;
        }
        return isValid;
    }


    private void login() {
        if (isInputFieldsValid()) {
            // With the box unticked, the dialog's agree button ticks and persists consent but does
            // not continue the login, so the user must press login again.
            if (!checkBox.isChecked()) {
                new AlertDialog
                        .Builder(this)
                        .setMessage("请先勾选阅读与同意远航差旅的用户协议与隐私政策后再登录系统，谢谢")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Preference.putBoolean("USER_PERMISSION", true);
                                checkBox.setChecked(true);
                            }

                        })
                        .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .create()
                        .show();
                return;
            }
            // Per-session state is reset before each attempt: the review order count becomes -1
            // and the settlement history is cleared with a synchronous commit.
            SmeCache.setReviewOrderNum(-1);
            SharedPreferences prefs = getSharedPreferences("history_strs", MODE_PRIVATE);
            prefs.edit()
                    .putString(LAST_SELECTED_BANK_OR_COMPANY_NAME, "")
                    .putBoolean(LAST_SELECTED_SETTLEMENT_TYPE_IS_BANK, true)
                    .commit();
            // The trimmed values are what the server receives. saveLoginInfo later re-reads and
            // trims the fields instead of using these locals.
            String userName = StringUtils.trim(mPhoneEdit.getText().toString());
            String password = StringUtils.trim(mPasswordEdit.getText().toString());

            // The dialog stays up until a login failure, a company failure or a company success
            // ends it.
            mLoadingBuilder.showLoadingDialog("正在登录", true);

            FlightController.call(false, ClientService.SmeService.LOGIN, loginListener, userName, password);
        }
    }

    ControllerListener<LoginResponse> loginListener = new ControllerListener<LoginResponse>() {
        @Override
        public void succeed(LoginResponse response) {
            // Order matters here. The user is cached before the follow-up calls because the
            // assessor and employee listeners modify this object, and mRoles is set before
            // companyListener reads it. Nothing waits between the three calls, so Main2Activity
            // may open before the assessor name or employee details are filled in.
            SmeCache.setLoginUser(response.getData());
            mRoles = response.getData().getRoles();
            saveLoginInfo();

            FlightController.call(false,
                    ClientService.SmeService.GET_COMPANY, companyListener,
                    response.getData().getBelongTmcId(), response.getData().getBelongCompanyId());
            FlightController.call(false , ClientService.SmeService.GET_ASSESSOR , getAssessorListener , response.getData().getId());
            FlightController.call(false, ClientService.SmeService.GET_EMPLOYEE_DETAIL, employeeDetailListener, SmeCache.getLoginUser().id);
        }


        @Override
        public void fail(int code, String message, LoginResponse response) {
            // A server-side failure closes the dialog and shows the server's message. An exception
            // instead shows the generic login-failed text.
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception " + exception);
            Logger.e("exception.message is " + exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG)
                    .show();
        }
    };

    ControllerListener<CompanyResponse> companyListener = new ControllerListener<CompanyResponse>() {
        @Override
        public void succeed(CompanyResponse response) {
            // The company response ends the login flow: it closes the dialog, caches the company
            // and its trip order fee flag, and opens Main2Activity.
            mLoadingBuilder.endLoadingDialog();
            Company company = response.getData().getData();
            SmeCache.setTripOrderFeeChoose(company.isTripOrderFeeChoose());
            SmeCache.setCompany(company);
            // Example: a company with privacy protection and a user without ROLE_EMPLOYEE_MANAGE
            // gives protected true. The same company with a user holding that role gives false.
            boolean isPrivacyProtected = company.isPrivacyProtection()
                    && !mRoles.contains("ROLE_EMPLOYEE_MANAGE");

            if (isPrivacyProtected) {
                SmeCache.setPrivacyProtected(true);
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            Intent mainIntent = new Intent(LoginActivity.this, Main2Activity.class);
            startActivity(mainIntent);
        }

        @Override
        public void fail(int code, String message, CompanyResponse response) {
            // A company failure leaves the user cached in SmeCache but never opens the main
            // screen, so the user stays on this screen.
            mLoadingBuilder.endLoadingDialog();
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            Logger.e("occurException() -- start");
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occur exception " + exception);
            Logger.e("exception.message is " + exception.getMessage());
            Toast.makeText(LoginActivity.this, R.string.message_login_failed, Toast.LENGTH_LONG)
                    .show();
        }
    };



    ControllerListener<GetAssessorResponse> getAssessorListener = new ControllerListener<GetAssessorResponse>() {
        @Override
        public void succeed(GetAssessorResponse response) {
            // Only the first assessor's name is used. A null response, null data or empty list
            // leaves assessorName as it was.
            if(response!=null&&response.getData()!=null&&response.getData().data!=null&&response.getData().data.size()>0) {
                SmeCache.getLoginUser().assessorName = response.getData().data.get(0).assessorName;
            }
        }

        // Assessor failures are ignored, so login completes without an assessor name.
        @Override
        public void fail(int code, String message, GetAssessorResponse response) {

        }

        @Override
        public void occurException(Exception exception) {

        }
    };

    ControllerListener<GetEmployeeDetailResponse> employeeDetailListener = new ControllerListener<GetEmployeeDetailResponse>() {
        @Override
        public void succeed(GetEmployeeDetailResponse response) {

            Employee user = SmeCache.getLoginUser();

            // Only the inner DTO is null-checked. When it is null, the cached user keeps the
            // mobile and department name from the login response.
            EmployeeDTO dto = response.getData().getData();
            if (dto != null) {
                user.mobile = dto.getMobile();
                user.deptName = dto.getDeptName();


                // Expand is created on demand so allowancesDay can be stored for users whose login
                // data carried none. A null extend leaves the existing value.
                if (user.getExpand() == null) {
                    user.setExpand(new Employee.Expand());
                }
                EmployeeDTO.EmployeeExtend extend = dto.getExtend();
                if(extend != null) {
                    user.getExpand().allowancesDay = extend.getAllowancesDay();
                }
            }

        }

        // Employee detail failures are ignored and do not block the main screen.
        @Override
        public void fail(int code, String message, GetEmployeeDetailResponse response) {
        }

        @Override
        public void occurException(Exception exception) {

        }
    };

    /**
     * Roles from the login response, read by companyListener. Null until a login succeeds.
     */
    private List<String> mRoles;

    private void saveLoginInfo() {
        // Writes the credentials on a separate thread. It reads the edit fields when it runs, so
        // it stores whatever they hold at that moment.
        Thread t = new Thread() {
            public void run() {
                Preference.put("user_name", StringUtils.trim(mPhoneEdit.getText().toString()));
                Preference.put("user_pwd", StringUtils.trim(mPasswordEdit.getText().toString()));
            }
        };
        t.start();
    }

    // a second back press within 5 seconds exits the app
    @Override
    public void onBackPressed() {
        // A second press inside the window cancels the pending reset and marks the exit, so
        // onDestroy ends the process after the activity finishes.
        if (mIsBackPressedOnce) {
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            mIsExitApp = true;
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.common_confirm_quit_app, Toast.LENGTH_SHORT).show();
            mIsBackPressedOnce = true;
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            // Pending resets are removed first so only one timer is ever queued. The flag clears
            // 5000 ms after the latest first press.
            mHandler.sendEmptyMessageDelayed(MSG_PRESSED_BACK_ONCE, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing so it does not outlive the activity's window,
        // for example when leaving mid-login.
        mLoadingBuilder.endLoadingDialog();
        if (mIsExitApp) {
            // Reached only after the double back press. Killing its own pid ends the whole app
            // process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
