/*
 * Runs a flight search form for domestic or international tickets: it collects origin,
 * destination, an optional transfer city, dates, trip type, passenger count and a cabin filter,
 * then stores them in FlightCache and opens a result list. onCreate calls initDate first, which
 * loads cached dates and the last route from the database or SharedPreferences. It then calls
 * initView, which binds the widgets and shows those values. When the intent carries "apply_from",
 * initApplyData runs last and replaces the cities and dates with the extras. onClick handles
 * trip-type tabs, date dialogs, pickers and the search button, and city and cabin picks come back
 * through onActivityResult. The Place fields, the three Calendars, mReturnType and isNormal are
 * shared by all of these.
 */
package com.jalvetix.smeclient.flight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class SearchFlight2Activity extends BaseActivity {
	/** 标题的 extra 键名；下面两个常量用于区分国内、国际机票 */
	public static final String TITLE = "search_title";
	/**
	 * initDate compares the title extra with TITLE_NATIONAL only, so any other title, including a
	 * missing one, makes the screen international (flightType 2).
	 */
	public static final String TITLE_INTERNATIONAL = "国际机票";
	public static final String TITLE_NATIONAL = "国内机票";

	/** 选择出发地或 出发地中转城市的 code */
	public static final int CHOOSE_FROM_CITY_CODE = 201;
	/** 选择到达地的 code */
	public static final int CHOOSE_TO_CITY_CODE = 202;
	/** 选择中转城市的 code */
	public static final int CHOOSE_MID_CITY_CODE = 203;
	/** 由仓位选择后跳转的code */
	private static final int REQUEST_CHOOSE_CABIN = 4;

	/** 启动本activity的入口 */
	public static void launch(Context context, String titleStr) {
		// The title extra labels the action bar and also decides domestic or international in
		// initDate, so callers should pass one of the two constants.
		Intent intent = new Intent(context, SearchFlight2Activity.class);
		intent.putExtra(TITLE, titleStr);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_flight2);
		mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// initDate must come before initView because initView shows the cities and dates it loads.
		// initApplyData comes last because it writes into views found by initView and falls back
		// to initDate's Calendars when the extra dates don't parse.
		initDate();
		initView();
		if (getIntent() != null && getIntent().hasExtra("apply_from")) {
			mFromApply = true;
			initApplyData();
		}
	}

	@Override
	protected String getActionBarTitle() {
		// getStringExtra returns null when the activity was started without the title extra.
		String title = this.getIntent().getStringExtra(TITLE);
		return title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 清除缓存和筛选条件
		FlightCache.clearCaches();
		SmeCache.getFlightFilter().clear();
	}

	/** 记录用户选择的去程单程日期 */
	protected Calendar mSelectDate;
	/** 记录用户选择的返程日期 */
	protected Calendar mSelectBackDate;
	
	/** 单程 */
	protected Calendar mSingleDate;

	/** 1 单程 2 往返 3 联程 */
	private int mReturnType = 1;
	/** 出发地 */
	private Place mFromP;
	/** 目的地 */
	private Place mToP;
	/** 中转城市 */
	private Place mMidP;

	/** 1国内; 2国际 */
	private int flightType = 1;
	/** 乘机人数 */
	private int mPassNum = 1;

	/** 舱位筛选 */
	TextView mCabinFilterTxv;
	/** 显示乘机人数 */
	TextView mPassengerNumTxv;
	/**
	 * Departure date and weekday, return (or transfer) date and weekday. updateDateView fills
	 * them, and the weekday view shows Util.getTodayOrTomorrow's hint instead whenever that hint
	 * is not empty.
	 */
	TextView mDepDateTxv, mDepWeekTxv, mBackDateTxv, mBackWeekTxv;
	/** 出发城市名称和到达城市名称 */
	TextView mFromName, mToName;
	/** 中转城市 */
	TextView mMidName;
	/** 交换出发、到达城市的按钮 */
	ImageView mExchangeBtn;
	/** 当前选择的舱位文字 */
	private String mSelectCabinText;

	/** 公务员票价 */
	CheckBox isCivilCb;

	/** 单程、往返、联程的选择布局 */
	LinearLayout roundLl;
	/** 交换按钮自旋转动画 */
	private Animation mExchangeBtnAnim;

	/** 出发、到达城市是否处于原始位置（未交换） */
	private boolean isNormal = true;

	/**
	 * Three cabin labels filled in initDate. Index 0 is the default selection. The whole array
	 * goes to the cabin popup, and onActivityResult matches the returned label against it by text.
	 */
	private final String[] cabinArray = new String[3];

	/** 是否由出差申请进入 */
	protected boolean mFromApply;
	/** 记录出差申请或出差报销是需显示的开始日期 */
	protected Calendar mApplyStartC;
	/** 记录出差申请或出差报销是需显示的结束日期 */
	protected Calendar mApplyEndC;
	/**
	 * City names taken from the "apply_from" and "apply_to" extras. initApplyData and
	 * getTripSiteGroup match them to Places by name.
	 */
	protected String mApplyCityFrom;
	protected String mApplyCityTo;

	/**
	 * Value handed to FlightCache.setCabinFilterType. initDate starts it at 23 for the first
	 * label, and onActivityResult picks 23, 21 or 22 from the chosen label.
	 */
	private int mCabinIndex;

	/**
	 * Filled only by initApplyData's query, so it stays empty on a normal launch or when that
	 * query throws, and getTripSiteGroup's callback then matches nothing.
	 */
	List<? extends Place> allPlaces = new ArrayList<Place>();

	private void initApplyData() {

		mApplyCityFrom = getIntent().getStringExtra("apply_from");
		mApplyCityTo = getIntent().getStringExtra("apply_to");
		String startDate = getIntent().getStringExtra("start_date");
		String endDate = getIntent().getStringExtra("end_date");
		// For trip-order companies the swap button is disabled, so the applied origin and
		// destination cannot trade places.
		if (SmeCache.getCompany().isTripOrderType()) {
			mExchangeBtn.setEnabled(false);
		}

		// Hides the round-trip tab, which leaves only the one-way and multi-leg tabs.
		findView(R.id.flight_search_both_rl).setVisibility(View.GONE);

		// 在数据库取数据
		try {
			Dao<? extends Place, Integer> placeDao = DatabaseHelper.instance().getFlightCityDao();
			// The lookup loads every flight city ordered by pinyin, then name, and scans until
			// both names have matched. For example, with from "上海" and to "北京", count goes 2→1→0
			// and the loop stops. A name with no match leaves that Place as initDate set it.
			allPlaces = placeDao.queryBuilder().orderByRaw("pinyin,name").query();
			int count = 2;
			for (Place place : allPlaces) {
				if (mApplyCityFrom.equals(place.getName())) {
					mFromP = place;
					count--;
				}
				if (mApplyCityTo.equals(place.getName())) {
					mToP = place;
					count--;
				}
				if (count == 0) {
					break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			// If either date is missing or fails to parse, both fall back to the dates set up in
			// initDate, so the formatting and clone calls below have values to use.
			Date ds = sdf.parse(startDate);
			Date de = sdf.parse(endDate);
			mApplyStartC = Calendar.getInstance();
			mApplyStartC.setTime(ds);

			mApplyEndC = Calendar.getInstance();
			mApplyEndC.setTime(de);
		} catch (Exception e) {
			e.printStackTrace();
			mApplyStartC = (Calendar) mSelectDate.clone();
			mApplyEndC = (Calendar) mSelectBackDate.clone();
		}

		// The labels show the applied names right away, whether or not a Place matched; the async
		// calls below may replace them with a group site.
		mFromName.setText(mApplyCityFrom);
		mToName.setText(mApplyCityTo);
		getTripSiteGroup(true, mApplyCityFrom);
		getTripSiteGroup(false, mApplyCityTo);

		// "M月dd日" leaves the month unpadded but pads the day, so 5 March shows as "3月05日". "E"
		// gives the short weekday name in the device locale.
		mDepDateTxv.setText(DateFormatUtils.format(mApplyStartC, "M月dd日", Locale.getDefault()));
		mDepWeekTxv.setText(DateFormatUtils.format(mApplyStartC, "E", Locale.getDefault()));
		mBackDateTxv.setText(DateFormatUtils.format(mApplyEndC, "M月dd日", Locale.getDefault()));
		mBackWeekTxv.setText(DateFormatUtils.format(mApplyEndC, "E", Locale.getDefault()));

		// Clones keep later date-dialog edits to mSelectDate and mSelectBackDate from changing
		// mApplyStartC and mApplyEndC, which are passed separately to the apply dialogs and to the
		// list screen.
		mSelectDate = (Calendar) mApplyStartC.clone();
		mSelectBackDate = (Calendar) mApplyEndC.clone();
	}

	/**
	 * Asks the server for the apply-city group of cityName, using the login user's id. For each
	 * returned entry with validity 1, it looks for the Place in allPlaces whose name equals
	 * siteName and sets it as origin (isFrom) or destination, updating the label. Later valid
	 * entries overwrite earlier ones, so the last match wins. The fail and exception callbacks do
	 * nothing, so the names set in initApplyData stay.
	 */
	private void getTripSiteGroup(final boolean isFrom, String cityName) {
		FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP,
				new ControllerListener<GetApplyCityGroupResponse>() {

					@Override
					public void succeed(GetApplyCityGroupResponse response) {
						if (response != null && response.data != null && response.data.data != null) {
							List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = response.data.data;
							for (GetApplyCityGroupResponse.ApplyCityGroup applyCityGroup : applyCityGroups) {
								if (applyCityGroup.validity == 1) {
									for (Place place : allPlaces) {
										if (place.getName().equals(applyCityGroup.siteName)) {
											if (isFrom) {
												mFromP = place;
												mFromName.setText(place.getName());
											} else {
												mToP = place;
												mToName.setText(place.getName());
											}
											break;
										}
									}
								}
							}
						}
					}

					@Override
					public void fail(int errorCode, String message, GetApplyCityGroupResponse response) {
					}

					@Override
					public void occurException(Exception exception) {
					}
				}, SmeCache.getLoginUser().id, "2", cityName);

	}

	private void initDate() {
		// Any title other than the national one is treated as international.
		flightType = TITLE_NATIONAL.equals(getIntent().getStringExtra(TITLE)) ? 1 : 2;

		cabinArray[0] = "不限舱位";
		cabinArray[1] = "经济舱";
		cabinArray[2] = "头等舱/公务舱";

		mSelectCabinText = cabinArray[0];
		// 23 is the value onActivityResult also pairs with cabinArray[0].
		mCabinIndex = 23;

		// 第一步，先取出出发时间到缓存中
		if (FlightCache.getStartC() != null) {
			// 有缓存 取出缓存初始化的初始时间
			mSelectDate = FlightCache.getStartC();
		} else {
			// 无缓存 使用当天时间初始化
			mSelectDate = Calendar.getInstance();
			FlightCache.setStartC(mSelectDate);
		}
		// 单程时间
		if (FlightCache.getTempC() != null) {
			mSingleDate = FlightCache.getTempC();
		}
		else {
			if (getIntent() != null && getIntent().hasExtra("apply_from")) {
				String startDate = getIntent().getStringExtra("start_date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				try {
					Date ds = sdf.parse(startDate);
					mSingleDate = Calendar.getInstance();
					mSingleDate.setTime(ds);
				} catch (Exception e) {
					e.printStackTrace();
					mSingleDate = Calendar.getInstance();
				}
				FlightCache.setStartC(mSingleDate);
			}else{
				mSingleDate = Calendar.getInstance();
				FlightCache.setStartC(mSingleDate);
			}
			
		}
		// 第二步，取出返回时间到缓存中
		mSelectBackDate = FlightCache.getReturnC();
		// The reset also runs when a cached return date is earlier than mSelectDate, not only when
		// none exists. The result is written back to FlightCache so that reopening the screen
		// reuses it.
		if (mSelectBackDate == null || mSelectBackDate.before(mSelectDate)) {
			// 没有设置返程时间
			// 默认为去程时间后一天，不合法时与去程时间同天
			mSelectBackDate = Calendar.getInstance();
			mSelectBackDate.setTimeInMillis(mSelectDate.getTimeInMillis());
			mSelectBackDate.add(Calendar.DAY_OF_MONTH, 1);
			
			if (!new FlightDateValidator(mSelectBackDate).validate()) {
				mSelectBackDate.add(Calendar.DAY_OF_MONTH, -1);
			}
			FlightCache.setReturnC(mSelectBackDate);
		}

		// 第三步，取出历史行程
		if (flightType == 1) {
			try {
				// 国内历史城市
				Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
				RecentTravel lastTravel =
						recentTravelDao.queryBuilder().orderBy("last_use_time", false)
								.where().eq("support_flight", true)
								.queryForFirst();

				if (lastTravel != null) {
					mFromP = new Place();
					mFromP.setName(lastTravel.getFromName());
					mToP = new Place();
					mToP.setName(lastTravel.getToName());

					Class<FlightCity> clazz = FlightCity.class;
					DatabaseHelper.instance().fillPlace(mFromP, clazz);
					DatabaseHelper.instance().fillPlace(mToP, clazz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			// 国际历史城市
			// 获取缓存
			SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
			String searchHistoriesStr = sp.getString("interFlightSearchHistory", "");
			if (!searchHistoriesStr.equals("")) {
				String[] searchHistoriesArray = searchHistoriesStr.split("\\|");
				if (searchHistoriesArray[0] != null && !searchHistoriesArray[0].equals("")) { // 历史洲际航班
					String fromName = searchHistoriesArray[0].split(";")[0];
					String fromCode = searchHistoriesArray[0].split(";")[1];
					String fromType = searchHistoriesArray[0].split(";")[2];
					String toName = searchHistoriesArray[0].split(";")[3];
					String toCode = searchHistoriesArray[0].split(";")[4];
					String toType = searchHistoriesArray[0].split(";")[5];
					mFromP = new Place();
					mFromP.setName(fromName);
					mFromP.setCode(fromCode);
					mFromP.setType(fromType);
					mToP = new Place();
					mToP.setName(toName);
					mToP.setCode(toCode);
					mToP.setType(toType);
				}
			}
		}
	}

	private void initView() {
		// 第一步，初始化顶部
		roundLl = (LinearLayout) findView(R.id.flight_search_type_ll);

		// 第二步，初始化中部
		// 乘机人数
		RelativeLayout passengerNumRl = (RelativeLayout) findView(R.id.flight_passenger_number_layout);
		// The dialog gets the current count and 1, and its callback both stores the new count and
		// refreshes the label.
		passengerNumRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SelectPassengerNumberDialog(SearchFlight2Activity.this,
						new SelectPassengerNumberDialog.OnNumberChangedListener() {

							@Override
							public void onNumberChanged(SelectPassengerNumberDialog dialog,
									int number) {
								mPassNum = number;
								mPassengerNumTxv.setText(mPassNum + " 成人");
							}
						}, mPassNum, 1).show();
			}
		});

		mPassengerNumTxv = (TextView) findViewById(R.id.flight_passenger_number_text);
		// 默认显示一名
		mPassengerNumTxv.setText(mPassNum + " 成人");
		// 出发时间
		mDepDateTxv = (TextView) findViewById(R.id.flight_search_start_time);
		mDepWeekTxv = (TextView) findViewById(R.id.flight_search_start_week);
		// 如果是单程不会被看见
		mBackDateTxv = (TextView) findViewById(R.id.flight_search_back_time);
		mBackWeekTxv = (TextView) findViewById(R.id.flight_search_back_week);
		// 城市选择
		mFromName = (TextView) findViewById(R.id.from_name);
		// Shows the route loaded by initDate; initApplyData may overwrite it afterwards.
		if (mFromP != null) {
			mFromName.setText(mFromP.getName());
		}
		mFromName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Domestic picks use ChooseCity2Activity and, in apply mode, also pass the current
				// origin name. International picks use ChooseInterFlightCityActivity with choose
				// type 3 here and 4 for the destination. Both return to onActivityResult under
				// CHOOSE_FROM_CITY_CODE.
				if (flightType == 1) {
					if (mFromApply) {
						ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "出发城市", CHOOSE_FROM_CITY_CODE,
								1, mFromP.getName());
					}
					else {
						ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "出发城市", CHOOSE_FROM_CITY_CODE,
								1);
					}
				} else {
					Intent intent =
							new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
					intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 3);
					startActivityForResult(intent, CHOOSE_FROM_CITY_CODE);
				}
			}
		});

		mMidName = (TextView) findView(R.id.mid_name);
		mMidName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The transfer pick always uses the domestic picker; the label is only visible on
				// the multi-leg tab.
				ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "中转城市", CHOOSE_MID_CITY_CODE,
						1);
			}
		});

		mToName = (TextView) findViewById(R.id.to_name);
		if (mToP != null) {
			mToName.setText(mToP.getName());
		}
		mToName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (flightType == 1) {
					if (mFromApply) {
						ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "到达城市", CHOOSE_TO_CITY_CODE,
								1, mToP.getName());
					}
					else {
						ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "到达城市", CHOOSE_TO_CITY_CODE,
								1);
					}
				} else {
					Intent intent =
							new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
					intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 4);
					startActivityForResult(intent, CHOOSE_TO_CITY_CODE);
				}
			}
		});
		// 交换按钮
		mExchangeBtn = (ImageView) findView(R.id.swap_from_to);

		isCivilCb = (CheckBox) findViewById(R.id.flight_search_civil_cb);
		// 舱位筛选，目前不显示
		mCabinFilterTxv = (TextView) findView(R.id.flight_no_cabin_limit);
		mCabinFilterTxv.setVisibility(flightType == 1 ? View.GONE : View.GONE);

		// 国内因公且有结算周期时显示行程类型选择，可用公务员票价时显示本 CheckBox
		if (flightType != 1 || !SmeCache.isBusiness()
				|| "0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
			roundLl.setVisibility(View.GONE);
			isCivilCb.setVisibility(View.GONE);
		} else {
			roundLl.setVisibility(View.VISIBLE);
			if (SmeCache.getLoginUser().isCanUseCsPrice()) {
				isCivilCb.setVisibility(View.VISIBLE);
			} else {
				isCivilCb.setVisibility(View.GONE);
			}
		}

		// 设置是否显示乘机人数
		passengerNumRl.setVisibility(flightType == 2 ? View.VISIBLE : View.GONE);

		// Fills both date rows. The return row stays hidden in the layout until the round-trip or
		// multi-leg tab is chosen.
		updateDateView(1);
		updateDateView(2);
	}

	/**
	 * Handles clicks by view id. Each tab case sets colours and visibility and then mReturnType,
	 * which decides which Calendar the departure row and the search read.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.flight_search_single_rl:
				((TextView) findViewById(R.id.flight_search_single_txv)).setTextColor(getResources()
						.getColor(R.color.theme_blue));
				findViewById(R.id.flight_search_single_tab).setVisibility(View.VISIBLE);

				((TextView) findViewById(R.id.flight_search_both_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
				findViewById(R.id.flight_search_both_tab).setVisibility(View.INVISIBLE);

				((TextView) findViewById(R.id.flight_search_combo_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
				findViewById(R.id.flight_search_combo_tab).setVisibility(View.INVISIBLE);

				findViewById(R.id.flight_search_time_rl).setVisibility(View.GONE);
				mBackDateTxv.setVisibility(View.GONE);
				mBackWeekTxv.setVisibility(View.GONE);
				mExchangeBtn.setVisibility(View.VISIBLE);
				findViewById(R.id.mid_title).setVisibility(View.GONE);
				findViewById(R.id.mid_name).setVisibility(View.GONE);

				// updateDateView(1) must run after mReturnType changes, because the one-way row
				// reads mSingleDate while the other types read mSelectDate.
				mReturnType = 1;
				updateDateView(1);
				break;
			case R.id.flight_search_both_rl:
				((TextView) findViewById(R.id.flight_search_single_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
				findViewById(R.id.flight_search_single_tab).setVisibility(View.INVISIBLE);

				((TextView) findViewById(R.id.flight_search_both_txv)).setTextColor(getResources()
						.getColor(R.color.theme_blue));
				findViewById(R.id.flight_search_both_tab).setVisibility(View.VISIBLE);

				((TextView) findViewById(R.id.flight_search_combo_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));

				((TextView) findViewById(R.id.return_time_txv)).setText("返回时间");
				findViewById(R.id.flight_search_combo_tab).setVisibility(View.INVISIBLE);

				findViewById(R.id.flight_search_time_rl).setVisibility(View.VISIBLE);
				mBackDateTxv.setVisibility(View.VISIBLE);
				mBackWeekTxv.setVisibility(View.VISIBLE);
				mExchangeBtn.setVisibility(View.VISIBLE);
				findViewById(R.id.mid_title).setVisibility(View.GONE);
				findViewById(R.id.mid_name).setVisibility(View.GONE);

				mReturnType = 2;
				updateDateView(1);
				break;
			case R.id.flight_search_combo_rl:
				((TextView) findViewById(R.id.flight_search_single_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
				findViewById(R.id.flight_search_single_tab).setVisibility(View.INVISIBLE);

				((TextView) findViewById(R.id.flight_search_both_txv))
						.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
				findViewById(R.id.flight_search_both_tab).setVisibility(View.INVISIBLE);

				((TextView) findViewById(R.id.flight_search_combo_txv)).setTextColor(getResources()
						.getColor(R.color.theme_blue));
				((TextView) findViewById(R.id.return_time_txv)).setText("中转时间");
				findViewById(R.id.flight_search_combo_tab).setVisibility(View.VISIBLE);

				findViewById(R.id.flight_search_time_rl).setVisibility(View.VISIBLE);
				mBackDateTxv.setVisibility(View.VISIBLE);
				mBackWeekTxv.setVisibility(View.VISIBLE);
				mExchangeBtn.setVisibility(View.GONE);
				findViewById(R.id.mid_title).setVisibility(View.VISIBLE);
				findViewById(R.id.mid_name).setVisibility(View.VISIBLE);

				mReturnType = 3;
				updateDateView(1);
				updateDateView(3);
				break;
			case R.id.flight_search_start_layout:
				// In trip-order apply mode, the restricted dialog gets the apply bounds and the
				// current date and writes into mSelectDate in place, without touching FlightCache.
				if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
					DateWidgetDlg.createForApply(this, new DateWidgetDlg.DateSelectDone() {
						public void dateSelected(Calendar selectDate) {
							mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
							updateDateView(1);
						}
					}, mApplyStartC, mApplyEndC, mSelectDate).show();
				} else {
					DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {
						public void dateSelected(Calendar selectDate) {
							// One-way picks go to mSingleDate and FlightCache's temp date.
							// Round-trip and multi-leg picks go to mSelectDate and the cached
							// start date, and may also move the return date.
							if (mReturnType == 1) {
								mSingleDate = selectDate;
								mSingleDate.setTimeInMillis(selectDate.getTimeInMillis());
								FlightCache.setTempC(mSingleDate);
								updateDateView(1);
							}
							else{
								mSelectDate = selectDate;
								mSelectDate.setTimeInMillis(selectDate.getTimeInMillis());
								FlightCache.setStartC(mSelectDate);
								updateDateView(1);
								
								// If the validator rejects the pair, the return date becomes
								// departure plus one day, or the departure day itself if that is
								// rejected. For example, moving departure past the old return
								// turns the return into departure + 1. The old Calendar object is
								// updated in place.
								if (!new FlightDateValidator(mSelectDate, mSelectBackDate).validate()) {
									Calendar nextDate = Calendar.getInstance();
									nextDate.setTimeInMillis(mSelectDate.getTimeInMillis());
									nextDate.add(Calendar.DAY_OF_MONTH, 1);
									if (!new FlightDateValidator(nextDate).validate()) {
										nextDate.add(Calendar.DAY_OF_MONTH, -1);
									}
									mSelectBackDate.setTimeInMillis(nextDate.getTimeInMillis());
									FlightCache.setReturnC(mSelectBackDate);
									updateDateView(2);
								}
							}
						}
					}, (mReturnType == 1 ? mSingleDate : mSelectDate)).show();
				}
				break;
			case R.id.flight_search_back_layout:
				// In apply mode, the return date is taken only if it is strictly after mSelectDate
				// and is not cached. Returning here ends onClick just as the break would.
				if (mFromApply) {
					DateWidgetDlg.createForRoundApply(this, new DateWidgetDlg.DateSelectDone() {
						public void dateSelected(Calendar selectDate) {
							if (mSelectDate.before(selectDate)) {
								mSelectBackDate.setTimeInMillis(selectDate.getTimeInMillis());
								updateDateView(2);
							}
						}
					}, mSelectDate, mApplyStartC, mSelectBackDate).show();
					return;
				}
				// Outside apply mode, the picked Calendar replaces mSelectBackDate and is cached.
				DateWidgetDlg.createReturnForFlight(this, new DateWidgetDlg.DateSelectDone() {
					public void dateSelected(Calendar selectDate) {
						mSelectBackDate = selectDate;
						mSelectBackDate.setTimeInMillis(selectDate.getTimeInMillis());
						FlightCache.setReturnC(mSelectBackDate);
						updateDateView(2);
					}
				}, mSelectDate, mSelectBackDate).show();
				break;
			case R.id.flight_no_cabin_limit: {
				// Opens the cabin popup with the three labels and the current one. The chosen
				// label comes back under REQUEST_CHOOSE_CABIN.
				Intent intent = new Intent(this, CommonBottomPopupWindow.class);
				intent.putExtra("extra_sort_title", "舱位选择");
				intent.putExtra("extra_sort_types", cabinArray);
				intent.putExtra("extra_selected_sort_type", mSelectCabinText);
				startActivityForResult(intent, REQUEST_CHOOSE_CABIN);
				break;
			}
			case R.id.flight_search_btn:
				// Checks run in this order: origin, transfer (multi-leg only), destination, then
				// sameness. Non-multi-leg trips compare origin with destination. Multi-leg trips
				// compare each end with the transfer city only, so their origin and destination
				// are not compared with each other.
				if (mFromP == null) {
					showToast("请选择出发城市");
					return;
				} else if (mReturnType == 3 && mMidP == null) {
					showToast("请选择中转城市");
					return;
				}

				if (mToP == null) {
					showToast("请选择到达城市");
					return;
				} else if (mReturnType != 3 && mFromP.equals(mToP)) {
					showToast(R.string.same_from_and_to_where);
					return;
				} else if (mReturnType == 3 && mFromP.equals(mMidP)) {
					showToast("出发地和中转地不能相同");
					return;
				} else if (mReturnType == 3 && mToP.equals(mMidP)) {
					showToast("目的地和中转地不能相同");
					return;
				}

				// 国内机票 搜索
				if (flightType == 1) {
					// 第一步，保存相关数据 的缓存
					FlightCache.setFromCity(mFromP);
					FlightCache.setMidCity(mMidP);// 中转地
					FlightCache.setToCity(mToP);
					// A one-way search caches mSingleDate as the start. Other types cache
					// mSelectDate, and the return date is cached either way.
					FlightCache.setStartC(mReturnType == 1 ? mSingleDate : mSelectDate);
					FlightCache.setReturnC(mSelectBackDate);// 返程日期
					FlightCache.setCivilServants(isCivilCb.isChecked());

					// 设置行程类型 1单程 2往返 3联程
					FlightCache.setReturnType(mReturnType);
					// 设置国内还是国际
					FlightCache.setFlightType(1);

					FlightCache.setCabinFilterType(mCabinIndex);
					// 第二步，更新最近的出行信息和显示
					updateTravelHistory();
					// 第三步，跳转到搜索列表
					Intent intent =
							new Intent(SearchFlight2Activity.this, FlightList2Activity.class);
					// In trip-order apply mode, the start is forced to mSelectDate, and the apply
					// bounds travel as extras.
					if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
						FlightCache.setStartC(mSelectDate);
						intent.putExtra("start_date", mApplyStartC);
						intent.putExtra("end_date", mApplyEndC);
					}
					startActivity(intent);
				} else {
					// 如果出发地目的地均为中国城市，就弹框提示
					if ("1".equals(mFromP.getType()) && "1".equals(mToP.getType())) {
						Dialog dialog =
								DialogUtils.showAlertDialog(SearchFlight2Activity.this, "",
										"出发地和目的地均为国内城市，确定要搜索国内机票吗？",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// 第一步，将选择的城市等信息保存到缓存中
												FlightCache.setFromCity(mFromP);
												FlightCache.setToCity(mToP);
												FlightCache.setStartC(mSingleDate);
												FlightCache.setCivilServants(false);

												// 设置往返还是联程标识
												FlightCache.setReturnType(mReturnType);
												// 设置国内还是国际
												FlightCache
														.setFlightType(1);

												FlightCache.setCabinFilterType(mCabinIndex);
												// 第二步，保存最近出行城市
												updateTravelHistory();
												// 第三步，跳转到搜索列表
												startActivity(new Intent(
														SearchFlight2Activity.this,
														FlightList2Activity.class));
											}
										}, null);
						dialog.show();
					} else {
						// The international list gets the place codes, the one-way date and the
						// passenger count as extras. The route is saved to history before the list
						// starts.
						Intent intent =
								new Intent(SearchFlight2Activity.this, InterFlightListActivity.class);
						intent.putExtra("EXTRA_FROM_PLACE", mFromP.getCode());
						intent.putExtra("EXTRA_TO_PLACE", mToP.getCode());
						saveInterFlightSearchHistory(mFromP, mToP);
						intent.putExtra("EXTRA_DEPART_DATE", mSingleDate);
						intent.putExtra("EXTRA_PASSENGER_NUMBER", mPassNum);
						startActivity(intent);
					}
				}

				break;
			case R.id.swap_from_to:
				// A swap starts only when both labels have text. isNormal is flipped first because
				// swapAnimation reads its new value.
				if (!TextUtils.isEmpty(mFromName.getText().toString())
						&& !TextUtils.isEmpty(mToName.getText().toString())) {
					isNormal = !isNormal;
					swapAnimation();
				}
				break;
			default:
				break;
		}
	}

	/** 保存最近出行信息 */
	private void updateTravelHistory() {
		// 处理最近出行信息变更
		try {
			String fromName = mFromP.getName();
			String toName = mToP.getName();
			String supportFieldName = "support_flight";
			Dao<RecentTravel, Integer> travelDao =
					DatabaseHelper.instance().getDao(RecentTravel.class);
			RecentTravel travel =
					travelDao.queryBuilder().where().eq("from_name", fromName)
							.and().eq("to_name", toName).and()
							.eq(supportFieldName, true).queryForFirst();
			if (travel == null) {
				travel = new RecentTravel();
				travel.setFromName(fromName);
				travel.setToName(toName);
			}
			travel.setSupportFlight(true);
			travel.setLastUseTime(new Date());
			travelDao.createOrUpdate(travel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the new "name;code;type;name;code;type" record first and then keeps up to four older
	 * records that differ from it, each record ending in "|", so at most five are stored. For
	 * example, stored "R1|R2|" plus a new R2 gives "R2|R1|".
	 */
	private void saveInterFlightSearchHistory(Place from, Place to) {
		String fromName = from.getName();
		String fromCode = from.getCode();
		String fromType = from.getType();
		String toName = to.getName();
		String toCode = to.getCode();
		String toType = to.getType();

		SharedPreferences sp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
		String historyStr = sp.getString("interFlightSearchHistory", "");
		String historyArrays[] = historyStr.split("\\|");
		// Splitting "" yields one empty element, so an empty history is turned into an empty
		// array; empty pieces are skipped in the loop anyway.
		if (historyStr.equals("")) {
			historyArrays = new String[0];
		}
		ArrayList<String> historyList = new ArrayList<String>(0);
		for (String history : historyArrays) {
			if (history.equals(""))
				continue;
			if (!history.equals(fromName + ";" + fromCode + ";" + fromType + ";" + toName + ";"
					+ toCode + ";" + toType)) {
				historyList.add(history);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(fromName + ";" + fromCode + ";" + fromType + ";" + toName + ";" + toCode + ";"
				+ toType);
		sb.append("|");
		int size = historyList.size() > 4 ? 4 : historyList.size();
		for (int i = 0; i < size; i++) {
			if (!historyList.get(i).equals(fromName + ";" + fromCode + ";" + fromType + ";" + toName
					+ ";" + toCode + ";" + toType)) {
				sb.append(historyList.get(i));
				sb.append("|");
			}
		}
		sp.edit().putString("interFlightSearchHistory", sb.toString()).commit();

	}

	/**
	 * distance is the horizontal gap between the two labels' left edges, for example 40 and 280
	 * give 240. When isNormal has just become false, the labels move from 0 to ±distance and
	 * setFillAfter keeps them there, so they trade screen places while keeping their text. When it
	 * is back to true, they slide from the offset to 0.
	 */
	private void swapAnimation() {
		TranslateAnimation fromAnimation;
		TranslateAnimation toAnimation;
		int distance = Math.abs(mToName.getLeft() - mFromName.getLeft());
		int y = 0;
		if (isNormal) {
			fromAnimation = new TranslateAnimation(distance, 0, y, y);
			fromAnimation.setDuration(300);
			fromAnimation.setFillAfter(true);

			toAnimation = new TranslateAnimation(-distance, 0, y, y);
			toAnimation.setDuration(300);
			toAnimation.setFillAfter(true);
		} else {
			fromAnimation = new TranslateAnimation(0, distance, y, y);
			fromAnimation.setDuration(300);
			fromAnimation.setFillAfter(true);

			toAnimation = new TranslateAnimation(0, -distance, y, y);
			toAnimation.setDuration(300);
			toAnimation.setFillAfter(true);
		}
		fromAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Gravity flips so each label's text hugs the outer edge of whichever side it now
				// sits on.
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
		// Clearing old animations first lets a new swap start from a clean state. The button stays
		// disabled until fromAnimation ends, which blocks overlapping swaps.
		mFromName.clearAnimation();
		mToName.clearAnimation();
		mExchangeBtn.clearAnimation();
		mFromName.setAnimation(fromAnimation);
		mToName.setAnimation(toAnimation);
		mExchangeBtn.setAnimation(mExchangeBtnAnim);
		mExchangeBtn.setEnabled(false);
		fromAnimation.start();
		toAnimation.start();
		mExchangeBtnAnim.start();
		// 置换数据
		Place temp;
		// The Places swap at once, not when the animation ends. While isNormal is false, mToName
		// sits on the left and shows the origin's name, which is why onActivityResult writes
		// mFromP into mToName in that state.
		temp = mFromP;
		mFromP = mToP;
		mToP = temp;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are used; a cancelled picker leaves everything as it was.
		if (resultCode == RESULT_OK) {
			Place place1;
			Place place2;
			if (requestCode == CHOOSE_FROM_CITY_CODE) {
				// An origin pick can also return a destination (EXTRA_CITY_CHOSEN2). Each name
				// goes into the label that currently sits in that role's screen position, which
				// depends on isNormal.
				place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
				if (place1 != null) {
					mFromP = place1;
					if (isNormal) {
						mFromName.setText(place1.getName());
					} else {
						mToName.setText(place1.getName());
					}
				}
				if (place2 != null) {
					mToP = place2;
					if (isNormal) {
						mToName.setText(place2.getName());
					} else {
						mFromName.setText(place2.getName());
					}
				}
			}
			if (requestCode == CHOOSE_MID_CITY_CODE) {
				Place place = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				if (place != null) {
					mMidP = place;
					mMidName.setText(place.getName());
				}
			}
			if (requestCode == CHOOSE_TO_CITY_CODE) {
				place1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				place2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
				// A destination pick with one place sets only the destination. With two places it
				// sets origin and destination together, again placing the text according to
				// isNormal.
				if (place1 != null && place2 == null) {
					mToP = place1;
					if (isNormal) {
						mToName.setText(place1.getName());
					} else {
						mFromName.setText(place1.getName());
					}
				}
				if (place1 != null && place2 != null) {
					mFromP = place1;
					mToP = place2;
					if (isNormal) {
						mFromName.setText(place1.getName());
						mToName.setText(place2.getName());
					} else {
						mFromName.setText(place2.getName());
						mToName.setText(place1.getName());
					}
				}
			}

			if (requestCode == REQUEST_CHOOSE_CABIN) {
				mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
				mCabinFilterTxv.setText(mSelectCabinText);

				// Any label other than the first two, including the third, maps to 22.
				if (mSelectCabinText.equals(cabinArray[0])) {
					mCabinIndex = 23;
				} else if (mSelectCabinText.equals(cabinArray[1])) {
					mCabinIndex = 21;
				} else {
					mCabinIndex = 22;
				}
			}
		}
	}

	/**
	 * 更新日期显示
	 * 
	 * @param dateT
	 *            1 去时，其他为回程
	 */
	private void updateDateView(int dateT) {
		// In trip-order apply mode the departure row always shows mSelectDate. Otherwise it shows
		// mSingleDate for one-way trips and mSelectDate for the other types, matching the date the
		// search will cache.
		if (dateT == 1) {
			if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
				mDepDateTxv.setText(DateFormatUtils.format(mSelectDate, "M月dd日",
						Locale.getDefault()));
				String hint = Util.getTodayOrTomorrow(mSelectDate.getTimeInMillis());
				if (hint.equals("")) {
					mDepWeekTxv.setText(DateFormatUtils
							.format(mSelectDate, "E", Locale.getDefault()));
				} else {
					mDepWeekTxv.setText(hint);
				}
			} else {
				mDepDateTxv.setText(DateFormatUtils.format(
						(mReturnType == 1 ? mSingleDate : mSelectDate), "M月dd日",
						Locale.getDefault()));
				String hint =
						Util.getTodayOrTomorrow((mReturnType == 1 ? mSingleDate : mSelectDate)
								.getTimeInMillis());
				if (hint.equals("")) {
					mDepWeekTxv.setText(DateFormatUtils.format(
							(mReturnType == 1 ? mSingleDate : mSelectDate),
							"E", Locale.getDefault()));
				} else {
					mDepWeekTxv.setText(hint);
				}
			}
		} else {
			// Any dateT other than 1 redraws the second row from mSelectBackDate, which is why
			// both the return and the transfer views use 2 or 3.
			mBackDateTxv.setText(DateFormatUtils.format(mSelectBackDate, "M月dd日",
					Locale.getDefault()));
			String hint = Util.getTodayOrTomorrow(mSelectBackDate.getTimeInMillis());
			if (hint.equals("")) {
				mBackWeekTxv.setText(DateFormatUtils.format(mSelectBackDate, "E",
						Locale.getDefault()));
			} else {
				mBackWeekTxv.setText(hint);
			}
		}
	}
}
