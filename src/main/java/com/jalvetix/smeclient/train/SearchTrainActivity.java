/*
 * Runs the train-ticket search screen on top of the shared travel-search base: it picks the cities
 * and a departure date, then opens TrainTicketActivity with the stations and a bullet-train or
 * all-trains filter. When the screen is opened from a travel application, it locks the cities and
 * the date range to that application. A second path checks the train login first; if that fails, a
 * dialog fetches a captcha image, decodes it off the UI thread, and submits the typed code with
 * the saved utoken before opening the ticket list. isLoadingVerifyCode keeps the captcha fetch and
 * the submit from overlapping.
 */
package com.jalvetix.smeclient.train;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.common.SearchTravelActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 火车票搜索页面
 * 
 */
@Deprecated
public class SearchTrainActivity extends SearchTravelActivity {

    /**
     * Request code that onActivityResult answers by opening the ticket list; the intent sent there
     * repeats the one built in startSearch, minus the application dates.
     */
    private static final int REQUEST_GET_VERIFYCOE = 3;
    /**
     * Token that came back with the latest captcha; submitVerifyCode sends it together with the
     * typed code, so it must come from the same fetch as the image on screen.
     */
    private String mUToken;
    /**
     * Created once and reused; each showVerifyCodeDialog call swaps in a freshly inflated layout.
     */
    private Dialog mVerifyCodeDialog;
    private EditText mVerifyCodeEdit;
    private ImageView mVerifyCodeImage;
    private View mRefreshVerifyCodeLayout;
    private TextView mRefreshVerifycodeText;
    private Button mSubmitVerifyCodeButton;
    private View mVerifyCodeLoadingView;
    /**
     * Built while the activity is constructed, so it posts to the main thread; the decoding thread
     * uses it to get back to the views.
     */
    private Handler mHandler = new Handler();
    /**
     * True from the start of a captcha request until the image is shown or the request fails;
     * while set, requestVerifycodeImage does nothing and submitVerifyCode refuses to send.
     */
    private boolean isLoadingVerifyCode;

    private Calendar mPreSelectDate;

    /**
     * Decodes the Base64 captcha into a Bitmap on a background thread, then posts the view changes
     * to the main thread through mHandler. If the bytes are not a valid image, BitmapFactory
     * returns null and the refresh text is shown instead.
     */
    private void decodeVerifyCodeText(final String verifyCodeText) {

        new Thread() {
            public void run() {
                byte[] imgText = Base64.decode(verifyCodeText, Base64.DEFAULT);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(imgText, 0, imgText.length);

                Logger.w("bitmap is " + bitmap);
                // A null bitmap ends loading but leaves the submit button disabled, so the user
                // can only tap to refresh.
                if (bitmap == null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            isLoadingVerifyCode = false;
                            mVerifyCodeImage.setVisibility(View.GONE);
                            mRefreshVerifycodeText.setVisibility(View.VISIBLE);
                            mVerifyCodeLoadingView.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
                Logger.w("bitmap.getHeight() is " + bitmap.getHeight());

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Clears the loading flag and enables submit only here, on the main
                        // thread, after the image is set.
                        isLoadingVerifyCode = false;
                        mVerifyCodeImage.setVisibility(View.VISIBLE);
                        mVerifyCodeImage.setImageBitmap(bitmap);
                        mRefreshVerifycodeText.setVisibility(View.GONE);
                        mVerifyCodeLoadingView.setVisibility(View.GONE);
                        mSubmitVerifyCodeButton.setEnabled(true);
                    }
                });
            }
        }.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before calling super.onCreate, so it already holds 2 during that call.
        travelType = 2;

        super.onCreate(savedInstanceState);
        // Application mode is used only when the logged-in user's company id is "4" and the intent
        // carries an apply_from extra; otherwise the screen behaves as a free search.
        if ("4".equals(SmeCache.getLoginUser().getBelongCompanyId()) && getIntent() != null
                && getIntent().hasExtra("apply_from")) {
            mFromApply = true;
            // Runs after super.onCreate because it writes to mExchangeBtn and the base-class place
            // fields.
            initApplyData();
        }
        initView();
    }

    /**
     * 出差申请进入，初始化日期范围和地点
     */
    private void initApplyData() {
        // The applied city names are kept as plain names so gotoChooseCity can pass them to the
        // chooser as the "apply" extra.
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        String startDate = getIntent().getStringExtra("start_date");
        String endDate = getIntent().getStringExtra("end_date");

        // These Places carry only a name, with no other fields filled in.
        mFrom = new Place();
        mFrom.setName(mApplyCityFrom);
        mTo = new Place();
        mTo.setName(mApplyCityTo);

        // Disables swapping, so the applied origin and destination cannot trade places.
        mExchangeBtn.setEnabled(false);

        // Both strings must match yyyy-MM-dd HH:mm. If start parses but end does not, mApplyStartC
        // is set and mApplyEndC is left as it was, and the exception is only printed.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date ds = sdf.parse(startDate);
            Date de = sdf.parse(endDate);
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(ds);
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(de);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        findViewById(R.id.dg_train_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.dg_option_layout).setVisibility(View.VISIBLE);
        // Application mode opens a calendar bounded by the applied start and end; free mode uses
        // the train calendar. Both copy the pick into mSelectDate and refresh under the "to-date"
        // key, the same key the cache methods below use.
        findViewById(R.id.date_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFromApply) {
                    DateWidgetDlg.createForApply(SearchTrainActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar selectDate) {
                            mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                            updateDateBySelector("to-date");
                        }
                    }, mApplyStartC, mApplyEndC, mSelectDate).show();
                } else {
                    DateWidgetDlg.createForTrain(SearchTrainActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar selectDate) {
                            mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                            updateDateBySelector("to-date");
                        }
                    }, mSelectDate).show();
                }
            }
        });
    }

    @Override
    protected void gotoChooseCity(int choose) {
        // The choice constant also serves as the request code, so the result comes back tagged
        // with which side was being picked.
        Intent cityIntent = new Intent(this, ChooseCityActivity.class);
        cityIntent.putExtra("EXTR_CITY_CHOOSE_TYPE", choose);
        cityIntent.putExtra("EXTRA_CITY_TYPE", ChooseCityActivity.CITY_TYPE_TRAIN);
        // In application mode the chooser gets the applied city for the side being edited; any
        // other choose value adds no extra.
        if (mFromApply) {
            if (choose == REQUEST_FOR_FROM_CITY) {
                cityIntent.putExtra("apply", mApplyCityFrom);
            } else if (choose == REQUEST_FOR_TO_CITY) {
                cityIntent.putExtra("apply", mApplyCityTo);
            }
        }
        startActivityForResult(cityIntent, choose);

    }

    @Override
    protected void startSearch() {

        // Only this launch path passes the application start and end Calendars; the captcha and
        // login paths send just the stations and the filter.
        Intent intent = new Intent(this, TrainTicketActivity.class);
        intent.putExtra("start_station", mFrom);
        intent.putExtra("dest_station", mTo);
        if (mFromApply) {
            intent.putExtra("start_date", mApplyStartC);
            intent.putExtra("end_date", mApplyEndC);
        }
        // A checked box limits results to DONGCHE trains; otherwise ALL is sent.
        CheckBox mDGCheckButton = (CheckBox) findViewById(R.id.dg_train_button);
        boolean isDG = false;
        if (mDGCheckButton.isChecked()) {
            isDG = true;
        }
        if (isDG) {
            intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
        } else {
            intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
        }
        startActivity(intent);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.title_train_search);
    }

    /**
     * Shows the loading dialog before the CHECK_LOG_IN call; CheckLoginListener dismisses it on
     * every outcome.
     */
    private void checkLogin() {
        showLoadingDialog();
        TrainController.call(false, TrainClientService.TrainServiceType.CHECK_LOG_IN, new CheckLoginListener(), null);
    }

    /**
     * Each callback dismisses the loading dialog first. A logged-in user goes straight to the
     * ticket list, a failed check opens the captcha dialog, and an exception shows a toast.
     */
    private class CheckLoginListener implements ControllerListener {

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();

            Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
            intent.putExtra("start_station", mFrom);
            intent.putExtra("dest_station", mTo);
            CheckBox mDGCheckButton = (CheckBox) findViewById(R.id.dg_train_button);
            boolean isDG = false;
            if (mDGCheckButton.isChecked()) {
                isDG = true;
            }
            if (isDG) {
                intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
            } else {
                intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
            }
            startActivity(intent);
        }

        @Override
        public void fail(int code, String message, Response response) {
            dismissLoadingDialog();
            // mIsActive is checked so no dialog or toast is shown once the screen is no longer
            // active.
            if (mIsActive) {
                showVerifyCodeDialog();
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText(SearchTrainActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for REQUEST_GET_VERIFYCOE is handled here. Every result, including city
        // picks, is still passed on to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            case REQUEST_GET_VERIFYCOE:

                Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
                intent.putExtra("start_station", mFrom);
                intent.putExtra("dest_station", mTo);
                CheckBox mDGCheckButton = (CheckBox) findViewById(R.id.dg_train_button);
                boolean isDG = false;
                if (mDGCheckButton.isChecked()) {
                    isDG = true;
                }
                if (isDG) {
                    intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
                } else {
                    intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
                }
                startActivity(intent);
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取验证码
     */
    private class GetVerifyCodeListener implements ControllerListener<GetVerifycodeResponse> {

        @Override
        public void fail(int code, String message, GetVerifycodeResponse response) {
            isLoadingVerifyCode = false;
            mVerifyCodeImage.setVisibility(View.GONE);
            mRefreshVerifycodeText.setVisibility(View.VISIBLE);
            mVerifyCodeLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void occurException(Exception exception) {
            isLoadingVerifyCode = false;
            mVerifyCodeImage.setVisibility(View.GONE);
            mRefreshVerifycodeText.setVisibility(View.VISIBLE);
            mVerifyCodeLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void succeed(GetVerifycodeResponse response) {

            // The utoken goes into SmeCache under "train_utoken" and is also kept in mUToken for
            // submitVerifyCode. Loading stays flagged until the decode thread finishes.
            SmeCache.put("train_utoken", response.getData().getUtoken());

            mUToken = response.getData().getUtoken();
            decodeVerifyCodeText(response.getData().getVerifyCode());
        }

    }

    /**
     * The chooser can return both cities in EXTRA_CITY_CHOSEN1 and EXTRA_CITY_CHOSEN2, which
     * replaces both places. A single pick always arrives in EXTRA_CITY_CHOSEN1 and is applied to
     * the side named by requestCode. In application mode a null pick leaves the current place
     * unchanged, while free mode assigns it even when null.
     */
    @Override
    protected void handleCityResult(int requestCode, Intent data) {

        Place from = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
        Place to = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");

        if (from != null && to != null) {
            if (mFromApply) {
                mFrom = from;
                mTo = to;
            } else {
                mFrom = from;
                mTo = to;
            }
        } else {
            if (requestCode == REQUEST_FOR_FROM_CITY) {
                if (mFromApply) {
                    if (from != null) {
                        mFrom = from;
                    }
                } else {
                    mFrom = from;
                }
            } else if (requestCode == REQUEST_FOR_TO_CITY) {
                if (mFromApply) {
                    if (from != null) {
                        // For a destination pick, the chosen place is still read from
                        // EXTRA_CITY_CHOSEN1.
                        mTo = from;
                    }
                } else {
                    mTo = from;
                }
            }
        }
    }

    /***
     * 此处需要弹出验证码窗口
     */
    private void showVerifyCodeDialog() {

        // Inflated with a null parent because it becomes the dialog's whole content.
        LinearLayout verifyCodeLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.verify_code_dialog_layout, null);
        verifyCodeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVerifyCodeLoadingView.setVisibility(View.VISIBLE);
                mVerifyCodeImage.setVisibility(View.GONE);
                mRefreshVerifycodeText.setVisibility(View.GONE);
            }
        });

        // Binds the views to fields before requestVerifycodeImage runs at the end, since that
        // method and the callbacks all write to these fields.
        mVerifyCodeLoadingView = verifyCodeLayout.findViewById(R.id.verify_code_loading);
        mVerifyCodeImage = (ImageView) verifyCodeLayout.findViewById(R.id.imageView_verify_code);
        mSubmitVerifyCodeButton = (Button) verifyCodeLayout.findViewById(R.id.confirm_verify_code_button);
        mRefreshVerifycodeText = (TextView) verifyCodeLayout.findViewById(R.id.imageView_verify_code_text);
        mRefreshVerifyCodeLayout = verifyCodeLayout.findViewById(R.id.imageView_verify_code_parent_layout);
        // Tapping the image area fetches a new captcha. It is ignored while a fetch is already
        // running.
        mRefreshVerifyCodeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestVerifycodeImage();
            }
        });

        final EditText verifyCodeInput = (EditText) verifyCodeLayout.findViewById(R.id.verify_text);
        mVerifyCodeEdit = verifyCodeInput;
        Button confirmRefundButton = mSubmitVerifyCodeButton;
        confirmRefundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyCodeInput.getText().toString();
                submitVerifyCode();
            }
        });

        Button cancelRefundButton = (Button) verifyCodeLayout.findViewById(R.id.cancel_verify_code_button);
        cancelRefundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVerifyCodeDialog.dismiss();
            }
        });

        // Only the first call creates the Dialog; FEATURE_NO_TITLE must be requested before
        // setContentView.
        if (mVerifyCodeDialog == null) {
            mVerifyCodeDialog = new Dialog(this);
            mVerifyCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        mVerifyCodeDialog.setContentView(verifyCodeLayout);
        mVerifyCodeDialog.show();

        // Called after show so the dialog appears with the spinner while the image loads.
        requestVerifycodeImage();
    }

    /***
     * 重新获取验证码
     */
    private void requestVerifycodeImage() {
        // The flag makes repeated taps a no-op until the current request ends. Each new fetch
        // clears the typed text and disables submit, because an old code would not match the new
        // image.
        if (!isLoadingVerifyCode) {
            isLoadingVerifyCode = true;
            mSubmitVerifyCodeButton.setEnabled(false);
            mVerifyCodeEdit.setText(null);
            mVerifyCodeLoadingView.setVisibility(View.VISIBLE);
            mRefreshVerifycodeText.setVisibility(View.GONE);
            mVerifyCodeImage.setVisibility(View.GONE);

            TrainController.call(false, TrainClientService.TrainServiceType.GET_VERIFY_CODE,
                    new GetVerifyCodeListener(), null);
        }

    }

    /**
     * 提交验证码，通过后到火车票列表页面
     */
    private void submitVerifyCode() {
        // Blocks sending while a new captcha is still loading, because mUToken may not match the
        // image yet.
        if (isLoadingVerifyCode) {
            Toast.makeText(this, R.string.wait_verify_code_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String randText = this.mVerifyCodeEdit.getText().toString();
        // An empty field stops here with a toast. The value sent is trimmed, so surrounding spaces
        // never reach the server.
        if (StringUtils.isEmpty(randText)) {
            Toast.makeText(this, R.string.verify_code_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }

        mLoadingBuilder.showLoadingDialog(getString(R.string.train_submit_verify_code_text), true);
        // LOG_IN takes its arguments in the order utoken, then code.
        TrainController.call(false, TrainClientService.TrainServiceType.LOG_IN, new SubmitVerifyCodeListener(),
                new Object[] { mUToken, StringUtils.trim(randText) });

    }

    /**
     * On failure the server message is shown and a fresh captcha is requested. An exception only
     * shows a toast, and success opens the ticket list.
     */
    private class SubmitVerifyCodeListener implements ControllerListener {

        @Override
        public void fail(int code, String message, Response response) {
            mLoadingBuilder.endLoadingDialog();
            if (mIsActive) {
                Toast.makeText(SearchTrainActivity.this, message, Toast.LENGTH_SHORT).show();
                requestVerifycodeImage();
            }
        }

        @Override
        public void occurException(Exception exception) {
            mLoadingBuilder.endLoadingDialog();
            Logger.e("occurException()--exception is " + exception);
            if (mIsActive) {
                Toast.makeText(SearchTrainActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void succeed(Response response) {
            mLoadingBuilder.endLoadingDialog();
            // The list opens only if the dialog is still showing; if it was cancelled while the
            // call was running, success closes the loading dialog and nothing else.
            if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
                mVerifyCodeDialog.dismiss();

                Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
                intent.putExtra("start_station", mFrom);
                intent.putExtra("dest_station", mTo);
                CheckBox mDGCheckButton = (CheckBox) findViewById(R.id.dg_train_button);
                boolean isDG = false;
                if (mDGCheckButton.isChecked()) {
                    isDG = true;
                }
                if (isDG) {
                    intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
                } else {
                    intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
                }
                startActivity(intent);
            }
        }

    }

    /**
     * Accepts dates from today through today plus 29 days, counted by calendar day. With today as
     * day D, day D+29 passes and day D+30 fails with the 30-day message. isSameDay lets an earlier
     * hour on D or a later hour on D+29 still pass.
     */
    @Override
    protected boolean isDateValid(Calendar selectDate) {

        boolean valid = false;
        Calendar now = Calendar.getInstance();

        if (DateUtils.isSameDay(now, selectDate) || !selectDate.before(now)) {

            // Moves now forward in place, so from here on now stands for the last bookable day.
            now.add(Calendar.DAY_OF_YEAR, 29);

            if (DateUtils.isSameDay(now, selectDate) || !now.before(selectDate)) {
                valid = true;
            } else {
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append("最多提前").append(30).append("天预订");
                Toast.makeText(this, descBuilder.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Application mode always starts from a clone of mApplyStartC, so later changes to the
     * returned Calendar leave the applied start as it was. In free mode only "to-date" reads the
     * cached train date; any other key returns null.
     */
    @Override
    protected Calendar getLeaveDateFromCache(String key) {
        Calendar leaveDate = null;
        if (mFromApply) {
            leaveDate = (Calendar) mApplyStartC.clone();
        } else if ("to-date".equals(key)) {
            leaveDate = SmeCache.getTrainLeaveDate();
        }
        return leaveDate;
    }

    @Override
    protected void saveLeaveDateToCache(Calendar selectTime, String key) {
        // Only the "to-date" key is saved, and application mode saves it too, into the same train
        // cache.
        if ("to-date".equals(key)) {
            SmeCache.setTrainLeaveDate(selectTime);
        }
    }
}
