/*
 * Collects credit-card guarantee details for a hotel order, validates them and submits the order.
 * onCreate loads the guarantee info and the order parameter object from SmeCache, then wires
 * length-capping watchers, two pickers and the submit button. Picking an ID type or an expiry date
 * stores the choice in mSelectIdTypeCode, the expiry field and the parameter's expiration year and
 * month. Pressing submit runs checkValidation and, only if it passes, submitOrder copies the form
 * into the parameter object and sends it through HotelController. The outcome comes back to this
 * activity through succeed, fail or occurException, and a call-phone permission request made from
 * fail is completed in onRequestPermissionsResult.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.SubmitHotelOrderResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.FloatLabelLayout;
import com.jalvetix.smeclient.widget.YMDatePickerDialog;
import com.jalvetix.utils.IdcardValidator;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class CreditCardGuaranteeActivity extends BaseActivity implements View.OnClickListener,
        ControllerListener<SubmitHotelOrderResponse> {

    /**
     * Input caps enforced by the text watchers in initView: any characters past the cap are
     * deleted as soon as they are typed or pasted. The card cap of 16 sits above the 13-character
     * minimum in checkValidation, so accepted card numbers are 13 to 16 characters long.
     */
    private static final int LENGTH_OF_CREDIT_CARD = 16;
    private static final int LENGTH_OF_NAME = 20;
    private static final int LENGTH_OF_ID_CARD = 18;
    private static final int LENGTH_OF_BACK_NUMBER = 3;
    /**
     * Used both to show the chosen expiry in onDateSet and to parse it back in createDateDialog,
     * so the two must stay identical; the day is dropped, so only year and month survive the round
     * trip.
     */
    private static final String EXPIRE_TIME_DESC_FORMAT = "yyyy/MM";

    private FloatLabelLayout mCreditNumberEdit;
    private FloatLabelLayout mBackNumberEdit;
    private FloatLabelLayout mExpireDateText;
    /**
     * Created lazily on the first expiry tap and reused afterwards, so its starting year and month
     * are fixed when it is first built.
     */
    private Dialog mExpireDialog;
    private FloatLabelLayout mNameEdit;
    private FloatLabelLayout mIdNumberEdit;
    private FloatLabelLayout mIdTypeText;
    private GetHotelDetailResponse.GuaranteeInfo mGuaranteeInfo;

    /**
     * Parallel arrays filled from IdType.values() in the same order, so the row index the ID-type
     * dialog reports picks a matching code and display name.
     */
    private String[] mIdTypeCodeArray;
    private String[] mIdTypeNameArray;
    /**
     * Code of the chosen ID type; it stays null until the user picks one, and checkValidation
     * rejects that case.
     */
    private String mSelectIdTypeCode;
    /**
     * Order parameter object taken from SmeCache; onDateSet writes the expiry into it and
     * submitOrder writes the card and holder fields before sending it.
     */
    private SubmitOrderParamNew mSubmitOrderParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_guarantee);
        // initData must run first, because initView reads mGuaranteeInfo and mSubmitOrderParam to
        // fill the description and fee.
        initData();
        initView();
    }

    private void initData() {
        mGuaranteeInfo = SmeCache.getGuaranteeInfo();
        IdType[] values = IdType.values();
        mIdTypeCodeArray = new String[values.length];
        mIdTypeNameArray = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            mIdTypeCodeArray[i] = values[i].getCode();
            mIdTypeNameArray[i] = values[i].getName();
        }
        mSubmitOrderParam = SmeCache.getSubmitHotelOrderParam();
    }

    private void initView() {
        mCreditNumberEdit = (FloatLabelLayout) findViewById(R.id.credit_number_edit);
        mCreditNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if (length > LENGTH_OF_CREDIT_CARD) {
                    s.delete(LENGTH_OF_CREDIT_CARD, length);
                }

            }
        });
        mBackNumberEdit = (FloatLabelLayout) findViewById(R.id.back_number_edit);
        mBackNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if (length > LENGTH_OF_BACK_NUMBER) {
                    s.delete(LENGTH_OF_BACK_NUMBER, length);
                }
            }
        });
        mExpireDateText = (FloatLabelLayout) findViewById(R.id.expire_date_text);
        mNameEdit = (FloatLabelLayout) findViewById(R.id.owner_name_edit);
        mNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if (length > LENGTH_OF_NAME) {
                    s.delete(LENGTH_OF_NAME, length);
                }
            }
        });
        mIdNumberEdit = (FloatLabelLayout) findViewById(R.id.id_card_number_edit);
        mIdNumberEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if(length > LENGTH_OF_ID_CARD) {
                    s.delete(LENGTH_OF_ID_CARD, length);
                }
            }
        });
        mIdTypeText = (FloatLabelLayout) findViewById(R.id.id_type_text);
        // Both the floating-label layout and its inner edit text get this listener, so a tap on
        // either reaches the same onClick case; the expiry field is wired the same way below.
        mIdTypeText.setOnClickListener(this);
        findViewById(R.id.id_type_edit_text).setOnClickListener(this);
        mExpireDateText.setOnClickListener(this);
        findViewById(R.id.expire_date_edit_text).setOnClickListener(this);

        TextView descText = (TextView) findViewById(R.id.guarantee_desc_text);
        // With no guarantee info cached, the description keeps whatever the layout sets.
        if (mGuaranteeInfo != null) {
            descText.setText(mGuaranteeInfo.getDescription());
        }
        TextView feeText = (TextView) findViewById(R.id.guarantee_fee_text);
        StringBuilder strBuilder = new StringBuilder();
        // Shows the guarantee price from the order parameter, formatted by
        // StringUtils.convertDoubleToString and prefixed with the yuan sign.
        strBuilder.append("￥").append(StringUtils.convertDoubleToString(mSubmitOrderParam.getGuaranteePrice()));
        feeText.setText(strBuilder);

        Button submitButton = (Button) findViewById(R.id.hotel_place_order);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_type_text:
            case R.id.id_type_edit_text:
                // A fresh list dialog is built on every tap. Choosing row which stores the code
                // and shows the name at that same index, and closing the dialog without a choice
                // leaves the earlier selection unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("证件号码");
                builder.setItems(mIdTypeNameArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectIdTypeCode = mIdTypeCodeArray[which];
                        mIdTypeText.getEditText().setText(mIdTypeNameArray[which]);
                        dialog.dismiss();
                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
                break;
            // No break here: a tap on the layout falls through to the edit-text case, so both open
            // the same expiry picker.
            case R.id.expire_date_text:
                //选择有效期点击了
            case R.id.expire_date_edit_text:
                if (mExpireDialog == null) {
                    mExpireDialog = createDateDialog();
                }
                mExpireDialog.show();
                break;
            case R.id.hotel_place_order:
                //提交订单
                boolean isValid = checkValidation();
                if (isValid) {
                    submitOrder();
                }
                break;
            default:
        }
    }

    /**
     * Receives the chosen expiry. The month argument is zero-based, as in Calendar, so picking
     * March arrives as 2: the field shows the year followed by /03, and the parameter gets the
     * month "3" without zero padding and the year as its decimal string.
     */
    private DatePickerDialog.OnDateSetListener mListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // The day is set as well, but the yyyy/MM format drops it.
            calendar.set(year, monthOfYear, dayOfMonth);
            Date date = calendar.getTime();
            String desc = DateFormatUtils.format(date, EXPIRE_TIME_DESC_FORMAT);
            mExpireDateText.getEditText().setText(desc);

            // With a null parameter object, only the displayed text is updated.
            if (mSubmitOrderParam != null) {
                mSubmitOrderParam.setExpirationYear(Integer.toString(year));
                mSubmitOrderParam.setExpirationMonth(Integer.toString(monthOfYear + 1));
            }
        }
    };

    /**
     * Builds the picker from the current field text parsed as yyyy/MM. When the field is empty, or
     * its text does not parse, it starts from the current date; on a parse failure the stack trace
     * is printed and the dialog still opens.
     */
    private Dialog createDateDialog() {
        Date initDate;
        if (!org.apache.commons.lang3.StringUtils.isEmpty(mExpireDateText.getEditText().getText().toString())) {
            try {
                initDate = DateUtils.parseDate(mExpireDateText.getEditText().getText().toString(), EXPIRE_TIME_DESC_FORMAT);
            } catch (ParseException e) {
                initDate = new Date();
                e.printStackTrace();
            }
        } else {
            initDate = new Date();
        }
        Calendar initCalendar = Calendar.getInstance();
        initCalendar.setTime(initDate);
        // Only the year and the zero-based Calendar.MONTH are passed, the same month numbering
        // that onDateSet receives back.
        YMDatePickerDialog dateDialog = new YMDatePickerDialog(this,
                mListener,
                initCalendar.get(Calendar.YEAR),
                initCalendar.get(Calendar.MONTH));
        // Not cancelable, so the back key does not dismiss it.
        dateDialog.setCancelable(false);
        return dateDialog;
    }

    /**
     * Supported holder ID types. The code is what submitOrder sends as the holder ID type and what
     * checkValidation compares against; the name is the row shown in the picker. A new constant
     * would add a picker row on its own, but checkValidation checks the format of only these two
     * codes.
     */
    public enum IdType {
        IDENTITY_CARD("IdentityCard", "身份证"),
        PASSPORT("Passport", "护照");

        private String code;
        private String name;

        IdType(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * This writes the form into the shared cached parameter and submits it as JSON, the form
     * submitOrder takes. The result comes back through succeed, fail or occurException.
     */
    private void submitOrder() {
        // The loading dialog shown here is cleared by fail and occurException, and by succeed
        // while the activity is not finishing.
        showLoadingDialog();
        // Each form value is trimmed to a non-null string before it goes into the parameter; the
        // expiry was already written by onDateSet.
        mSubmitOrderParam.setCreditCardNumber(org.apache.commons.lang3.StringUtils.trimToEmpty(mCreditNumberEdit.getEditText().getText().toString()));
        mSubmitOrderParam.setCreditCardCvv(org.apache.commons.lang3.StringUtils.trimToEmpty(mBackNumberEdit.getEditText().getText().toString()));
        mSubmitOrderParam.setHolderName(org.apache.commons.lang3.StringUtils.trimToEmpty(mNameEdit.getEditText().getText().toString()));
        // mSelectIdTypeCode is non-empty at this point because checkValidation rejects an unchosen
        // type first.
        mSubmitOrderParam.setHolderIdType(org.apache.commons.lang3.StringUtils.trimToEmpty(mSelectIdTypeCode));
        mSubmitOrderParam.setHolderIdNo(org.apache.commons.lang3.StringUtils.trimToEmpty(mIdNumberEdit.getEditText().getText().toString()));
        // Both flags are sent as strings: "Y" or "N" from the cached business mode, and "false"
        // for use-cache.
        mSubmitOrderParam.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");
        mSubmitOrderParam.setUseCache(String.valueOf(false));
        HotelController.call(false, HotelClientService.HotelServiceType.SUBMIT_ORDER, this, com.jalvetix.utils.JacksonUtil.getJson(mSubmitOrderParam));
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing one toast for it
     * and returning false; true comes only from the final lines. Example: with a valid card and
     * expiry but an empty name, the name toast shows even if the ID type is also unset.
     */
    private boolean checkValidation() {
        boolean result = false;

        //校验银行卡
        String creditCardNumber = mCreditNumberEdit.getEditText().getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(creditCardNumber)) {
            Toast.makeText(this, "请填写信用卡号", Toast.LENGTH_SHORT).show();
            return result;
        } else if (creditCardNumber.length() < 13) {
            Toast.makeText(this, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
            return result;
        }

        //校验有效期
        String dateString = mExpireDateText.getEditText().getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(mExpireDateText.getEditText().getText())) {
            Toast.makeText(this, "请输入有效期", Toast.LENGTH_SHORT).show();
            return result;
        }

        //校验姓名
        String name = mNameEdit.getEditText().getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
            return result;
        }

        //校验证件类型
        if (org.apache.commons.lang3.StringUtils.isEmpty(mSelectIdTypeCode)) {
            Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
            return result;
        }

        //校验证件号码
        String idCardNumber = org.apache.commons.lang3.StringUtils.trimToEmpty(mIdNumberEdit.getEditText().getText().toString());
        if (org.apache.commons.lang3.StringUtils.isEmpty(idCardNumber)) {
            Toast.makeText(this, "请填写证件号码", Toast.LENGTH_SHORT).show();
            return result;

        }
        // The format check depends on the chosen type: identity cards go through
        // IdcardValidator.isValidatedAllIdcard and passports through StringUtils.isPassport.
        if (IdType.IDENTITY_CARD.getCode().equals(mSelectIdTypeCode)) {
            IdcardValidator idcardValidator = new IdcardValidator();
            result = idcardValidator.isValidatedAllIdcard(idCardNumber);
            if (!result) {
                Toast.makeText(this, "请填写正确的身份证号码", Toast.LENGTH_SHORT).show();
                return result;
            }
        } else if (IdType.PASSPORT.getCode().equals(mSelectIdTypeCode)) {
            result = StringUtils.isPassport(idCardNumber);
            if (!result) {
                Toast.makeText(this, "请输入正确护照号码（字母需大写）", Toast.LENGTH_SHORT).show();
                return result;
            }
        }
        result = true;
        return result;
    }

    @Override
    protected String getActionBarTitle() {
        return "担保";
    }

    @Override
    public void succeed(SubmitHotelOrderResponse response) {
        // Guarded by isFinishing, so no dialog is shown for an activity that is going away. The
        // dialog is not cancelable, so the user must choose one of its two buttons.
        if (!isFinishing()) {
            dismissLoadingDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the list type in HybridCache, builds route parameters for
                            // "hotel", then opens the order_list route through
                            // HybridRouterController.
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            HybridRouterController controller = new HybridRouterController(CreditCardGuaranteeActivity.this);
                            controller.handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // CLEAR_TOP together with SINGLE_TOP returns to an existing
                            // Main2Activity in the task and finishes the activities above it, this
                            // one included, instead of starting a second copy.
                            Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void fail(int errorCode, String errorMsg, SubmitHotelOrderResponse response) {
        dismissLoadingDialog();
        // Result codes split three ways: 31 counts as an accepted order awaiting processing and
        // offers the same two choices as succeed; 21 to 30 and 32 get a failure dialog with a
        // customer-service number; any other code only shows a toast, using errorMsg when it is
        // non-empty. Example: 25 and 32 take the dialog, 33 takes the toast.
        if (errorCode == 31) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提交成功")
                    .setMessage("订单提交成功,等待系统处理")
                    .setPositiveButton("进入订单界面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HybridCache.put("order_list_type", "hotel");
                            String params = HybridRouteParamBuilder.buildOrderList("hotel");
                            HybridRouterController controller = new HybridRouterController(CreditCardGuaranteeActivity.this);
                            controller.handleGotoForNative("order_list", params);
                        }
                    })
                    .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CreditCardGuaranteeActivity.this, Main2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();
            dialog.show();
        } else if (((errorCode >= 21) && (errorCode <= 30)) || (errorCode == 32)) {
            // The customer-service number comes from the logged-in user and falls back to the
            // text_main_phone string resource when it is empty.
            String phone = SmeCache.getLoginUser().getCsTel();
            if (org.apache.commons.lang3.StringUtils.isEmpty(phone)) {
                phone = getString(R.string.text_main_phone);
            }
            // Final copy so that the call button's listener can capture it.
            final String csTel = phone;
            // A null errorMsg is treated as empty in this branch, while the else branch checks for
            // empty.
            StringBuilder messageBuilder = new StringBuilder(org.apache.commons.lang3.StringUtils.defaultString(errorMsg));
            messageBuilder.append(",如有疑问请拨打客服电话");
            messageBuilder.append(phone);
            AlertDialog.Builder failBuilder = new AlertDialog.Builder(this)
                    .setTitle("提交失败")
                    .setMessage(messageBuilder.toString())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dials at once when CALL_PHONE is already granted; otherwise it
                            // requests the permission with code 103, and
                            // onRequestPermissionsResult places the call if the user grants it.
                            if (ActivityCompat.checkSelfPermission(CreditCardGuaranteeActivity.this,
                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csTel));
                                startActivity(i);
                            } else {
                                ActivityCompat.requestPermissions(CreditCardGuaranteeActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, 103);

                            }
                        }
                    });
            Dialog dialog = failBuilder.create();
            dialog.show();
        } else {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(errorMsg)) {
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交订单失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            // An empty grantResults array counts as not granted, so nothing is dialed and the user
            // must tap the call button again.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Looks up the number again with the same fallback, because csTel belongs to the
                // dialog's listener and is not reachable here.
                String phone = SmeCache.getLoginUser().getCsTel();
                if (org.apache.commons.lang3.StringUtils.isEmpty(phone)) {
                    phone = getString(R.string.text_main_phone);
                }
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(i);
            }
        }
    }

    @Override
    public void occurException(Exception e) {
        // Any exception from the submit call is reported as a network failure; the form stays
        // filled, so the user can submit again.
        dismissLoadingDialog();
        Toast.makeText(getApplicationContext(), "因网络原因，提交订单失败", Toast.LENGTH_LONG).show();
    }
}
