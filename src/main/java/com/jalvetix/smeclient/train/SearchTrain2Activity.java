/*
 * A train search screen where the user picks a departure place, an arrival place and a travel
 * date, and then opens TrainTicketActivity with them. onCreate runs initData, which fills places
 * from the intent in resign mode or from the newest train route in the database, and takes the
 * date from the intent or SmeCache. It then runs initView to bind the views and listeners, and
 * runs initApplyData when the intent carries "apply_from", which overwrites places and date from
 * approval extras. mFrom, mTo and mSelectDate are shared by the search, date, swap and city-result
 * handlers. isNormal records which TextView currently shows which place.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 火车票搜索界面
 * 
 *    增加了直接切换出发地和目的地的功能
 * 
 */
public class SearchTrain2Activity extends BaseActivity {
    
    /**
     * Passed to ChooseCity2Activity as the request code and switched on in onActivityResult to
     * decide which side the chosen city fills.
     */
    public static final int REQUEST_FOR_FROM_CITY = 201;
    public static final int REQUEST_FOR_TO_CITY = 202;
    
    /**
     * The same keys are read in resign mode and written when starting TrainTicketActivity, so the
     * ticket screen receives the places under the names this screen reads them by.
     */
    public static final String EXTRA_START_STATION = "start_station";
    public static final String EXTRA_DEST_STATION = "dest_station";
    
    /**
     * The only key the cache helpers act on; any other key reads null (outside approval mode) and
     * saves nothing.
     */
    public static final String TO_DATE = "to-date";
 
    /**
     * Either may be null when there is no history and no intent data; the search button checks for
     * that before searching.
     */
    protected Place mFrom;
    protected Place mTo;
    
    /**
     * Set only after initData and initView have finished, so both of those, including the first
     * updatePlace call, run as if not in approval mode.
     */
    protected boolean mFromApply;
    protected String mApplyCityFrom;
    protected String mApplyCityTo;
    
    /**
     * The date dialogs change this Calendar in place with setTimeInMillis rather than replacing
     * it.
     */
    protected Calendar mSelectDate;
    
    /**
     * Stay null unless initApplyData parsed both the start and end strings.
     */
    protected Calendar mApplyStartC;
    protected Calendar mApplyEndC;
    
    private boolean mIsResign;
    
    private Animation mExchangeBtnAnim;
    private TextView mFromName;
    private ImageView mExchangeBtn;
    private TextView mToName;
    
    /**
     * 出发地和目的地是否处于原始位置
     * */
    private boolean isNormal = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView and initApplyData look up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_train_activity);
        initData();
        initView();
        
        // 交换动画
        mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        
        // initApplyData has to run after initView, because it uses mExchangeBtn, mFromName and
        // mToName, which are still null before initView.
        if(getIntent()!=null && getIntent().hasExtra("apply_from")){
            mFromApply = true;
            initApplyData();
        }
    }
    
    /**
     * 初始化数据
     * */
    private void initData(){
        mFrom = null;
        mTo = null;
        // 从数据库中获取最近使用的路线
        Intent intent = getIntent();
        mIsResign = intent.getBooleanExtra("extra_is_resign", false);
        // Picks the train-capable route with the latest last_use_time. It stays null when there
        // are no rows or the query throws.
        RecentTravel recentTravel = null;
        try {
            Dao<RecentTravel, Integer> travelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
            recentTravel = travelDao.queryBuilder().orderBy("last_use_time", false)
                    .where().eq("support_train", true).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //判断是否是改签：是，使用IntentData的站点信息
        if(mIsResign){
            // A missing extra leaves the place null, and the search button then shows the "no from
            // or to" toast.
            mFrom = (Place) getIntent().getSerializableExtra(EXTRA_START_STATION);
            mTo = (Place) getIntent().getSerializableExtra(EXTRA_DEST_STATION);
        }else if (null != recentTravel) {
            mFrom = new Place();
            mFrom.setName(recentTravel.getFromName());
            mTo = new Place();
            mTo.setName(recentTravel.getToName());
            // Only the names come from the history row; both places are then passed to fillPlace
            // with the TrainStation class.
            Class<TrainStation> clazz = TrainStation.class;
            DatabaseHelper.instance().fillPlace(mFrom, clazz);
            DatabaseHelper.instance().fillPlace(mTo, clazz);
        }
        
        if(mIsResign){
            mSelectDate = (Calendar) intent.getSerializableExtra("extra_resign_leave_date");
        }else{
            mSelectDate = getLeaveDateFromCache(TO_DATE);
        }
        
        // 如果出发日期为空
        if (null == mSelectDate) {
            // Defaults to today and writes it back, so a later cache read in onStart or onResume
            // returns the same date instead of null.
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }
    }
    
    /**
     * 初始化审批信息
     * */
    private void initApplyData(){
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        String startDate  = getIntent().getStringExtra("start_date");
        String endDate  = getIntent().getStringExtra("end_date");
        
        // The places carry only the approved city names and are not passed to fillPlace, unlike
        // the ones built in initData.
        mFrom = new Place();
        mFrom.setName(mApplyCityFrom);
        
        mTo = new Place();
        mTo.setName(mApplyCityTo);
        
        //若是行程单类型的审批,出发地和目的地不能切换
        if (SmeCache.getCompany().isTripOrderType()) { 
            mExchangeBtn.setEnabled(false);
        }else {
            mExchangeBtn.setEnabled(true);
        }
        
        // Both strings are parsed before either field is set. A ParseException therefore leaves
        // mApplyStartC and mApplyEndC null and mSelectDate at its earlier value.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
            Date ds = sdf.parse(startDate);
            Date de = sdf.parse(endDate);
            
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(ds);
            
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(de);
            
            // A clone, so edits the date dialog makes to mSelectDate do not move the approval
            // start bound.
            mSelectDate = (Calendar) mApplyStartC.clone();
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        mFromName.setText(mApplyCityFrom);
        mToName.setText(mApplyCityTo);
        
        updateDate();
    }
    
    
    /**
     * 初始化界面
     * */
    private void initView(){
        TextView fromTitle = (TextView) findViewById(R.id.from_title);
        fromTitle.setText("出发地");
        TextView toTitle = (TextView)findViewById(R.id.to_title);
        toTitle.setText("目的地");
        
        // 出发地
        mFromName = (TextView) findViewById(R.id.from_name);
        
     // 改签状态下不能选择地点
        if(mIsResign){
            // Only the departure is locked in resign mode; the arrival can still be chosen, and
            // onActivityResult keeps mFrom unchanged then.
            mFromName.setEnabled(false);
            mFromName.setTextColor(getResources().getColor(R.color.dark_purple_text_color));
        }
        
        mFromName.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                gotoChooseCity(REQUEST_FOR_FROM_CITY);
            }
        });
        
        // 目的地
        mToName = (TextView) findViewById(R.id.to_name);
        mToName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChooseCity(REQUEST_FOR_TO_CITY);
            }
        });
        
        // 交换按钮
        mExchangeBtn = (ImageView) findViewById(R.id.swap_from_to);
        mExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = mFromName.getText().toString();
                String to = mToName.getText().toString();
                // The swap proceeds when at least one side has text. isNormal is flipped before
                // swapAnimation, which reads the new value to pick the direction.
                if (!TextUtils.isEmpty(from)||!TextUtils.isEmpty(to))  {
                  isNormal = !isNormal;
                  swapAnimation();   
                }
            }
        });
        //交换按钮是否可以
        if (mFromName.getText().equals("") || mToName.getText().equals("") || mIsResign) {
            // This runs before updatePlace fills in the names, and updatePlace sets the button
            // state again afterwards outside approval mode.
            mExchangeBtn.setEnabled(false);
        } else {
             mExchangeBtn.setEnabled(true);
        }
        
        updatePlace();
        updateDate();
        
        // 查询按钮
        View searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mFrom || null == mTo) {
                    Toast.makeText(SearchTrain2Activity.this,
                            R.string.no_from_or_to_where, Toast.LENGTH_SHORT).show();
                } else if (mFrom.equals(mTo)) {
                    Toast.makeText(SearchTrain2Activity.this,
                            R.string.same_from_and_to_where, Toast.LENGTH_SHORT).show();
                } else {
                    // The history write runs on its own thread so the database work is off the UI
                    // thread, while the search screen opens at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateTravelHistory();
                        }
                    }).start();
                    startSearch();
                }
            }
        });
        
        // 初始化动车票选择界面
        View dgOptionLayout = findViewById(R.id.dg_option_layout);
        dgOptionLayout.setVisibility(View.VISIBLE);
        
        View dateView = findViewById(R.id.depart_date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In approval trip-order mode the dialog is bounded by the approved start and end.
                // Otherwise the plain train dialog is used. Either callback copies the millis into
                // the existing mSelectDate, then saves and redraws.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {     
                    DateWidgetDlg.createForApply(SearchTrain2Activity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar selectDate) {
                            mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                            updateDateBySelector();
                        }
                    }, mApplyStartC, mApplyEndC, mSelectDate).show();
                }else {
                    DateWidgetDlg.createForTrain(SearchTrain2Activity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar selectDate) {
                            mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
                            updateDateBySelector();
                        }
                    }, mSelectDate).show();
                }
            }
        });
    
    }
  
    /**
     * 切换出发地和目的地
     * */
    private void swapAnimation(){
        // 设置出发地和目的地动画
        int distance = Math.abs(mToName.getLeft() - mFromName.getLeft() );
        // The distance is the horizontal gap between the two name views' left edges. For example,
        // left edges of 40 and 280 give 240, so each view slides exactly onto the other's spot.
        int y = 0;
        
        TranslateAnimation startAnimation;
        TranslateAnimation endAnimation;
        
        // When isNormal is false the views have just left their home spots and slide out by
        // distance. When it is true they start from the swapped offsets and return to 0.
        // setFillAfter keeps each view where its animation ends.
        if(!isNormal){
            startAnimation = new TranslateAnimation(0, distance, y, y);
            startAnimation.setDuration(300);
            startAnimation.setFillAfter(true);
            
            endAnimation = new TranslateAnimation(0, -distance, y, y);
            endAnimation.setDuration(300);
            endAnimation.setFillAfter(true);
          
        }else{
            startAnimation = new TranslateAnimation(distance, 0, y, y);
            startAnimation.setDuration(300);
            startAnimation.setFillAfter(true);
            
            endAnimation = new TranslateAnimation(-distance, 0, y, y);
            endAnimation.setDuration(300);
            endAnimation.setFillAfter(true);
        }
        
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                
            }
             
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            public void onAnimationEnd(Animation animation) {
                // The button is disabled for the 300 ms slide and re-enabled here. Gravity is
                // switched so each text aligns to the side of the screen it now sits on.
                mExchangeBtn.setEnabled(true);
                if (isNormal) {                    
                    mFromName.setGravity(Gravity.LEFT);
                    mToName.setGravity(Gravity.RIGHT);
                } else {
                    mToName.setGravity(Gravity.LEFT);
                    mFromName.setGravity(Gravity.RIGHT);
                }
            }
        });
        
        // Clears any earlier fill-after state before the new animations are attached.
        mFromName.clearAnimation();
        mToName.clearAnimation();
        mExchangeBtn.clearAnimation();
        
        mFromName.setAnimation(startAnimation);
        mToName.setAnimation(endAnimation);
        mExchangeBtn.setAnimation(mExchangeBtnAnim);
        mExchangeBtn.setEnabled(false);
        
        startAnimation.start();
        endAnimation.start();
        mExchangeBtnAnim.start();
        
        //交换出发地和目的地
        Place temp = mFrom;
        mFrom = mTo;
        mTo = temp;
    }
    
    /**
     * 更新最近路线
     * */
    private void updateTravelHistory(){
       try {
           String fromName = mFrom.getName();
           String toName = mTo.getName();
           Dao<RecentTravel, Integer> travelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
            // Looks for an existing train route with the same names so that repeat searches update
            // one row instead of adding duplicates.
            RecentTravel travel = travelDao.queryBuilder().where()
                    .eq("from_name", fromName).and()
                    .eq("to_name", toName).and().eq("support_train", true).queryForFirst();
            if (null == travel) {
                travel = new RecentTravel();
                travel.setFromName(fromName);
                travel.setToName(toName);
            }
            travel.setSupportTrain(true);
            // Stamping the current time makes this route the one initData's descending
            // last_use_time query returns next time.
            travel.setLastUseTime(new Date());
            Logger.e("updateTravelHistory() -- travel is " + travel);
            // Inserts a new row or updates the found one, so both branches above end in the same
            // call. A SQLException is only printed.
            travelDao.createOrUpdate(travel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    protected void updateDateBySelector() {
        // Saving before redrawing keeps SmeCache in step, because onStart and onResume reload the
        // date from it outside resign and approval mode.
        saveLeaveDateToCache(mSelectDate, TO_DATE);
        updateDate();
    }
    
    /**
     * 更新日期
     * */
    protected void updateDate() {
        TextView dateText = (TextView)findViewById(R.id.depart_date);
        TextView dayText = (TextView)findViewById(R.id.depart_day);
        // "M" prints the month without a leading zero and "dd" prints the day with two digits.
        dateText.setText(DateFormatUtils.format(mSelectDate,"M月dd日"));
        String hint = Util.getTodayOrTomorrow(mSelectDate.getTimeInMillis());
        // An empty hint from Util.getTodayOrTomorrow falls back to the weekday name formatted in
        // the Chinese locale.
        if (hint.equals("")) {
            dayText.setText(DateFormatUtils.format(mSelectDate,"E",Locale.CHINA) + "出发");
        } else {
            dayText.setText(hint + "出发");
        }
    }
    
    /**
     * 跳转到选择城市界面
     * */
    protected void gotoChooseCity(int code) {
        // In approval mode the approved city for the requested side is passed as an extra
        // argument. The title and side come from the request code, and 2 is passed in both
        // branches.
        if (mFromApply) {
            ChooseCity2Activity.launchFor(this, 
                    code == REQUEST_FOR_FROM_CITY?"出发城市":"到达城市", 
                    code, 2, 
                    code == REQUEST_FOR_FROM_CITY?mApplyCityFrom:mApplyCityTo );
        } else {
            ChooseCity2Activity.launchFor(this, 
                    code == REQUEST_FOR_FROM_CITY?"出发城市":"到达城市", 
                    code, 2);
        }
    }
    
    /**
     * 开始搜索
     * */
    protected void startSearch() {
        Intent intent = new Intent(this,TrainTicketActivity.class);
        intent.putExtra(EXTRA_START_STATION, mFrom);
        intent.putExtra(EXTRA_DEST_STATION, mTo);
        // Approval bounds are only forwarded in trip-order mode, the same condition the date
        // dialog uses.
        if (mFromApply && SmeCache.getCompany().isTripOrderType()) { 
            intent.putExtra("start_date", mApplyStartC);
            intent.putExtra("end_date",  mApplyEndC); 
        }
        
        // 是否有动车票选项
        CheckBox dgButton = (CheckBox) findViewById(R.id.dg_train_button);
        boolean isDg = false;
        if (dgButton.isChecked()) {
            isDg = true;
        }
        
        // 是否选择动车票
        if (isDg) {
            intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
        } else {
            intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
        }
        
        //改签添加标记和查询日期
        if(mIsResign){
            intent.putExtra("extra_is_resign", true);
            intent.putExtra("extra_resign_leave_date", mSelectDate);
        }
        
        startActivity(intent);
        
    }
    
    /**
     * 更新地点
     * */
    protected void updatePlace() {
        // With isNormal false, mFrom, which now holds the old arrival, is written into to_name.
        // That view has slid onto the left side, so the departure always shows on the left.
        TextView fromName = (TextView)findViewById(isNormal ? R.id.from_name : R.id.to_name);
        if (null != mFrom) { 
            fromName.setText(mFrom.getName());
        } else {
            fromName.setText("");
        }
        
        TextView toName = (TextView)findViewById(isNormal ? R.id.to_name : R.id.from_name);
        if (null != mTo) {
            toName.setText(mTo.getName());
        } else {
            toName.setText("");
        }
        
        // In approval mode the button state set by initApplyData from the company's trip-order
        // flag is left as it is.
        if (!mFromApply) {
            if (fromName.getText().equals("") || toName.getText().equals("") || mIsResign) {
                mExchangeBtn.setEnabled(false);
            } else {
                 mExchangeBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.title_train_search);
    }
      
    @Override
    protected void onStart() {
        super.onStart();
        // In resign and approval mode the date already held is kept. Otherwise the cache wins, so a date
        // chosen on another screen shows up here.
        if(!mIsResign && !mFromApply)
            mSelectDate = getLeaveDateFromCache(TO_DATE);
        updateDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!mIsResign && !mFromApply)
            mSelectDate = getLeaveDateFromCache(TO_DATE);
        // In approval mode getLeaveDateFromCache returns the approval start whenever it was
        // parsed. Otherwise it may return null, which resets the date to today.
        if (null == mSelectDate) {
            mSelectDate = Calendar.getInstance();
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        } else if(mFromApply){
            // Writes the approval date back so SmeCache holds the same date this screen shows.
            saveLeaveDateToCache(mSelectDate, TO_DATE);
        }
        updateDate();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser leaves both places and the screen unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        
        switch (requestCode) {
        case REQUEST_FOR_FROM_CITY:
        case REQUEST_FOR_TO_CITY: {
            Place place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
            Place place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
            
            // Both extras set means the chooser returned a full route. In resign mode only the
            // arrival is taken, so the locked departure stays as it is.
            if (null != place1 && null != place2) {
                if (mFromApply) {
                    mFrom = place1;
                    mTo = place2;
                }else {
                    if (!mIsResign) {
                        mFrom = place1;
                    }
                    mTo = place2;
                }
            } else if (REQUEST_FOR_FROM_CITY == requestCode) {
                if (mFromApply) {
                    if (place1 != null) {
                        mFrom = place1;
                    }
                }else {
                    // Outside approval mode a null result clears that side. In approval mode a
                    // null result is ignored and the previous place stays.
                    mFrom = place1;
                }
            } else if (REQUEST_FOR_TO_CITY == requestCode) {
                if (mFromApply) {
                    if (place1 != null) {
                        mTo = place1;
                    }
                }else {
                    mTo = place1;
                }
            }
            updatePlace();
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * 判断选择的日期是否合法
     * */
    protected boolean isDateValid(Calendar selectDate) {
        boolean valid = true;
        Calendar now = Calendar.getInstance();
        // A past date is rejected only when it is not today, so an earlier time on the current day
        // is still allowed.
        if (!DateUtils.isSameDay(now, selectDate) && selectDate.before(now)) {
            valid = false;
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
        } else {
            // The limit is today plus 29 days. Day 29 is accepted and day 30 is rejected, which
            // matches the "30 days" in the message when today counts as the first day.
            now.add(Calendar.DAY_OF_YEAR, 29);
            if (!DateUtils.isSameDay(now, selectDate)&& now.before(selectDate)) {
                valid = false;
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append("最多提前").append(30).append("天预订");
                Toast.makeText(this,descBuilder.toString(),Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }
    
    /**
     * 从缓存获取日期
     * */
    protected Calendar getLeaveDateFromCache(String key) {
        // With a parsed approval start, every key returns a fresh clone of it, so callers may
        // change the result without moving the bound.
        if(mFromApply && mApplyStartC != null){
            return (Calendar) mApplyStartC.clone();
        }else if (TO_DATE.equals(key)) {
            return SmeCache.getTrainLeaveDate();
        }
        return null;
    }

    /**
     * 保存日期到缓存
     * */
    protected void saveLeaveDateToCache(Calendar selectDate, String key) {
        if (TO_DATE.equals(key)) {
            SmeCache.setTrainLeaveDate(selectDate);
        }
    }
  
}
