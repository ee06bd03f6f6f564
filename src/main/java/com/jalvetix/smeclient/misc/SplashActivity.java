/*
 * Runs the launch screen. On a first run it opens the guidance screen after a delay. Otherwise it
 * tries to log in with stored credentials, and on success it chains company, assessor and
 * employee-detail requests into SmeCache; only the company reply moves on to Main2Activity. In
 * parallel it refreshes the flight city, train station, hotel city and international hotel city
 * tables by sending each table's stored version. A background thread checks a remote route
 * document and stores newer content. Delayed navigation goes through one static Handler, which
 * onDestroy clears.
 */
package com.jalvetix.smeclient.misc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.response.CompanyResponse;
import com.jalvetix.common.response.GetAssessorResponse;
import com.jalvetix.common.response.GetEmployeeDetailResponse;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.City;
import com.jalvetix.flight.response.GetCityListResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.hotel.domain.HotelCity;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.product.sme.HotelClientService.HotelServiceType;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.TmcUpdateService;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.ChannelUtil;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.response.GetStationListResponse;
import com.jalvetix.update.UpdateAgent;
import com.jalvetix.util.Preference;
import com.jalvetix.util.Utils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 * 启动页, 第一次安装程序显示引导页, 后面进入登录页(有缓存跳过登录)
 */
public class SplashActivity extends BaseActivity {
    
    /**
     * Static, so it outlives any one instance. onDestroy removes every pending callback so a
     * delayed navigation cannot start an activity after this one is destroyed.
     */
    private static Handler mSplashHandler = new Handler();
    /**
     * Delay in milliseconds before the delayed navigations fire, so the splash stays up for two
     * seconds on the guidance and no-credentials paths.
     */
    private final int SPLASH_TIME = 2000;
    private LocateHelper mLocateHelper;
    /**
     * Roles from the login reply. They are assigned before the company request is sent, so
     * companyListener can read them when it runs.
     */
    private List<String> mRoles;
    UpdateAgent mUpdateAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置umeng SDK
        UmengUtil.openActivityDurationTask(false);

        // 设置服务地址
        Constant.CURRENT_HOST.url = System.getProperty("travel.host", "http://www.travel-portal.example");

        setContentView(R.layout.splash);

        // init database
        DatabaseHelper.instance().getWritableDatabase();

        // A true flag means the guidance screen is still due. The flag is set to false right after
        // that screen is started, so later launches take the autoLogin branch.
        if(Preference.getBoolean("USER_GUIDANCE")) {
            mSplashHandler.postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(SplashActivity.this, UserGuidanceActivity.class));
                    Preference.putBoolean("USER_GUIDANCE", false);
                    finish();
                }
            }, SPLASH_TIME);
        } else {
            // Whether this leads to the login screen or the main screen is settled asynchronously
            // inside autoLogin.
            autoLogin();
        }

        // These four refreshes run on both branches. Each one rewrites its table only when the
        // reply carries non-empty data. Failures and exceptions are ignored, so the existing
        // tables are kept.
        updateFlightCity();
        updateTrainStation();
        updateHotelCity();
        updateInternationalHotelCity();

        // checkRoute makes blocking HTTP calls, so it runs on its own thread. Any exception is
        // printed and dropped, which leaves the stored route and its version as they were.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkRoute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        
        // The channel from ChannelUtil, with "ika" passed in, is handed to the analytics
        // configuration.
        String channel = ChannelUtil.getChannel(this, "ika");
        AnalyticsConfig.setChannel(channel);
    }
    
    /**
     * Reads the company id from SmeCache.getLoginUser(), so a login user must already be cached
     * before this is called.
     */
    private void updateTmcInfo() {
        Intent intent = new Intent(this, TmcUpdateService.class);
        intent.putExtra("extra.tmc.company-id", SmeCache.getLoginUser().getBelongCompanyId());
        startService(intent);
    }
    
    /**
     * Loads a Base64-encoded logo from preferences, or the launcher icon when none is stored. It
     * sizes the ImageView to a fixed width while keeping the image's aspect ratio, then shows the
     * stored name or the default string resource.
     */
    private void showTmcLogo() {
        String data = Preference.get("tmc.logo");
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(data)) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            byte[] bitmapArray = Base64.decode(data, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode; the null check below then
            // leaves the logo view unchanged.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        
        ImageView logo = (ImageView) findViewById(R.id.logo);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int displayWidth = Util.dp2Px(this, 98);
            // Height follows the aspect ratio. For example, if dp2Px gives 294, a 200x100 bitmap
            // becomes 294*100/200 = 147 pixels high. The integer division truncates.
            int displayHeight = displayWidth * height / width;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            params.width = displayWidth;
            params.height = displayHeight;
            logo.setImageBitmap(bitmap);
            logo.setVisibility(View.VISIBLE);
        }
        
        String name = Preference.get("tmc.name");
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.tmc_name);
        }
        TextView title = (TextView) findViewById(R.id.name);
        title.setText(name);
        title.setVisibility(View.VISIBLE);
    }

    private void startLocate() {
        if (mLocateHelper == null) {
            // Created lazily, once per activity instance. The cast requires the application object
            // to be a SmeApplication.
            mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        }
        mLocateHelper.startLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are keyed by the simple class name so that onPause closes the page
        // this call opened.
        UmengUtil.onPageStart(getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
        UmengUtil.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashHandler.removeCallbacksAndMessages(null);
    }
    
    private boolean hasNewVersion(String versionCode, String minVerison) {
        // The first argument is the current version and the second is the minimum. The result is
        // true only when the minimum's value from getVersionValue is strictly greater than the
        // current one.
        return Utils.getVersionValue(minVerison) > Utils.getVersionValue(versionCode);
    }

    /**
     * Uses the stored user name and password. If either is missing, the login screen opens after
     * the splash delay. Otherwise it calls LOGIN, and on success the company listener decides
     * where to go.
     */
    private void autoLogin() {
        String userName = Preference.get("user_name");
        String userPwd = Preference.get("user_pwd");
        // Resets the cached review order count to -1 on every auto-login attempt, before any
        // request is made.
        SmeCache.setReviewOrderNum(-1);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
            mSplashHandler.postDelayed(new Runnable() {
                public void run() {
                    Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }, SPLASH_TIME);
        } else {
            // The trailing arguments, user name and password, are the request parameters for
            // LOGIN.
            FlightController.call(Boolean.FALSE, SmeService.LOGIN, new ControllerListener<LoginResponse>() {

                @Override
                public void succeed(LoginResponse response) {
                    // Only a successful reply is acted on. The three follow-up calls take their
                    // ids from the login data.
                    if (response != null && response.isSuccessful()) {
                        // The user must be cached first, because the employee-detail call reads
                        // SmeCache.getLoginUser().id and the assessor and detail listeners modify
                        // that same cached object.
                        SmeCache.setLoginUser(response.getData());
                        mRoles = response.getData().getRoles();
                        // Of these three calls, only the company reply navigates. The assessor and
                        // employee-detail replies may arrive later and still update the cached
                        // user.
                        FlightController.call(Boolean.FALSE, SmeService.GET_COMPANY,
                                companyListener, response.getData().getBelongTmcId(), response.getData().getBelongCompanyId());
                        FlightController.call(Boolean.FALSE, SmeService.GET_ASSESSOR,
                                getAssessorListener, response.getData().getId());
                        FlightController.call(Boolean.FALSE, SmeService.GET_EMPLOYEE_DETAIL,
                                employeeDetailListener, SmeCache.getLoginUser().id);

                    }
                }

                @Override
                public void fail(int code, String message, LoginResponse response) {
                    // A rejected login shows the server message and falls back to manual login.
                    showToast(message);
                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }

                @Override
                public void occurException(Exception exception) {
                    showToast(R.string.message_login_failed);
                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
            }, userName, userPwd);
        } 
    }



    /**
     * Caches the company and its trip-order-fee choice, derives the privacy flag, then opens
     * Main2Activity. Both failure paths send the user back to LoginActivity.
     */
    ControllerListener<CompanyResponse> companyListener = new ControllerListener<CompanyResponse>() {

        @Override
        public void succeed(CompanyResponse response) {
            // Assumes both the reply and its nested data are present; there is no null check here,
            // unlike the other listeners.
            Company company = response.getData().getData();
            SmeCache.setTripOrderFeeChoose(company.isTripOrderFeeChoose());
            SmeCache.setCompany(company);
            // Privacy is enforced only when the company enables it and the user lacks
            // ROLE_EMPLOYEE_MANAGE. For example, with protection on and roles of just
            // ROLE_EMPLOYEE the flag is true; adding ROLE_EMPLOYEE_MANAGE makes it false.
            if (company.isPrivacyProtection() && !mRoles.contains("ROLE_EMPLOYEE_MANAGE")) {
                SmeCache.setPrivacyProtected(true);
            } else {
                SmeCache.setPrivacyProtected(false);
            }
            Intent mainIntent = new Intent(SplashActivity.this, Main2Activity.class);
            startActivity(mainIntent);
            finish();
        }

        @Override
        public void fail(int code, String message, CompanyResponse response) {
             showToast(message);
             startActivity(new Intent(SplashActivity.this, LoginActivity.class));
             finish();
        }

        @Override
        public void occurException(Exception exception) {
            showToast(R.string.message_login_failed);
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };

    /**
     * Copies the first assessor's name onto the cached user. An empty or missing list leaves the
     * name unchanged, and errors are ignored because navigation does not wait on this reply.
     */
    ControllerListener<GetAssessorResponse> getAssessorListener = new ControllerListener<GetAssessorResponse>() {

        @Override
        public void succeed(GetAssessorResponse response) {
            if (response != null && response.getData() != null
                && response.getData().data != null && response.getData().data.size() > 0) {
                SmeCache.getLoginUser().assessorName = response.getData().data.get(0).assessorName;
            }
        }

        @Override
        public void fail(int code, String message, GetAssessorResponse response) {
        }

        @Override
        public void occurException(Exception exception) {
        }
    };

    /**
     * Copies mobile and department from the employee detail onto the cached user. It creates an
     * Expand when none exists, so that allowancesDay always has somewhere to be stored.
     */
    ControllerListener<GetEmployeeDetailResponse> employeeDetailListener = new ControllerListener<GetEmployeeDetailResponse>() {

        @Override
        public void succeed(GetEmployeeDetailResponse response) {

            Employee user = SmeCache.getLoginUser();
            // The reply and its outer data are dereferenced without checks; only the inner DTO is
            // tested for null.
            EmployeeDTO dto = response.getData().getData();
            if (dto != null) {
                user.mobile = dto.getMobile();
                user.deptName = dto.getDeptName();
                if (user.getExpand() == null) {
                    user.setExpand(new Employee.Expand());
                }
                EmployeeDTO.EmployeeExtend extend = dto.getExtend();
                if (extend != null) {
                    user.getExpand().allowancesDay = extend.getAllowancesDay();

                }
            }
        }

        @Override
        public void fail(int code, String message, GetEmployeeDetailResponse response) {

        }

        @Override
        public void occurException(Exception exception) {

        }
    };

    /** 更新酒店城市信息 */
    private void updateHotelCity() {

        // The stored version is sent as the trailing request argument. The table is rebuilt only
        // when the reply code is 0 and the city list is non-empty, using the version the reply
        // reports.
        final int localVersion = Preference.getInt("HOTEL_CITY_VERSION");
        HotelController.call(Boolean.FALSE, HotelServiceType.GET_LATEST_CITIES,
                new ControllerListener<GetHotelCityListResponse>() {

                    @Override
                    public void succeed(GetHotelCityListResponse response) {
                        if ((response != null) && (response.getCode() == 0)) {
                            List<HotelCity> data = response.getCities();
                            if ((data != null) && (data.size() != 0)) {
                                DatabaseHelper.instance().initHotelCityTable(
                                        DatabaseHelper.instance().getWritableDatabase(), data,
                                        response.getVersion());
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetHotelCityListResponse response) {
                    }

                    @Override
                    public void occurException(Exception exception) {
                    }
                }, localVersion);
    }


    /** 更新国际酒店城市信息 */
    private void updateInternationalHotelCity() {

        // Same flow as the domestic hotel cities, but keyed by its own stored version and written
        // to the international table.
        final int localVersion = Preference.getInt("INTERNATIONAL_HOTEL_CITY_VERSION");
        HotelController.call(Boolean.FALSE, HotelServiceType.GET_LATEST_INTERNATIONAL_CITIES,
                new ControllerListener<GetInternationalHotelCityListResponse>() {

                    @Override
                    public void succeed(GetInternationalHotelCityListResponse response) {
                        if ((response != null) && (response.getCode() == 0)) {
                            List<HotelCity> data = response.getCities();
                            if ((data != null) && (data.size() != 0)) {
                                DatabaseHelper.instance().initInternationalHotelCityTable(
                                        DatabaseHelper.instance().getWritableDatabase(), data,
                                        response.getVersion());
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetInternationalHotelCityListResponse response) {
                    }

                    @Override
                    public void occurException(Exception exception) {
                    }
                }, localVersion);
    }

    private void updateFlightCity() {
        // Unlike the hotel refreshes, there is no reply-code check here. The city list is taken
        // from the nested data and written only when it is non-empty, with the nested version.
        final int localVersion = Preference.getInt("FLIGHT_CITY_VERSION");
        FlightController.call(Boolean.FALSE, SmeService.GET_LATEST_CITY,
                new ControllerListener<GetCityListResponse>() {

                    @Override
                    public void succeed(GetCityListResponse response) {
                        if (response != null) {
                            List<City> data = response.getData().data;
                            if (data != null && data.size() > 0) {
                                DatabaseHelper.instance().initCityTable(
                                        DatabaseHelper.instance().getWritableDatabase(), data,
                                        response.getData().version);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetCityListResponse response) {
                    }

                    @Override
                    public void occurException(Exception exception) {
                    }
                }, localVersion);
    }

    /**
     * Static nested class, so it holds no reference to the activity. Station data arrives as one
     * string, and a null or empty string leaves the station table as it is.
     */
    static class MyStationListener implements ControllerListener<GetStationListResponse> {

        @Override
        public void succeed(GetStationListResponse response) {
            Log.e("test", "load over");
            if (response != null) {
                String data = response.getData().getValue();
                if (data != null && !data.equals("")) {
                    DatabaseHelper.instance().initTrainStationTable(
                            DatabaseHelper.instance().getWritableDatabase(), data,
                            response.getData().getVersion());
                }

            }

        }

        @Override
        public void fail(int code, String message, GetStationListResponse response) {
        }

        @Override
        public void occurException(Exception exception) {
        }
    }

    private void updateTrainStation() {
        // The stored station version is sent so the server can compare it against its own.
        final int localVersion = Preference.getInt("TRAIN_STATION_VERSION");
        FlightController.call(Boolean.FALSE, SmeService.GET_LATEST_STATION, new MyStationListener(),
                localVersion);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends a GET for /notes/version.json to the route host, with tag, platform, product, app
     * versionName and channel as query pairs. It reads the remote "version" and fetches the note
     * with the returned "id" whenever that differs from the stored ROUTE_VERSION.
     */
    private void checkRoute() throws IOException, PackageManager.NameNotFoundException, JSONException {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        PairSet params = new PairSet();
        params.put("tag", "route-dongfeng");
        params.put("platform", "Android");
        params.put("product", "sme");
        params.put("version", packageInfo.versionName);
        params.put("channel", "ika");

        Request request = new Request("GET", "/notes/version.json", params);
        Http http = new Http(new Host(System.getProperty("travel.routeHost", "http://app.route-notes.example")));
        String jsonText = http.sendRequestToGetResponse(request);
        if (!TextUtils.isEmpty(jsonText)) {
            JSONObject json = new JSONObject(jsonText);
            long version = json.getLong("version");

            long localVersion = Preference.getLong("ROUTE_VERSION");
            // Any difference triggers an update, not just a newer version. For example, stored 5
            // and remote 4 still fetches, while stored 5 and remote 5 does nothing.
            if (localVersion != version) {
                int id = json.getInt("id");
                updateRoute(version, id);
            }
        }
    }

    private void updateRoute(long version, int id) throws IOException, JSONException {
        // The id fills the path, so id 12 becomes "/notes/12.json".
        Request request = new Request("GET", String.format("/notes/%1$d.json", id));
        Http http = new Http(new Host(System.getProperty("travel.routeHost", "http://app.route-notes.example")));
        String jsonText = http.sendRequestToGetResponse(request);
        if (!TextUtils.isEmpty(jsonText)) {
            JSONObject json = new JSONObject(jsonText);
            // With org.json, getJSONObject throws JSONException when "content" is missing or not
            // an object. That exception propagates to the catch in onCreate, and nothing is
            // stored.
            JSONObject content = json.getJSONObject("content");
            if (content != null) {
                // The content is written before the version, so if anything fails between fetch
                // and store, the old version remains and the next launch retries. The router is
                // refreshed only after both values are saved.
                Preference.put("ROUTE", content.toString());
                Preference.putLong("ROUTE_VERSION", version);
                HybridRouterManager.refreshRouter();
            }
        }
    }
}
