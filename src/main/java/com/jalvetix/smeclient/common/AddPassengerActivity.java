/*
 * Collects one passenger's name, credential, gender, birthday and mobile number, checks them
 * locally, and sends an add-customer request through FlightController. initData builds the
 * credential-type choices before initView wires the views, because the view setup reads the
 * default type and the app type. For an identity card, a text watcher fills in birthday and gender
 * from a valid number. On success, the built Customer, now carrying the server id, is returned to
 * the caller as a result extra. If the server reports error code 21, the same parameters are
 * resent as an update request.
 */
package com.jalvetix.smeclient.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Customer;
import com.jalvetix.common.response.AddCustomerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.domain.CredentialType;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Validator;
import com.jalvetix.utils.IdcardInfoExtractor;
import com.jalvetix.utils.IdcardValidator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AddPassengerActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_INSURANCE_TYPE = "insurance_type";
    public static final String EXTRA_TICKET_TYPE = "ticket_type";
    public static final String EXTRA_SEAT_TYPE = "seat_type";
    public static final String EXTRA_CREDENTIAL_TYPE = "credential_type";
    public static final String EXTRA_APP_TYPE = "type";
    /**
     * Key under which the added or updated Customer is put into the result Intent when the request
     * succeeds.
     */
    public static final String EXTRA_ADDED_PASSENGER = "added_passenger";

    /**
     * The list order sets both the dialog item order and the index passed back to
     * CertificateTypeDialogSelectListener, so the two must stay in step.
     */
    private ArrayList<CredentialType> mCredentialTypes;
    private CredentialType mCredentialType;
    private String[] mGenderTypes;

    private TextView mGenderText;
    private TextView mBirthdayText;
    private TextView mCredentialTypeText;
    private EditText mMobileEditText;
    private EditText mCredentialNumberEdit;
    private EditText mPassengerNameEdit;
    private CheckBox mSmsCheckBox;
    private View mGenderBirthdayLayout;
    private View mGenderBirthdayDivider;

    /**
     * Holds the displayed gender string, either an entry of mGenderTypes picked in the dialog or
     * whatever the ID card extractor returns; requestAddCustomer maps it to a code only when it
     * equals entry 0 or 1.
     */
    private String mGender;
    /**
     * Null until the user picks a date or a valid ID card number is typed; the NONE-credential
     * child check reads it, so a birthday that was never picked makes that check fail.
     */
    private Calendar mBirthDay;

    /**
     * Read from the "EXTRA_TRAVEL_TYPE" extra with default 0; values 1, 2 and 3 change the
     * credential list and the name hint.
     */
    private int mAppType;
    /**
     * Built fresh on each submit, and its id is filled in only in AddCustomerListener.succeed.
     */
    private Customer mCustomer;

    /**
     * Kept so the update path in AddCustomerListener.fail can resend the same fields with only the
     * id added.
     */
    private AddCustomerParam mAddCustomerParam;
    /**
     * Reset to false on every submit and set true only when the user accepts the update dialog; it
     * decides whether the result is also stored in SmeCache.
     */
    private boolean mIsUpdate;

    @Override
    protected String getActionBarTitle() {
        // A true "is_hotel" extra switches the title to a fixed hotel-guest literal; otherwise the
        // string resource is used.
        boolean isHotel = getIntent().getBooleanExtra("is_hotel", false);
        return isHotel ? "添加房客" : getString(R.string.Bartitle_add_passage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_add_passenger);
        // initData must run first: initView shows mCredentialType's name and reads mAppType, and
        // both are set here.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mGenderTypes = getResources().getStringArray(R.array.gender_list);
        mAppType = intent.getIntExtra("EXTRA_TRAVEL_TYPE", 0);
        mCredentialTypes = new ArrayList<CredentialType>();
        CredentialType identityCard = new CredentialType();
        identityCard.setCode("IDENTITY_CARD");
        identityCard.setName(getString(R.string.identity_card));
        mCredentialTypes.add(identityCard);
        // Identity card is the default selection, so the form starts with gender and birthday
        // hidden.
        mCredentialType= identityCard;
        CredentialType passport = new CredentialType();
        passport.setCode("PASSPORT");
        passport.setName(getString(R.string.passport));
        mCredentialTypes.add(passport);
        // Identity card and passport are always offered; OTHERS is left out when the app type is
        // 2, and NONE is added only for non-business users with app type 1. For example, a
        // business user with type 1 gets three entries.
        if (mAppType != 2) {
            CredentialType other = new CredentialType();
            other.setCode("OTHERS");
            other.setName(getString(R.string.identity_other));
            mCredentialTypes.add(other);
        }
        if (!SmeCache.isBusiness()&&mAppType == 1) {
            CredentialType noCredential = new CredentialType();
            noCredential.setCode("NONE");
            noCredential.setName("无证件");
            mCredentialTypes.add(noCredential);
        }
    }

    private void updateViewByCredentialType() {
        // For an identity card, gender and birthday rows are hidden because the text watcher
        // derives both from the number. Clearing the text also clears any notice left by the NONE
        // case.
        if ("IDENTITY_CARD".equals(mCredentialType.getCode())) {
            mGenderBirthdayLayout.setVisibility(View.GONE);
            mGenderBirthdayDivider.setVisibility(View.GONE);
            mBirthdayText.setVisibility(View.GONE);
            mCredentialNumberEdit.setEnabled(true);
            mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
            mCredentialNumberEdit.setText("");
        } else if ("NONE".equals(mCredentialType.getCode())) {
            mGenderBirthdayLayout.setVisibility(View.VISIBLE);
            mGenderBirthdayDivider.setVisibility(View.VISIBLE);
            mBirthdayText.setVisibility(View.VISIBLE);
            mCredentialNumberEdit.setEnabled(false);
            mCredentialNumberEdit.setText("6岁以下的儿童不需要证件号");
        } else {
            mGenderBirthdayLayout.setVisibility(View.VISIBLE);
            mGenderBirthdayDivider.setVisibility(View.VISIBLE);
            mBirthdayText.setVisibility(View.VISIBLE);
            mCredentialNumberEdit.setEnabled(true);
            mCredentialNumberEdit.setHint(getString(R.string.train_certificate_number_hint));
            mCredentialNumberEdit.setText("");
        }
    }

    private void initView() {
        mCredentialTypeText = (TextView) findViewById(R.id.certificate_type);
        mCredentialTypeText.setOnClickListener(this);
        mGenderText = (TextView) findViewById(R.id.gender_type);
        mGenderText.setOnClickListener(this);
        mBirthdayText = (TextView) findViewById(R.id.birthday_selector);
        mBirthdayText.setOnClickListener(this);
        mGenderBirthdayLayout = findViewById(R.id.gender_birthday_layout);
        mGenderBirthdayDivider = findViewById(R.id.gender_birthday_divider);

        mMobileEditText = (EditText) findViewById(R.id.mobile_edit);
        // The tip stays visible while the field has focus or still holds text, and becomes
        // INVISIBLE rather than GONE, so the layout keeps its space.
        mMobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView mobileTip = (TextView) findViewById(R.id.passenger_mobile_tip);
                if (hasFocus) {
                    mobileTip.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(mMobileEditText.getText().toString())) {
                        mobileTip.setVisibility(View.INVISIBLE);
                    } else {
                        mobileTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        final EditText credentialNumberText = (EditText) findViewById(R.id.certificate_number_edit);

        // Fills birthday and gender from a valid ID card number
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, whatever the credential type is. Only a string that passes
            // isValidatedAllIdcard overwrites the birthday and gender; invalid or partial input
            // leaves the earlier values in place.
            public void afterTextChanged(Editable s) {
                Logger.w("onFocusChange() -- go to here");
                EditText text = credentialNumberText;
                IdcardValidator iv = new IdcardValidator();
                String str = StringUtils.trimToEmpty(text.getText().toString());
                boolean isValidate = iv.isValidatedAllIdcard(str);
                Logger.w("onFocusChange() -- str is " + str);
                Logger.w("onFocusChange() -- isValidate is " + isValidate);
                if (isValidate) {
                    IdcardInfoExtractor ie = new IdcardInfoExtractor(text.getText().toString());
                    String gender = "";
                    Date birthday = ie.getBirthday();
                    // A new Calendar is assigned instead of editing the old one. The birthday
                    // picker later starts from this extracted date.
                    mBirthDay = Calendar.getInstance();
                    mBirthDay.setTime(birthday);

                    mBirthdayText.setText(DateFormatUtils.format(birthday, "yyyy-MM-dd"));
                    gender = ie.getGender();
                    mGender = gender;
                    mGenderText.setText(mGender);
                }
            }
        };


        credentialNumberText.addTextChangedListener(textWatcher);
        credentialNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView idTip = (TextView) findViewById(R.id.passenger_id_no_title);
                if (hasFocus) {
                    idTip.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(credentialNumberText.getText().toString())) {
                        idTip.setVisibility(View.INVISIBLE);
                    } else {
                        idTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // mCredentialType is always set by initData, so the type text starts with the identity
        // card name.
        if (mCredentialType != null) {
            mCredentialTypeText.setText(mCredentialType.getName());
        }
        mCredentialNumberEdit = credentialNumberText;
        mPassengerNameEdit = (EditText) findViewById(R.id.passenger_name_edit);
        // App type 3 only changes the name hint here; the title is chosen separately by the
        // "is_hotel" extra.
        if (mAppType == 3) {
            mPassengerNameEdit.setHint("房客姓名");
        }
        mPassengerNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                TextView nameTip = (TextView) findViewById(R.id.passenger_name_tip);
                if (hasFocus) {
                    nameTip.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(mPassengerNameEdit.getText().toString())) {
                        nameTip.setVisibility(View.INVISIBLE);
                    } else {
                        nameTip.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        Button addButton = (Button) findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
        mSmsCheckBox = (CheckBox) findViewById(R.id.message_checkbox);
        // Called last so every view it touches has already been looked up; it also clears the
        // number field for the default identity card type.
        updateViewByCredentialType();
    }

    /**
     * Matches on the display name, not the code, so the result depends on the localized resource
     * text containing the identity-card word. isPassport works the same way.
     */
    private boolean isIdCard(final CredentialType credentialType) {
        if (credentialType == null) {
            return false;
        }
        return credentialType.getName().contains("身份证");
    }

    private boolean isPassport(final CredentialType credentialType) {
        if (credentialType == null) {
            return false;
        }
        return credentialType.getName().contains("护照");
    }

    @Override
    public void onClick(View view) {
        Dialog dialog;
        int v = view.getId();
        switch (v) {
            // The current type's index in mCredentialTypes preselects the dialog item; -1 means
            // nothing is preselected.
            case R.id.certificate_type:
                if (mCredentialTypes != null && !mCredentialTypes.isEmpty()) {
                    String[] dialogItems = new String[mCredentialTypes.size()];
                    for (int i = 0; i < dialogItems.length; i++) {
                        dialogItems[i] = mCredentialTypes.get(i).getName();
                    }
                    DialogInterface.OnClickListener certificateListener = new CertificateTypeDialogSelectListener();
                    int selected = -1;
                    if (mCredentialType != null) {
                        selected = mCredentialTypes.indexOf(mCredentialType);
                    }
                    dialog = DialogUtils.showSingleChoiceDialog(this,
                            getString(R.string.train_certificate_type_hint), dialogItems,
                            certificateListener, selected);
                    dialog.show();
                }
                break;
            case R.id.gender_type:
                DialogInterface.OnClickListener genderListener = new GenderTypeDialogSelectListener();
                int selectedGender = -1;
                if (mGender != null) {
                    // The gender dialog preselects only when mGender exactly equals one of the
                    // list strings; an extractor value that differs gives -1.
                    selectedGender = Arrays.asList(mGenderTypes).indexOf(mGender);
                }
                dialog = DialogUtils.showSingleChoiceDialog(this,
                        getString(R.string.train_gender_hint), mGenderTypes, genderListener,
                        selectedGender);
                dialog.show();
                break;
            case R.id.birthday_selector:
                // With no birthday yet, the picker opens thirty years before today.
                if (mBirthDay == null) {
                    mBirthDay = Calendar.getInstance();
                    mBirthDay.add(Calendar.YEAR, -30);
                }
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is
                        // passed straight to set.
                        mBirthDay.set(year, monthOfYear, dayOfMonth);
                        mBirthdayText.setText(DateFormatUtils.format(mBirthDay, "yyyy-MM-dd"));
                    }
                }, mBirthDay.get(Calendar.YEAR), mBirthDay.get(Calendar.MONTH),
                        mBirthDay.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // The whole submit path starts here: validation, then the network request.
            case R.id.add_button:
                requestAddCustomer();
                break;
        }
    }

    /**
     * 判断是否是儿童
     */
    private boolean isChildren(Calendar birthday) {
        // Adds six years to a copy of the birthday and treats the person as a child while that
        // date is still ahead. Born four years ago, six more years lands two years in the future,
        // so this is a child; born seven years ago lands one year in the past, so not a child. A
        // null birthday is never a child.
        boolean isChildren = false;
        if (birthday != null) {
            Calendar birthdaySix = (Calendar) birthday.clone();
            Calendar now = Calendar.getInstance(Locale.CHINA);
            birthdaySix.add(Calendar.YEAR, 6);
            if (birthdaySix.after(now)) {
                isChildren = true;
            }
        }
        return isChildren;
    }

    /**
     * 添加乘客信息
     */
    private void requestAddCustomer() {
        // A new submit always starts as an add, even if an earlier attempt went through the update
        // path.
        mIsUpdate = false;
        if (!checkInputFieldsValidate()) {
            return;
        }

        // The loading dialog is closed in each of the three AddCustomerListener callbacks, so any
        // early return must come before this line.
        mLoadingBuilder.showLoadingDialog(true);

        AddCustomerParam param = new AddCustomerParam();
        param.setName(StringUtils.trimToEmpty(mPassengerNameEdit.getText().toString()));
        param.setCertificateType(mCredentialType.getCode());
        param.setMobile(StringUtils.trimToEmpty(mMobileEditText.getText().toString()));
        // With NONE, the field holds the notice text, so the certificate code is left unset.
        if (!"NONE".equals(mCredentialType.getCode())) {
            param.setCertificateCode(StringUtils.trimToEmpty(mCredentialNumberEdit.getText().toString()));
        }
        // Index 0 of the gender list becomes "M" and index 1 becomes "F"; any other text,
        // including an empty one, leaves gender unset.
        if (mGenderText.getText() != null) {
            if (mGenderTypes[0].equals(mGenderText.getText().toString())) {
                param.setGender("M");
            } else if (mGenderTypes[1].equals(mGenderText.getText().toString())) {
                param.setGender("F");
            }
        }
        // The birthday is sent as displayed, "yyyy-MM-dd" or empty.
        param.setBirthday(mBirthdayText.getText().toString());
        param.setVisibleFlag(true);
        param.setAcceptSMSNotice(mSmsCheckBox.isChecked());
        param.setBusiness(SmeCache.isBusiness());

        Customer customer = new Customer();
        customer.name = param.getName();
        customer.certificateType = param.getCertificateType();
        customer.certificateCode = param.getCertificateCode();
        customer.gender = param.getGender();
        // The parse only checks the format: a parsable string is copied to the customer unchanged,
        // and an unparsable one leaves the customer birthday null.
        if (!StringUtils.isBlank(param.getBirthday())) {
            try {
                Date d = DateUtils.parseDate(StringUtils.trimToEmpty(param.getBirthday()), "yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                customer.birthday = param.getBirthday();
            } catch (ParseException e) {
                customer.birthday = null;
            }
        }
        mCustomer = customer;

        mAddCustomerParam = param;

        // The result arrives in AddCustomerListener; the form stays open until succeed calls
        // finish.
        FlightController.call(false, ClientService.SmeService.ADD_CUSTOMER,
                new AddCustomerListener(), param);
    }

    /**
     * 判断输入的字段的有效性
     */
    private boolean checkInputFieldsValidate() {
        // Each failed check shows one toast and returns false, so only the first problem, in this
        // order, is reported.
        boolean isValidate = false;
        String passengerName;

        // 1. 乘客姓名不能为空
        EditText nameText = (EditText) findViewById(R.id.passenger_name_edit);
        if (StringUtils.isBlank(nameText.getText().toString())) {
            Toast.makeText(this, R.string.message_passenger_name_not_empty, Toast.LENGTH_SHORT)
                    .show();
            return isValidate;
        }

        passengerName = nameText.getText().toString();
        // 2. 判断证件类型选择是否为空
        if (StringUtils.isBlank(mCredentialTypeText.getText().toString())) {
            Toast.makeText(this, R.string.message_credential_type_not_empty, Toast.LENGTH_SHORT).show();
            return isValidate;
        }

        // 3. 判断证件号合法性
        EditText certificateCodeText = (EditText) findViewById(R.id.certificate_number_edit);
        if (StringUtils.isBlank(certificateCodeText.getText().toString())) {
            Toast.makeText(this, R.string.message_credential_number_not_empty, Toast.LENGTH_SHORT).show();
            return isValidate;
        } else {
            // For an identity card the gender row is hidden and filled by the watcher when the
            // number validates, so a blank gender is reported as a number error.
            if (isIdCard(mCredentialType) && StringUtils.isBlank(mGenderText.getText().toString())) {
                Toast.makeText(this, R.string.message_credential_number_error, Toast.LENGTH_SHORT).show();
                return isValidate;
            }
        }

        // 4. 判断性别
        if (isGenderBirthdayEnabled()) {
            if (StringUtils.isBlank(String.valueOf(mGenderText.getText()))) {
                Toast.makeText(this, R.string.message_gender_not_empty, Toast.LENGTH_SHORT).show();
                return isValidate;

            }
        }
        // 5. 判断生日
        if (isGenderBirthdayEnabled()) {
            if (StringUtils.isBlank(mBirthdayText.getText())) {
                Toast.makeText(this, R.string.message_birthday_not_empty, Toast.LENGTH_SHORT).show();
                return isValidate;

            }
        }

        // 6. 判断手机号：如果勾选短信，必填。
        if (mSmsCheckBox.isChecked()) {
            if (StringUtils.isEmpty(mMobileEditText.getText().toString())) {
                Toast.makeText(this, R.string.message_mobile_not_empty, Toast.LENGTH_SHORT).show();
                return isValidate;
            }
        }

        // 7. 手机号码格式。
        if (StringUtils.isNotBlank(mMobileEditText.getText().toString())) {
            if (!Validator.isValidMobilePhoneNum(StringUtils.trimToEmpty(mMobileEditText
                    .getText().toString()))) {
                Toast.makeText(this, R.string.message_invalid_mobile, Toast.LENGTH_SHORT).show();
                return isValidate;
            }
        }

        //7. 判断名字合法性
        if (!Validator.isNameValidate(passengerName)) {
            Toast.makeText(this, R.string.message_invalidate_name, Toast.LENGTH_SHORT).show();
            return isValidate;
        }
        // 8.身份证第一次判断是否合法
        if (isIdCard(mCredentialType)) {
            IdcardValidator iv = new IdcardValidator();
            isValidate = iv.isValidatedAllIdcard(mCredentialNumberEdit.getText().toString());
            if (!isValidate) {
                Toast.makeText(this, R.string.message_invalidate_certificate_card, Toast.LENGTH_SHORT).show();
                return isValidate;
            }
        }
        // 9.证件第一次证件号码合法性。
        if (isPassport(mCredentialType)) {
            if (!com.jalvetix.smeclient.util.StringUtils.isPassport(mCredentialNumberEdit.getText()
                    .toString())) {
                Toast.makeText(this, "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        // A NONE credential is accepted only for a birthday within the last six years, as computed
        // by isChildren.
        if ("NONE".equals(mCredentialType.getCode()) && !isChildren(mBirthDay)) {
            Toast.makeText(this, "该乘客不是儿童，请重新选择证件类型或者重新选择生日", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Visibility is the only switch here, as set by updateViewByCredentialType.
     */
    private boolean isGenderBirthdayEnabled() {
        return this.mGenderBirthdayLayout != null
                && this.mGenderBirthdayLayout.getVisibility() == View.VISIBLE;
    }

    private class GenderTypeDialogSelectListener implements DialogInterface.OnClickListener {
        private String selectGender;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only the first two gender entries are accepted, matching the two codes mapped in
            // requestAddCustomer.
            if (i >= 0 && i < 2) {
                selectGender = mGenderTypes[i];
                mGender = selectGender;
                mGenderText.setText(mGender);
                dialogInterface.dismiss();
            }
        }
    }

    private class CertificateTypeDialogSelectListener implements DialogInterface.OnClickListener {
        private CredentialType selectType;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // After a valid pick, the form is redrawn for the new type, which also clears or
            // replaces the number field.
            if (i >= 0 && i < mCredentialTypes.size()) {
                selectType = mCredentialTypes.get(i);
                mCredentialType = selectType;
                mCredentialTypeText.setText(mCredentialType.getName());
                updateViewByCredentialType();
                dialogInterface.dismiss();
            }
        }
    }


    /**
     * Handles the add request and the update request alike; a new instance is created for each
     * call.
     */
    private class AddCustomerListener implements ControllerListener<AddCustomerResponse> {

        @Override
        public void succeed(AddCustomerResponse addCustomerResponse) {
            Logger.e("succeed() -- start");
            mLoadingBuilder.endLoadingDialog();
            AddCustomerResponse.Data data = addCustomerResponse.data;
            // Only the id comes from the server; every other customer field is the locally built
            // copy.
            mCustomer.id = data.id;

            Intent intent = new Intent();
            intent.putExtra(EXTRA_ADDED_PASSENGER, mCustomer);
            setResult(RESULT_OK, intent);
            // Only customers saved through the update path are also stored in SmeCache.
            if (mIsUpdate) {
                SmeCache.setUpdatedPassenger(mCustomer);
            }
            finish();
        }

        @Override
        public void fail(int i, String s, final AddCustomerResponse addCustomerResponse) {
            Logger.e("fail() -- start");
            mLoadingBuilder.endLoadingDialog();
            // 21: the customer already exists, offer to update it instead
            if (i == 21) {
                Dialog updateDialog = DialogUtils.showAlertDialog(AddPassengerActivity.this,
                        getString(R.string.common_notice), s, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The id returned with the error response selects the existing
                                // record, and the parameters saved at submit time are resent as an
                                // update.
                                mIsUpdate = true;
                                mAddCustomerParam.setId(addCustomerResponse.data.id);
                                Logger.e("mAddCustomerParam.getId() is " + mAddCustomerParam.getId());
                                showLoadingDialog();
                                FlightController.call(false, ClientService.SmeService.UPDATE_CUSTOMER,
                                        new AddCustomerListener(), mAddCustomerParam);
                            }
                        }, new DialogInterface.OnClickListener() {
                            // Choosing the negative button only closes the dialog, leaving the
                            // form open for edits.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                updateDialog.show();
            } else {
                Toast.makeText(AddPassengerActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void occurException(Exception e) {
            // On an exception the form only drops the loading dialog and shows no message, so the
            // user can submit again.
            mLoadingBuilder.endLoadingDialog();
        }
    }


}
