/*
 * Main screen activity with two panels: a trip list and a booking menu. onResume resets
 * per-booking state in SmeCache, then asks the server for the current notice, the count of orders
 * awaiting approval and the user's trips, and updates the screen from the replies. One onClick
 * method handles every clickable view by its id: it switches tabs, toggles business or personal
 * booking, and opens the booking, taxi, reimbursement and notice screens. SmeCache is the shared
 * state between this screen and the rest of the app. The business flag and the login user and
 * company decide which menu entries refreshMenu shows. Which user has already seen which notice is
 * kept in SharedPreferences, so a viewed notice stays hidden for that user.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetTripResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.AddApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.flight.SearchI18nFlightActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiMainActivity;
import com.jalvetix.smeclient.taxi.YuexingH5Activity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implementing OnRefreshListener lets the trip list call onRefresh when the user pulls it down.
 */
public class Main2Activity extends BaseActivity implements PullToRefreshListView.OnRefreshListener {
    TextView mNameTxv;
    ImageView tabTripIv;
    ImageView tabBookIv;
    ImageView tabMoreIv;
    TextView bookBizTxv;
    TextView bookPersonTxv;
    TextView tabTripTxv;
    TextView tabBookTxv;
    TextView tabMoreTxv;
    View tabTripV;
    View tabBookV;
    View tabMoreV;
    View tripsLayout;
    PullToRefreshListView tripsLv;
    private TripAdapter mTripAdapter;
    View noTripLayout;
    LinearLayout bookContentLl;
    /**
     * Time of the last back press in milliseconds. onBackPressed compares the next press against
     * it.
     */
    private long mLastClickTime;
    private LinearLayout mNoticeLayout;
    private TextView mNoticeTitle;
    /**
     * Details of the latest notice, filled in by requestGetNotice. The notice click handler passes
     * them to NoticeActivity and stores the id as seen.
     */
    private String mNoticeId;
    private String mNoticeTitleText;
    private String mNoticeContent;
    private String mNoticeTime;
    /**
     * Reassigned from getSharedPreferences before each use, both when recording a seen notice and
     * when checking one.
     */
    private SharedPreferences mSp;
    /**
     * Preference key whose value has the form noticeId:userId&userId…, for example 42:7&9.
     */
    private static final String NOTICE_SHOW_INFO = "notice_show_info";

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of this screen to the front and
     * removes the activities above it, instead of stacking a second main screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initView();
        cacheHotelCityList(); // 后台缓存酒店城市列表
    }

    /**
     * Runs the database query on a separate thread so it does not block the UI thread. Nothing
     * here waits for it, so SmeCache holds the list only after the thread finishes.
     */
    private void cacheHotelCityList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SmeCache.setHotelCityList(DatabaseHelper.instance().queryAllHotelCitiesRaw());
            }
        }).start();
    }

    /**
     * 获取未审批数量
     */
    private void getUnAuditCount() {

        // Asks the server for the number of orders awaiting approval by the logged-in user, whose
        // id is passed as the final argument.
        FlightController.call(
                false,
                ClientService.SmeService.GET_UNAUDIT_ORDER_COUNT,
                new ControllerListener<GetApprovalCountResponse>() {
                    @Override
                    public void succeed(GetApprovalCountResponse response) {
                        // The count is stored in SmeCache first because updateUnApprovalCount
                        // reads it from there and not from the response.
                        SmeCache.setUnAuditApprovalCount(response.getData().getCount());
                        updateUnApprovalCount();
                    }

                    @Override
                    public void fail(int code, String message, GetApprovalCountResponse response) {
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        showToast(R.string.message_search_failed);
                    }
                },
                SmeCache.getLoginUser().id
        );
    }

    /**
     * Binds the views to the fields. It must run before any onClick or refreshMenu call, because
     * both use these fields.
     */
    private void initView() {
        mNoticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        mNoticeTitle = (TextView) findViewById(R.id.notice_title);

        mNameTxv = (TextView) findView(R.id.main_name);

        ImageView meImg = (ImageView) findView(R.id.main_me);

        tabTripIv = (ImageView) findView(R.id.main_tab_trip_img);
        tabBookIv = (ImageView) findView(R.id.main_tab_book_img);
        tabMoreIv = (ImageView) findView(R.id.main_tab_more_img);

        bookBizTxv = (TextView) findView(R.id.main_book_buz_txv);
        bookPersonTxv = (TextView) findView(R.id.main_book_person_txv);
        tabTripTxv = (TextView) findView(R.id.main_tab_trip_txv);
        tabBookTxv = (TextView) findView(R.id.main_tab_book_txv);
        tabMoreTxv = (TextView) findView(R.id.main_tab_more_txv);
        tabTripV = findView(R.id.main_tab_trip_v);
        tabBookV = findView(R.id.main_tab_book_v);
        tabMoreV = findView(R.id.main_tab_more_v);
        tripsLayout = findView(R.id.main_trip_layout);
        tripsLv = (PullToRefreshListView) findView(R.id.trip_listview);
        mTripAdapter = new TripAdapter(this);
        tripsLv.setAdapter(mTripAdapter);
        tripsLv.setonRefreshListener(this);
        noTripLayout = findView(R.id.no_trip_layout);
        bookContentLl = (LinearLayout) findView(R.id.main_book_content);

        // Simulates a tap on the booking tab, so the screen always opens on the booking panel with
        // the tab styles to match.
        onClick(findViewById(R.id.main_tab_book));
        refreshMenu();
    }

    /**
     * 更新未审批的数量
     */
    private void updateUnApprovalCount() {
        // The badge shows the cached count. A count of 0 hides it, so no "0" badge appears.
        TextView unApprovalCountTxv = (TextView) findViewById(R.id.unread_approval_count);
        unApprovalCountTxv.setText(String.valueOf(SmeCache.getUnAuditApprovalCount()));

        unApprovalCountTxv.setVisibility(SmeCache.getUnAuditApprovalCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Dispatches on the view id. Ids with no case are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_layout:
                NoticeActivity.launch(this, mNoticeTitleText, mNoticeTime, mNoticeContent);
                mNoticeLayout.setVisibility(View.GONE);

                // Records that the current user has seen this notice. Only one notice id is kept
                // at a time.
                mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
                String noticeInfo = mSp.getString(NOTICE_SHOW_INFO, "");
                // No record yet, so a new one is started, for example 42:7 for notice 42 and user
                // 7.
                if (noticeInfo == null || noticeInfo.equals("")) {
                    noticeInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                } else {
                    // Same notice: user 9 is appended, so 42:7 becomes 42:7&9. A different notice
                    // replaces the whole record. The same user id may be appended twice, and the
                    // lookup in isShowNotice only needs one match.
                    String lastNoticeId = noticeInfo.split(":")[0];
                    if (lastNoticeId.equals(mNoticeId)) {
                        noticeInfo += "&" + SmeCache.getLoginUser().id;
                    } else {
                        noticeInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                    }
                }
                // commit writes the value synchronously. isShowNotice on the next onResume
                // therefore reads the updated record.
                mSp.edit().putString(NOTICE_SHOW_INFO, noticeInfo).commit();

                break;
            case R.id.main_me:
                Intent mineIntent = new Intent(Main2Activity.this, MineActivity.class);
                startActivity(mineIntent);
                break;
            // Trip tab: it highlights the trip icon, dims the other two and shows the trip panel
            // instead of the booking panel.
            case R.id.main_tab_trip:
                tabTripIv.setImageResource(R.drawable.main_tab_trip);
                tabTripTxv.setTextColor(getResources().getColor(R.color.white_color));
                tabTripV.setVisibility(View.VISIBLE);
                tabBookIv.setImageResource(R.drawable.main_tab_book_unable);
                tabBookTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabBookV.setVisibility(View.INVISIBLE);
                tabMoreIv.setImageResource(R.drawable.main_tab_more);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabMoreV.setVisibility(View.INVISIBLE);
                tripsLayout.setVisibility(View.VISIBLE);
                bookContentLl.setVisibility(View.GONE);
                refreshMenu();
                break;
            // Booking tab: it mirrors the trip case and also refreshes which booking entries are
            // visible.
            case R.id.main_tab_book:
                tabTripIv.setImageResource(R.drawable.main_tab_trip_unable);
                tabTripTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabTripV.setVisibility(View.INVISIBLE);
                tabBookIv.setImageResource(R.drawable.main_tab_book);
                tabBookTxv.setTextColor(getResources().getColor(R.color.white_color));
                tabBookV.setVisibility(View.VISIBLE);
                tabMoreIv.setImageResource(R.drawable.main_tab_more);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabMoreV.setVisibility(View.INVISIBLE);
                tripsLayout.setVisibility(View.GONE);
                bookContentLl.setVisibility(View.VISIBLE);
                refreshMenu();
                break;
            case R.id.main_tab_more:
                Intent mine2Intent = new Intent(Main2Activity.this, MineActivity.class);
                startActivity(mine2Intent);
                break;
            // Switches the panel and tab styles exactly as the booking tab does, but leaves
            // refreshMenu uncalled.
            case R.id.to_book_button:
                tabTripIv.setImageResource(R.drawable.main_tab_trip_unable);
                tabTripTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabTripV.setVisibility(View.INVISIBLE);
                tabBookIv.setImageResource(R.drawable.main_tab_book);
                tabBookTxv.setTextColor(getResources().getColor(R.color.white_color));
                tabBookV.setVisibility(View.VISIBLE);
                tabMoreIv.setImageResource(R.drawable.main_tab_more);
                tabMoreTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                tabMoreV.setVisibility(View.INVISIBLE);
                tripsLayout.setVisibility(View.GONE);
                bookContentLl.setVisibility(View.VISIBLE);
                break;
            case R.id.main_book_buz_txv:
                // The business flag set here also decides the carType in the taxi link and which
                // entries refreshMenu shows. onResume reads it back from this text color.
                SmeCache.setBusiness(true);
                bookContentLl.setBackgroundResource(R.drawable.main_book_biz_bg);
                bookBizTxv.setTextColor(getResources().getColor(R.color.df_theme_red));
                bookPersonTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                refreshMenu();
                break;
            case R.id.main_book_person_txv:
                SmeCache.setBusiness(false);
                bookContentLl.setBackgroundResource(R.drawable.main_book_person_bg);
                bookBizTxv.setTextColor(getResources().getColor(R.color.main_tab_unable));
                bookPersonTxv.setTextColor(getResources().getColor(R.color.df_theme_red));
                refreshMenu();
                break;
            case R.id.main_book_meeting:

                startActivity(new Intent(this, AddApplyActivity.class));

                break;
            case R.id.main_book_flight_nation:
                SearchFlight2Activity.launch(this, "国内机票");
                break;
            case R.id.main_book_flight_inter:
                SearchI18nFlightActivity.launch(this, "国际机票");
                break;
            case R.id.main_book_hotel:
                startActivity(new Intent(this, SearchHotelActivity.class));
                break;
            case R.id.main_book_train:
                startActivity(new Intent(this, SearchTrain2Activity.class));
                break;
            case R.id.main_book_taxi:
                // Only business bookings for a user whose company id is "8" take the web taxi
                // path. All other cases open TaxiMainActivity directly.
                if (SmeCache.isBusiness() && "8".equals(SmeCache.getLoginUser().getBelongCompanyId())) {

                    // The request runs on the io scheduler and its results arrive on the main
                    // thread, so the callbacks can touch dialogs and start activities.
                    HttpManage.getServer(this).loginHeyCars(SmeCache.getLoginUser().getId(), "0")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<LoginHeyCarsResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    Log.e("Main2Activity", "onSubscribe");
                                    showLoadingDialog();
                                }

                                @Override
                                public void onNext(LoginHeyCarsResponse loginResponse) {
                                    Log.e("Main2Activity", "请求成功");
                                    dismissLoadingDialog();
                                    // A code of 0 means success. Any other code shows the server's
                                    // message as a toast.
                                    if (loginResponse.getCode() == 0) {
                                        String url = loginResponse.getData().getValue();
                                        String phone = SmeCache.getLoginUser().mobile;
                                        // carType is 2 when business mode is on at the time the
                                        // response arrives, and 1 otherwise.
                                        int carType = (SmeCache.isBusiness() ? 2 : 1);
                                        long ts = Calendar.getInstance().getTimeInMillis();

                                        Intent intent = new Intent(Main2Activity.this, YuexingH5Activity.class);
                                        intent.putExtra("title", "出行打车");
                                        // The page URL gets phone, carType and a millisecond
                                        // timestamp appended, for example
                                        // url?phone=138…&carType=2&date=1700000000000.
                                        intent.putExtra("EXTRA_YUXING_H5_URL", String.format("%s?phone=%s&carType=%d&date=%d", url, phone, carType, ts));
                                        startActivity(intent);

                                    } else {
                                        showToast(loginResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Throwable.getMessage() can be null, so it is passed through
                                    // String.valueOf before logging.
                                    Log.e("Main2Activity", String.valueOf(e.getMessage()));
                                    dismissLoadingDialog();
                                    showToast(R.string.message_request_failed);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onComplete() {
                                    Log.e("Main2Activity", "complete");
                                    dismissLoadingDialog();
                                }
                            });


                } else {
                    startActivity(new Intent(this, TaxiMainActivity.class));
                }
                break;
            case R.id.main_reimburse: {
                Intent expensesClaimIntent = new Intent(Main2Activity.this, ReimburseListActivity.class);
                startActivity(expensesClaimIntent);
                break;
            }
        }
    }

    /**
     * Hotel, train and taxi entries follow the login user's service flags. Meeting application,
     * international flight and reimbursement follow the company config in business mode and are
     * always hidden in personal mode.
     */
    private void refreshMenu() {
        findViewById(R.id.main_book_hotel).setVisibility(SmeCache.getLoginUser().isOpenHotelService() ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_book_train).setVisibility(SmeCache.getLoginUser().hasTrainService() ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_book_taxi).setVisibility(SmeCache.getLoginUser().isOpenBusService() ? View.VISIBLE : View.GONE);
        if (SmeCache.isBusiness()) {
            final Company.CompanyConfig config = SmeCache.getCompany().getCompanyConfig();
            // The meeting entry needs both trip-apply flags to be true.
            findViewById(R.id.main_book_meeting).setVisibility(config.isOpenTripApply() && config.isAddTripApply() ? View.VISIBLE : View.GONE);
            findViewById(R.id.main_book_flight_inter).setVisibility(config.isOpeni18Flight() ? View.VISIBLE : View.GONE);
            findViewById(R.id.main_reimburse).setVisibility(config.isOpenReimburse() ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.main_book_meeting).setVisibility(View.GONE);
            findViewById(R.id.main_book_flight_inter).setVisibility(View.GONE);
            findViewById(R.id.main_reimburse).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 按当前选中的预订类型恢复因公/因私模式
        SmeCache.setBusiness(bookBizTxv.getCurrentTextColor() == getResources().getColor(R.color.df_theme_red));
        // Clears the filter and the application-related values left over from a previous booking,
        // so each new booking starts fresh.
        SmeCache.setFlightFilter(new FlightFilter());
        SmeCache.setOa_wipe_code(null);
        SmeCache.setTravellerName(null);
        SmeCache.setPlanId(null);
        SmeCache.setApplyPassengers(null);

        // The header shows the company name on one line and the user name below it.
        mNameTxv.setText(SmeCache.getLoginUser().getBelongCompanyName() + '\n' + SmeCache.getLoginUser().getName());

        // The notice bar is hidden first. Only requestGetNotice shows it again, and only when
        // isShowNotice allows.
        mNoticeLayout.setVisibility(View.GONE);

        requestGetNotice();

        // Approval count and trips reload on every return to this screen, not just on first
        // creation.
        getUnAuditCount();
        getTrip();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. For example, a press at 10000 is stored, and a second
        // at 12500 is 2500 ms later, so the activity closes. A second at 14000 only stores the new
        // time and shows the toast again.
        long dt = System.currentTimeMillis();

        if (dt - mLastClickTime <= 3000) {
            super.onBackPressed();
        } else {
            mLastClickTime = dt;
            showToast(R.string.common_confirm_quit_app);
        }
    }

    /**
     * Fetches the current notice. A failure or an exception is ignored, so the bar simply stays
     * hidden.
     */
    private void requestGetNotice() {

        FlightController.call(
                false,
                ClientService.SmeService.GET_SME_NOTICE,
                new ControllerListener<GetNoticeResponse>() {
                    @Override
                    public void succeed(GetNoticeResponse response) {
                        // A null inner data means there is no notice. The previous mNotice values
                        // are then left unchanged.
                        if (response.data.data != null) {
                            mNoticeId = response.data.data.id;
                            mNoticeTitleText = response.data.data.title;
                            mNoticeContent = response.data.data.noticeContent;
                            mNoticeTime = response.data.data.publishTime;

                            // The fields are stored before the visibility check, so clicking the
                            // bar opens the notice just fetched.
                            if (isShowNotice(response.data.data)) {
                                mNoticeLayout.setVisibility(View.VISIBLE);
                                mNoticeTitle.setText(mNoticeTitleText);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetNoticeResponse response) {
                    }

                    @Override
                    public void occurException(Exception exception) {
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // A pull-down is ignored while a request is loading, so trip requests do not overlap.
        if (!mLoadingBuilder.isLoading()) {
            getTrip();
        }
    }

    /**
     * 获取行程
     */
    private void getTrip() {
        // Loads the user's trips into the adapter. Every callback ends the pull-to-refresh
        // animation, so the list never stays in its refreshing state.
        FlightController.call(
                false,
                ClientService.SmeService.GET_TRIP,
                new ControllerListener<GetTripResponse>() {
                    @Override
                    public void succeed(GetTripResponse response) {
                        tripsLv.onRefreshComplete();
                        mTripAdapter.setOrderList(response.getData().getData());

                        // An empty list swaps the list view for the no-trip layout. A non-empty
                        // one does the reverse.
                        if (response.getData().getData().size() > 0) {
                            noTripLayout.setVisibility(View.GONE);
                            tripsLv.setVisibility(View.VISIBLE);
                        } else {
                            noTripLayout.setVisibility(View.VISIBLE);
                            tripsLv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetTripResponse response) {
                        tripsLv.onRefreshComplete();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        tripsLv.onRefreshComplete();
                    }
                },
                SmeCache.getLoginUser().id);

    }

    /**
     * 判断是否显示公告栏
     */
    private boolean isShowNotice(GetNoticeResponse.NoticeData data) {
        // Decides whether to show a notice. It returns false when the notice is marked "N", when
        // the current time is outside the visible window, or when the stored record lists the same
        // notice id together with this user.
        String userId;
        String noticeId;

        if (data.isVisible.equals("N")) {
            return false;
        }

        String vTime_from = data.visibleTimeFrom;
        String vTime_to = data.visibleTimeTo;

        // Both window bounds are parsed with minute precision, for example 2024-05-01 08:30.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();

        // If parsing throws, the affected calendar keeps the instant it was created, which is just
        // before calNow.
        try {
            calFrom.setTime(df.parse(vTime_from));
            calTo.setTime(df.parse(vTime_to));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int fromCompare = calNow.compareTo(calFrom);
        int toCompare = calNow.compareTo(calTo);

        // A result of -1 means the window has not started yet. A result of 1 for the end bound
        // means the window has already closed.
        if (fromCompare == -1) {
            return false;
        } else if (toCompare == 1) {
            return false;
        }

        // 判断该用户是否看过此公告
        userId = SmeCache.getLoginUser().id;

        noticeId = data.id;

        mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String noticeInfo = mSp.getString(NOTICE_SHOW_INFO, "");
        if (noticeInfo != null && !noticeInfo.equals("")) {
            // The record is checked only when its notice id matches this notice. A newer notice
            // therefore shows again to every user.
            String lastNoticeId = noticeInfo.split(":")[0];
            if (noticeId.equals(lastNoticeId)) {
                String viewerIds = noticeInfo.split(":")[1];
                String[] ids = viewerIds.split("&");
                for (String id : ids) {
                    if (userId.equals(id)) {
                        return false;
                    }
                }
            }
        }

        // Within the window and not yet seen by this user, so the bar is shown.
        return true;

    }


}
