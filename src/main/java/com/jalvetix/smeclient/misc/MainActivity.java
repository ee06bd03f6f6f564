/*
 * Home screen shown after login. If no user is cached it hands off to SplashActivity and finishes;
 * otherwise it puts a right-side overlay drawer (the user-centre menu) around the main page. It
 * then fetches the user's recent orders to draw a count badge on the user icon, and fetches a
 * notice banner on every resume. The business/personal travel choice is kept in mIsBusiness and
 * mirrored into SmeCache so other screens can read it. Whether a notice is shown is tracked per
 * user in shared preferences, and leaving takes two back presses within five seconds.
 */
package com.jalvetix.smeclient.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Order;
import com.jalvetix.common.response.GetNoticeResponse;
import com.jalvetix.common.response.GetOrderResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.flight.SearchFlightActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.taxi.TaxiMainActivity;
import com.jalvetix.smeclient.train.SearchTrainActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.user.UpdateEmployeeActivity;
import com.jalvetix.smeclient.user.UpdatePasswordActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.train.param.SmeOrderParam;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends Activity implements OnClickListener {

    /**
     * what value of the single message mHandler handles; it clears the "back pressed once" flag
     * when the exit window runs out.
     */
    private static final int MSG_PRESSED_BACK_ONCE = 1001;
    
    /**
     * Order and ticket status codes, compared as strings against an order's status field; of
     * these, only ORDER_STATUS_NEED_REVIEW is read in this class.
     */
    public static final String ORDER_STATUS_ORDER_SUCCESS = "5";    
    public static final String ORDER_STATUS_TRAIN_ORDER_SUCCESS = "2";    
    public static final String ORDER_STATUS_PAY_SUCCESS = "4";
    
    public static final String ORDER_STATUS_PAY_SUCCESS_12 = "12";
    public static final String ORDER_STATUS_PAY_SUCCESS_13 = "13";
    public static final String ORDER_STATUS_TRAIN_ORDER_TICKETING = "4";
    
    /** 改签 */
    public static final String ORDER_STATUS_IS_CHANGING = "A";
    public static final String ORDER_STATUS_IS_CHANGED = "B";    
    public static final String TICKET_STATUS_TICKET_FAILED = "91";    
    public static final String TICKET_STATUS_CANCEL = "92";    
    public static final String TICKET_STATUS_CHANGE_FAIL  = "93";
    public static final String ORDER_STATUS_ORDER_CANCEL="9";
    
    /**
     * Status that counts an order as waiting for the logged-in user's approval in the badge total.
     */
    public static final String ORDER_STATUS_NEED_REVIEW="14";
    
    public static final int RESULT_CODE_HOTEL_ORDER_CANCELED = 10000;
    private Activity mContext;

    private MenuDrawer mMenuDrawer;

    private ImageButton mUserButton;

    private TextView mBusinessTextView;

    private TextView mIndividualTextView;

    private ImageView mBusinessIcon;

    private ImageView mIndividualIcon;

    private View mBusinessLayout;

    private View mIndividualLayout;

    private View mMenuView;

    private View mPhoneButton;

    private View mTravelTypeLayout;

    protected LoadingBuilder mLoadingBuilder;

    private View mRootView;

    /**
     * Used by updateMainUserIcon, so it must exist before any order callback runs initView.
     */
    private DisplayFormat mDisplayFormat;
    
    /**
     * True means business travel. Every change is copied into SmeCache, and onDestroy resets
     * SmeCache to business.
     */
    private boolean mIsBusiness = true;
    
    private Employee mUser;
    
    /**
     * Source bitmap is decoded once and reused. Dest bitmap is the composited icon-plus-badge,
     * rebuilt on each badge update.
     */
    private Bitmap mMainSrcBitmap;
    private Bitmap mMainDestBitmap;
    
    /**
     * Filled by GetMyOrdersListener and read by initView to size the badge.
     */
    private int mReviewCount = 0;
    private int mIncompleteCount = 0;
    /**
     * Set by the first back press and cleared after five seconds by a delayed message or by the
     * second press.
     */
    private boolean mIsBackPressedOnce = false;
    
    private boolean mIsExitApp;

    /**
     * Set to true once the order request settles, whether it succeeds, fails or throws.
     */
    private boolean mIsGetMyOrderFinish;

    private LinearLayout mNoticeLayout;
    
    /**
     * Details of the last notice fetched. They are passed to NoticeActivity when the banner is
     * tapped, and the id is saved as the seen marker.
     */
    private String mNoticeId;
    private String mNoticeTitleText;
    private String mNoticeTime;
    private String mNoticeContent;
    private TextView mNoticeTitle;
    /**
     * Preferences file "history_strs" holds the seen-notice record under NOTICE_SHOW_INFO in the
     * form "noticeId:userId&userId...".
     */
    private SharedPreferences mSp;
    private static final String NOTICE_SHOW_INFO = "notice_show_info";

    /**
     * Each loading-dialog helper does nothing once the activity is finishing, so no dialog is
     * shown on or dismissed from a window that is going away.
     */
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

    /**
     * Reports false while finishing, without asking the builder.
     */
    public boolean isLoading() {

        return isFinishing() ? false : mLoadingBuilder.isLoading();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        
        // 从别的app中启动
        getIntent().hasExtra("initFromOtherApp");

        // No cached login user means there is no session. Go to the splash screen and close this
        // one, so none of the setup below runs.
        if (SmeCache.getLoginUser() == null) {
            Intent i = new Intent(mContext, SplashActivity.class);
            startActivity(i);
            finish();
        } else {
            // The drawer wraps the window. Its menu view and content view must both be set before
            // initView or initMenuView look up views by id.
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.RIGHT, MenuDrawer.MENU_DRAG_WINDOW);
    
            LayoutInflater inflater = ((Activity)this).getLayoutInflater();
            mMenuView = inflater.inflate(R.layout.user_center_menu, null);
            mMenuDrawer.setMenuView(mMenuView);
    
            mMenuDrawer.setContentView(R.layout.misc_first_page);
            // initData sets mUser and mLoadingBuilder, and initView reads both.
            initData();
            mDisplayFormat = new DisplayFormat();
            // Sent before initView. Its callbacks call initView again, so the view is built once
            // with a zero badge and rebuilt with the counts once the response arrives.
            requestGetMyOrders();
            initView();
            initMenuView();
            
            // 缓存酒店城市列表
            cacheHotelCityList();
        }
    
    }

    /**
     * Loads every hotel city from the local database on a background thread and stores the list in
     * SmeCache. Until that thread finishes, readers of the cache see whatever was there before.
     */
    private void cacheHotelCityList() {
        
        new Thread(new Runnable() {

            @Override
            public void run() {

                SmeCache.setHotelCityList(DatabaseHelper.instance().queryAllHotelCitiesRaw());
            }
        }).start();
    }
    
    private void cacheInternationalHotelCityList() {
        
        new Thread(new Runnable() {

            @Override
            public void run() {

                SmeCache.setHotelCityList(DatabaseHelper.instance().queryAllHotelCitiesRaw());
            }
        }).start();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Hide the banner first; it reappears only if the fresh request returns a notice that
        // isShowNotice accepts.
        mNoticeLayout.setVisibility(View.GONE);
        requestGetNotice();
    }
    
    /**
     * Must run before initView, which calls mUser.getCsTel() directly.
     */
    private void initData() {
        
        mUser = SmeCache.getLoginUser();
        // Starts each session in business mode in the shared cache.
        SmeCache.setBusiness(mIsBusiness);
        
        mLoadingBuilder = new LoadingBuilder(this);
    }
    
    /**
     * Fills the drawer header with the user's company and name, and routes every menu row to this
     * activity's onClick switch.
     */
    private void initMenuView() {
        
        TextView companyNameTextView = (TextView) mMenuView.findViewById(R.id.company_name);
        if (mUser != null) {
            companyNameTextView.setText(mUser.getBelongCompanyShortName());
        }
        
        TextView userNameTextView = (TextView) mMenuView.findViewById(R.id.user_name);
        if (mUser != null) {
            userNameTextView.setText(mUser.getName());
        }
        
        View orderLayout = mMenuView.findViewById(R.id.my_order_layout);
        orderLayout.setOnClickListener(this);

        View reviewLayout = mMenuView.findViewById(R.id.review_order_layout);
        reviewLayout.setOnClickListener(this);
        
        View changePswLayout = mMenuView.findViewById(R.id.password_layout);
        changePswLayout.setOnClickListener(this);
        
        View aboutLayout = mMenuView.findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        
        View editUserLayout = mMenuView.findViewById(R.id.edit_user_layout);
        editUserLayout.setOnClickListener(this);
        
        View logoutLayout = mMenuView.findViewById(R.id.logout_layout);
        logoutLayout.setOnClickListener(this);
    }

    /**
     * Business tap always sets business mode and refreshes the view. Personal tap acts only when
     * business mode is on, so the analytics event "choose_personal_trip" fires only on a real
     * switch.
     */
    private void initTravelTypeView() {
        
        mTravelTypeLayout = findViewById(R.id.travel_type_layout);

        mBusinessLayout = findViewById(R.id.business_layout);
        mBusinessLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                mIsBusiness = true;
                SmeCache.setBusiness(mIsBusiness);
                
                updateTravelTypeView();
            }
        });
        mBusinessIcon = (ImageView) findViewById(R.id.business_icon);
        mBusinessTextView = (TextView) findViewById(R.id.business_text);

        mIndividualLayout = findViewById(R.id.individual_layout);
        mIndividualLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIsBusiness) {
                    
                    mIsBusiness = false;
                    SmeCache.setBusiness(mIsBusiness);
                    
                    updateTravelTypeView();
                    UmengUtil.onEvent(MainActivity.this, "choose_personal_trip");
                }
            }
        });
        mIndividualIcon = (ImageView) findViewById(R.id.individual_icon);
        mIndividualTextView = (TextView) findViewById(R.id.individual_text);
        
        updateTravelTypeView();
    }
    
    /**
     * Flips the mode and refreshes. Unlike the two tap handlers, it logs no event.
     */
    private void toggleTravelType() {
        mIsBusiness =! mIsBusiness;
        SmeCache.setBusiness(mIsBusiness);
        
        updateTravelTypeView();
    }
    
    /**
     * Swaps the selected and normal artwork of the two buttons and changes the page background. It
     * needs mRootView and the travel-type views, which initView finds before calling
     * initTravelTypeView.
     */
    private void updateTravelTypeView() {
        if (mIsBusiness) {
            mBusinessLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_select_shape));
            mBusinessIcon.setImageResource(R.drawable.business_select_icon);
            mBusinessTextView.setTextColor(getResources().getColor(R.color.text_blue_color));
            
            mIndividualLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.individual_normal_shape));
            mIndividualIcon.setImageResource(R.drawable.individual_normal_icon);
            mIndividualTextView.setTextColor(getResources().getColor(R.color.white_color));
            
            mRootView.setBackgroundResource(R.drawable.first_page_background);
        } else {
            mBusinessLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.business_normal_shape));
            mBusinessIcon.setImageResource(R.drawable.business_normal_icon);
            mBusinessTextView.setTextColor(getResources().getColor(R.color.white_color));
            
            mIndividualLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.individual_select_shape));
            mIndividualIcon.setImageResource(R.drawable.individual_select_icon);
            mIndividualTextView.setTextColor(getResources().getColor(R.color.individual_select_text_color));
            
            mRootView.setBackgroundResource(R.drawable.first_page_individual_background);
        }
    }
    
    /**
     * Can run more than once (in onCreate and after the order request). Each run looks the views
     * up again, resets their listeners and redraws the badge from the current counts.
     */
    private void initView() {

        mRootView = findViewById(R.id.root);
        
        mUserButton = (ImageButton) findViewById(R.id.user_icon);
        mUserButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mMenuDrawer.toggleMenu();

            }
        });
        
        TextView companyNameTextView = (TextView) findViewById(R.id.first_page_company_name);
        if (mUser != null) {
            companyNameTextView.setText(mUser.getBelongCompanyShortName());
        }
        
        TextView userNameTextView = (TextView) findViewById(R.id.first_page_user_name);
        if (mUser != null) {
            userNameTextView.setText(mUser.getName());
        }
        ImageButton flightButton = (ImageButton) findViewById(R.id.flight_service);
        flightButton.setOnClickListener(this);

        ImageButton trainButton = (ImageButton) findViewById(R.id.train_service);
        trainButton.setOnClickListener(this);

        ImageButton hotelButton = (ImageButton) findViewById(R.id.hotel_service);
        hotelButton.setOnClickListener(this);
        
        mPhoneButton = findViewById(R.id.phone_button);

        // Uses the customer-service number on the user record, falling back to the string resource
        // when it is null or empty.
        String phone = mUser.getCsTel();
        if (StringUtils.isEmpty(phone)) {
            phone = getString(R.string.text_main_phone);
        }

        TextView phoneText = (TextView) findViewById(R.id.phone_text);
        phoneText.setText(phone);
        final String phoneNumber = phone; 
        mPhoneButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {

                // ACTION_CALL dials straight away instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
        
        initTravelTypeView();
        
        // 待评审订单总数
        int reviewOrderItemSize = mReviewCount;
        
        // In business mode the badge adds pending approvals to incomplete orders; in personal mode
        // only incomplete orders count. Switching mode does not redraw it; the badge changes only
        // when initView runs.
        if (SmeCache.isBusiness()) {
            updateMainUserIcon(mIncompleteCount + reviewOrderItemSize);
        } else {
            updateMainUserIcon(mIncompleteCount);
        }
        
        // 头条
        mNoticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        // The banner starts as laid out; onResume hides it until a notice is confirmed.
        mNoticeLayout.setOnClickListener(this);
        mNoticeTitle = (TextView) findViewById(R.id.notice_title);
        TextView didiTextView = (TextView) findViewById(R.id.didi_text);
        didiTextView.setText(Html.fromHtml("<u>出行专车</u>"));
        findViewById(R.id.didi_text).setOnClickListener(this);

   }

    
    @Override
    protected void onDestroy() {

        // Clears the flight dates and resets the travel mode in the shared cache, so a later
        // session starts fresh.
        SmeCache.setFlightLeaveDate(null);
        SmeCache.setFlightReturnLeaveDate(null);
        
        // 置默认为公务而不是个人
        SmeCache.setBusiness(true);
        super.onDestroy();
    }

    /**
     * One handler for the main-page service buttons, the banner, the taxi link and every drawer
     * row, chosen by view id.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {
        
            case R.id.my_order_layout:
                // Hybrid cache is emptied and then seeded with the base URL before routing, so the
                // order-list page starts from a known state.
                HybridCache.clear();
                // 初始化 bridge 缓存
                HybridCache.put("base_url", "http://www.corp-travel.example");
                // A null argument builds the default order-list parameters.
                String param = HybridRouteParamBuilder.buildOrderList(null);
                HybridRouterController routerController = new HybridRouterController(this);
                routerController.handleGotoForNative("order_list", param);
                break;
                
            case R.id.review_order_layout:
                
                // 个人出行没有待审核
                if (!SmeCache.isBusiness()) {
                
                    // Approvals exist only in business mode, and only assessors may open the list;
                    // anyone else gets a toast.
                    Toast.makeText(this, "个人出行没有待审核订单", Toast.LENGTH_SHORT).show();
                    
                } else {
                    
                    // 不是审核人
                    if (!SmeCache.getLoginUser().isAssessor()) {
                        
                        Toast.makeText(this, "没有审批权限", Toast.LENGTH_SHORT).show();
                        
                    } else {
                       
                        // EXTRA_TYPE 2 is the value this screen sends to open the approval list.
                        Intent reviewIntent = new Intent(MainActivity.this, OrderListActivity.class);
                        reviewIntent.putExtra("EXTRA_TYPE", 2);
                        
                        startActivity(reviewIntent);
                    }
                    
                }
                break;
                
            case R.id.about_layout:
                
                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            
            case R.id.notice_layout:
                
                // Opening the notice hides the banner and records the current user as a viewer of
                // this notice id.
                NoticeActivity.launch(this, mNoticeTitleText, mNoticeTime, mNoticeContent);
                mNoticeLayout.setVisibility(View.GONE);
                
                mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
                String noticeInfo = mSp.getString(NOTICE_SHOW_INFO, "");
                // Worked example: stored "N1:E7" and user E9 opens N1, so it becomes "N1:E7&E9".
                // If the stored id is not N1, or nothing is stored, it becomes "N1:E9". Only one
                // notice id is remembered at a time.
                if (noticeInfo == null || noticeInfo.equals("")) {
                    noticeInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                } else {
                    String lastNoticeId = noticeInfo.split(":")[0];
                    if (lastNoticeId.equals(mNoticeId)) {
                        noticeInfo += "&" + SmeCache.getLoginUser().id;
                    } else {
                        noticeInfo = mNoticeId + ":" + SmeCache.getLoginUser().id;
                    }
                    
                }
                mSp.edit().putString(NOTICE_SHOW_INFO, noticeInfo).commit();
                
                break;
            
            case R.id.flight_service:
                
                Intent flightIntent = new Intent(this, SearchFlightActivity.class);
                startActivity(flightIntent);
                break;

            case R.id.train_service:
                
                // Train and hotel searches open only if the login user has that service enabled;
                // otherwise a toast explains why.
                if(SmeCache.getLoginUser().hasTrainService()){
                    Intent searchTravelIntent = new Intent(mContext, SearchTrainActivity.class);
                    startActivity(searchTravelIntent);
                }else{
                    Toast.makeText(mContext, R.string.no_train_business, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.hotel_service:
                
                if(SmeCache.getLoginUser().isOpenHotelService()){
                    Intent searchTravelIntent = new Intent(mContext, SearchHotelActivity.class);
                    startActivity(searchTravelIntent);
                }else{
                    Toast.makeText(mContext, R.string.no_hotel_business, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.didi_text:
                
                startActivity(new Intent(this, TaxiMainActivity.class));
                break;

            case R.id.password_layout:
                
                Intent updatePwdIntent = new Intent(mContext, UpdatePasswordActivity.class);
                startActivity(updatePwdIntent);
                break;
           
            case R.id.edit_user_layout:
                
                Intent updateUserInfoIntent = new Intent(mContext, UpdateEmployeeActivity.class);
                startActivity(updateUserInfoIntent);
                break;
                
            case R.id.logout_layout:
                
                // Logout shows a blocking dialog while the server call runs.
                showLoadingDialog(mContext.getText(R.string.logouting).toString());
                FlightController.call(false, ClientService.SmeService.LOGOUT, new ControllerListener<Response>() {

                    @Override
                    public void succeed(Response response) {

                        dismissLoadingDialog();
                        // On success or on an exception, the saved password is blanked and the
                        // user is sent to login with this screen closed. A server-reported failure
                        // only shows its message and keeps the session.
                        Preference.put("user_pwd", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg, Response response) {

                        dismissLoadingDialog();
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {

                        dismissLoadingDialog();
                        Preference.put("user_pwd", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    
                });
                
            default:
                break;
        }
        
    }

    // ===================Handler================================

    private Handler mHandler = new Handler(){
        // Runs on the main thread. The only message it acts on ends the double-back window opened
        // by onBackPressed.
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRESSED_BACK_ONCE) {
                mIsBackPressedOnce = false;
            }
            super.handleMessage(msg);
        }  
    };

    // 获取我的订单listener
    private class GetMyOrdersListener implements ControllerListener<GetOrderResponse> {

        /**
         * Splits the fetched orders by role. Orders the user must assess count as pending review
         * only when their status is "14". All other orders count as incomplete when not marked
         * complete. For example, three assessed orders (two at "14") plus four own orders (one
         * complete) give review 2 and incomplete 3.
         */
        @Override
        public void succeed(GetOrderResponse response) {

            List<Order> orderItems = response.data.result.pageContent;
            int orderSize = 0;
            int reviewCount = 0;
            // The incomplete count is zeroed first, so an empty or null page leaves it at zero;
            // the review count then keeps its last value.
            mIncompleteCount = 0;
            
            int incompleteCount = 0;
            if (orderItems != null) {
                orderSize = orderItems.size();
            }
            
            if (orderSize > 0) {
                for (Order o : orderItems) {
                    if (SmeCache.getLoginUser().id.equals(o.assessorId)) {
                        // 待审核
                        if (ORDER_STATUS_NEED_REVIEW.equals(o.statusCode)) {
                            reviewCount++;
                        }
                    } else {
                        // 未完成
                        if (!o.isComplete) {
                            incompleteCount++;
                        }
                    }
                }
                
                mIncompleteCount = incompleteCount;
                mReviewCount = reviewCount++;
            }
            
            mIsGetMyOrderFinish = true;
            
            // Each outcome marks the request finished, rebuilds the view so the badge matches the
            // counts, and dismisses any loading dialog.
            initView();
            dismissLoadingDialog();
        }

        @Override
        public void fail(int errorCode, String errorMsg, GetOrderResponse response) {

            mIsGetMyOrderFinish = true;
            initView();
            dismissLoadingDialog();
        }

        @Override
        public void occurException(Exception e) {

            Logger.e("occurException() -- exception is " + e);

            mIsGetMyOrderFinish = true;
            initView();
            dismissLoadingDialog();
        }

    }
    private class DisplayFormat {

        // 格式化数量
        private String formatCount(int count) {

            // Negative gives an empty string, 0 to 99 give their digits, and 100 or more gives
            // "99+" so the badge never widens past three characters.
            String displayText = "";

            if (count < 0) {
                
                displayText = "";
            } else if (count >= 0 && count < 100) {
                
                displayText = Integer.toString(count);
            } else {

                displayText = "99" + "+";
            }

            return displayText;
        }
        
    }
    
    /**
     * 主页icon小红点
     */
    private void requestGetMyOrders() {
        // http request
        
        SmeOrderParam param;
        // Asks for orders from the last 90 days in which the user is either the orderer or the
        // assessor. That is the set the listener splits into review and incomplete counts.
        if (SmeCache.getLoginUser() != null) {
            param = new SmeOrderParam();
            param.setOrdererOrAssessorId(SmeCache.getLoginUser().id);
            Calendar dateFrom = Calendar.getInstance(Locale.CHINA);
            dateFrom.add(Calendar.DATE, -1 * 90);
            
            param.setCreateDateFrom(dateFrom);
            FlightController.call(false, ClientService.SmeService.GET_SME_ORDER, new GetMyOrdersListener(), param);
        }
    
    }
 
    /**
     * A count above zero draws a red circle with the formatted count onto a copy of the user icon.
     * Zero or below puts the plain icon back as the button background.
     */
    private void updateMainUserIcon(int count) {
        
        if (count > 0) {
            
            if (mMainSrcBitmap == null) {
                mMainSrcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.first_page_user_icon);
            }
            
            // The previous composite is dropped from the button and recycled before a new one of
            // the same size is made.
            if (mMainDestBitmap != null) {
                
                mUserButton.setBackgroundDrawable(null);
                mMainDestBitmap.recycle();
            }
            
            mMainDestBitmap = Bitmap.createBitmap(mMainSrcBitmap.getWidth(), mMainSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            
            Canvas canvas = new Canvas(mMainDestBitmap);
            
            final Paint iconPaint = new Paint();
            iconPaint.setDither(true);
            iconPaint.setFilterBitmap(true);
            Rect srcRect = new Rect(0, 0, mMainSrcBitmap.getWidth(), mMainSrcBitmap.getHeight());
            Rect dstRect = new Rect(0, 0, mMainSrcBitmap.getWidth(), mMainSrcBitmap.getHeight());
            canvas.drawBitmap(mMainSrcBitmap, srcRect, dstRect, iconPaint);
            
            final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            countPaint.setColor(Color.WHITE);
            
            // 字体大小
            float countTextSize = DisplayUtils.sp2pix(MainActivity.this, 10);
            countPaint.setTextSize(countTextSize);
            countPaint.setTypeface(Typeface.DEFAULT_BOLD);
            
            String displayText = mDisplayFormat.formatCount(count);
            // The text's width and its ascent-to-descent height set how big the circle must be.
            int countTextWidth = (int)countPaint.measureText(displayText);
            
            Paint.FontMetricsInt countTextFontMetricsInt = countPaint.getFontMetricsInt();
            int countTextHeight = countTextFontMetricsInt.descent - countTextFontMetricsInt.ascent;
            
            int padding = 2;
            int xRadius = countTextWidth / 2 + padding;
            int yRadius = countTextHeight / 2 + padding;
            
            // Radius is half the larger dimension plus 2 px, so the circle covers the text both
            // ways. For example, text 14 px wide and 12 px tall gives max(9, 8) = 9.
            int radius = Math.max(xRadius, yRadius);
            
            final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            
            circlePaint.setColor(Color.RED);
            circlePaint.setStyle(Paint.Style.FILL);
            // The circle's centre is inset 10 dp from the icon's top-right corner.
            int margin = DisplayUtils.dp2pix(MainActivity.this, 10);
            canvas.drawCircle(mMainSrcBitmap.getWidth() - margin, margin, radius, circlePaint);
            
            // Simplified, the baseline is margin − (top + bottom) / 2. That places the text's
            // vertical centre on the circle centre at y = margin, and centre alignment does the
            // same horizontally.
            float offsetY = countTextFontMetricsInt.bottom - countTextFontMetricsInt.top;
            float 
            countTextY = radius + margin - (radius * 2 - offsetY) / 2 - countTextFontMetricsInt.bottom;
            
            countPaint.setTextAlign(Paint.Align.CENTER);
            
            canvas.drawText(mDisplayFormat.formatCount(count), mMainSrcBitmap.getWidth() - margin, countTextY, countPaint);
            mUserButton.setImageDrawable(new BitmapDrawable(getResources(), mMainDestBitmap));
        } else {
            mUserButton.setBackgroundResource(R.drawable.first_page_user_icon);
        }
    }
    
    /**
     * Runs on every resume, so a notice published or withdrawn while away is picked up on return.
     */
    private void requestGetNotice() {
        
        FlightController.call(false, ClientService.SmeService.GET_SME_NOTICE, new GetNoticeListener());
    }
    
    
    private class GetNoticeListener implements ControllerListener<GetNoticeResponse> {

        @Override
        public void succeed(GetNoticeResponse response) {

            // Notice fields are stored even when the banner stays hidden. A null payload leaves
            // the previous values and the hidden banner.
            if (response.data.data != null) {
                mNoticeId = response.data.data.id;
                mNoticeTitleText = response.data.data.title;
                mNoticeContent = response.data.data.noticeContent;
                mNoticeTime = response.data.data.publishTime;
                if (isShowNotice(response.data.data)) {
                    mNoticeLayout.setVisibility(View.VISIBLE);
                    mNoticeTitle.setText(mNoticeTitleText);
                }
            }
        }

        /**
         * Failures are ignored and the banner stays hidden from onResume.
         */
        @Override
        public void fail(int errorCode, String errorMsg, GetNoticeResponse response) {

        }

        @Override
        public void occurException(Exception e) {

            Logger.e("occurException() -- exception is " + e);
        }
        
    }
    
    /**
     * A notice shows only if its visible flag is not "N", the current time is within its from-to
     * window, and the current user is not already in the stored viewer list for that notice id.
     */
    private boolean isShowNotice(GetNoticeResponse.NoticeData data) {
        if (data.isVisible.equals("N")) {
            return false;
        }
        String visibleTimeFrom = data.visibleTimeFrom;
        String visibleTimeTo = data.visibleTimeTo;

        // Window bounds are parsed as "yyyy-MM-dd HH:mm" in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendarFrom = Calendar.getInstance();
        Calendar calendarTo = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        try {
            calendarFrom.setTime(df.parse(visibleTimeFrom));
            calendarTo.setTime(df.parse(visibleTimeTo));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If now is before the start, hide the notice.
        int result1 = calendarNow.compareTo(calendarFrom);

        // 开始时间大于现在时间
        if (result1 == -1) {
            return false;
        }

        // 现在时间大于结束时间
        int result2 = calendarNow.compareTo(calendarTo);
        if (result2 == 1) {
            return false;
        }

        // Seen check: the record "noticeId:id&id" is split at ":" into the notice id and the
        // viewer list, and the list is split at "&".
        String employeeId = SmeCache.getLoginUser().id;
        String noticeId = data.id;
        mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String noticeInfo = mSp.getString(NOTICE_SHOW_INFO, "");
        if (noticeInfo != null && !noticeInfo.equals("")) {
            String lastNoticeId = noticeInfo.split(":")[0];
            
            if (noticeId.equals(lastNoticeId)) {
                // For example, stored "N1:E7&E9" with notice N1 hides it for E9 and shows it for
                // E5.
                String[] viewerIds = noticeInfo.split(":")[1].split("&");
                boolean hasSeen = false;
                for (String str : viewerIds) {
                    if (employeeId.equals(str)) {
                        hasSeen = true;
                        break;
                    }
                }
                if (hasSeen) {
                    return false;
                } else {
                    return true;
                }
            } 
        }

        // No record, or a record for a different notice, means the current notice has not been
        // seen.
        return true;
    }

    /**
     * First press shows the confirm-quit toast and opens a five-second window; a second press
     * inside it exits through the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (mIsBackPressedOnce) {
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            mIsExitApp = true;
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.common_confirm_quit_app, Toast.LENGTH_SHORT).show();
            mIsBackPressedOnce = true;
            
            mHandler.removeMessages(MSG_PRESSED_BACK_ONCE);
            // Any pending reset is removed first, so each first press gets a full five seconds.
            mHandler.sendEmptyMessageDelayed(MSG_PRESSED_BACK_ONCE, 5000);
        }
    }
}
