/*
 * Shows a searchable, sectioned list of stations or cities and returns the tapped one to the
 * caller as an activity result. The intent's city type picks the data. Train and flight lists get
 * recent trips, hot entries and an optional filter by apply-city groups. The hotel types read
 * domestic or international hotel city tables. onCreate may start a remote group request, and
 * onStart spawns a thread that queries the local database, waits on groupRequesting when an apply
 * name is present, and posts a LinkedHashMap of sections to the list view on the UI thread. The
 * click handler casts rows back to the item class built for that type and puts the chosen objects
 * in the result intent.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HistoryInternationalHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class ChooseCityActivity extends BaseActivity {
	public static final String EXTRA_CITY_TYPE = "EXTRA_CITY_TYPE";
	/**
	 * Read as 1 for the departure side and any other value for the arrival side of the title; a
	 * missing extra counts as 1.
	 */
	public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";
	public static final String EXTRA_SHOW_HISTORY = "EXTRA_SHOW_HISTORY";
	/**
	 * Values for EXTRA_CITY_TYPE; a missing extra reads as 0, which matches none of them.
	 */
	public static final int CITY_TYPE_FLIGHT = 1;
	public static final int CITY_TYPE_TRAIN = 2;
	public static final int CITY_TYPE_HOTEL = 3;

	public static final int CITY_TYPE_HOTEL_INTERNATIONAL = 4;
	public static final int CITY_TYPE_TAXI = 5;
	/**
	 * A boolean extra separate from CITY_TYPE_TAXI; when true it replaces the title and hides the
	 * history section of train and flight lists.
	 */
	public static final String EXTRA_CITY_FOR_TAXI = "extra_city_for_taxi";
	public static final String FOREIGN_HOTEL="http://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=android";


	/**
	 * Set from the intent in onCreate and again in getActionBarTitle; it chooses both the loader
	 * branch and the cast in the click handler.
	 */
	private int cityType;

	private DiaoListView cityListView;

	/**
	 * Replaced, not appended to, by a successful group response. The loader reads it only after
	 * seeing groupRequesting reach 2, and the volatile write that follows the assignment makes the
	 * new list visible to that thread.
	 */
	private List<GetApplyCityGroupResponse.ApplyCityGroup> applyCityGroups = new ArrayList<>();
	/**
	 * Null unless the intent carries the apply extra; a non-empty value switches train and flight
	 * lists to filtered mode.
	 */
	private String applyCityName;
	// 0: not requested, 1: requesting, 2: finished
	private volatile int groupRequesting = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_choose_city);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
		cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);
		// With an apply name, the group request starts here and groupRequesting is set to 1 before
		// the call. Its callbacks set the value to 2. The loader thread in onStart waits on this
		// value.
		if (getIntent().hasExtra("apply")) {
			applyCityName = getIntent().getStringExtra("apply");
			groupRequesting = 1;
			getTripSiteGroup();
		}

		cityListView = findViewById(R.id.city_list_view);
		// Rows are recycled: a view is inflated only when the list passes no convertView, then
		// just its text is rebound.
		cityListView.setAdapter(new DiaoListAdapter() {
			@Override
			public View getIndexView(String indexLabel, View convertView) {
				if (convertView == null) {
					convertView = getLayoutInflater()
							.inflate(R.layout.common_city_list_item_index, null);
				}
				TextView textView = (TextView) convertView.findViewById(R.id.index_label);
				textView.setText(indexLabel);
				return convertView;
			}

			@Override
			public View getContentView(DiaoListItem listItem, View convertView) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
				}
				TextView textView = (TextView) convertView.findViewById(R.id.city_name);
				textView.setText(listItem.getText());
				return convertView;
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Train, flight and taxi rows are read as PlaceListItem, so this cast must match
				// what requestCityData built for the same type.
				if (cityType == ChooseCityActivity.CITY_TYPE_TRAIN
						|| cityType == ChooseCityActivity.CITY_TYPE_FLIGHT
						|| cityType==ChooseCityActivity.CITY_TYPE_TAXI) {
					PlaceListItem itemChosen = (PlaceListItem) parent.getAdapter().getItem(position);
					Place[] places = itemChosen.getPlace();
					// Stays null for taxi, so fillPlace gets no entity class in that case.
					Class class_ = null;
					if (cityType == CITY_TYPE_TRAIN) {
						class_ = TrainStation.class;
					} else if (cityType == CITY_TYPE_FLIGHT) {
						class_ = FlightCity.class;
					}
					// History rows are rebuilt from RecentTravel names only, so their code is null
					// and fillPlace completes them; the second place exists only on history rows,
					// so places[1] is null for ordinary rows.
					if (places[0] != null && places[0].getCode() == null) {
						DatabaseHelper.instance().fillPlace(places[0], class_);
					}
					if (places[1] != null){
						DatabaseHelper.instance().fillPlace(places[1], class_);
					}

					// The launching intent is reused as the result; CHOSEN2 is null unless a
					// history trip was picked.
					getIntent().putExtra("EXTRA_CITY_CHOSEN1",
							places[0]);
					getIntent().putExtra("EXTRA_CITY_CHOSEN2",
							places[1]);
					setResult(RESULT_OK, getIntent());
					finish();
				}else if(cityType == CITY_TYPE_HOTEL_INTERNATIONAL){
					InternationalHotelCityListItem selectListItem = (InternationalHotelCityListItem) parent.getAdapter().getItem(position);
					InternationalHotelCity hotelCity = selectListItem.getHotelCity();
					getIntent().putExtra("EXTRA_CITY_CHOSEN1",
							hotelCity);
					setResult(RESULT_OK, getIntent());
					finish();
				}else {
					HotelCityListItem selectListItem = (HotelCityListItem) parent.getAdapter()
							.getItem(position);
					HotelCity hotelCity = selectListItem.getHotelCity();
					getIntent().putExtra("EXTRA_CITY_CHOSEN1",
							hotelCity);
					setResult(RESULT_OK, getIntent());
					finish();

				}
			}
		});
	}




	/**
	 * Not an override here; it sets the up button and blue background, and applies the computed
	 * title only when it is non-empty.
	 */
	protected void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.header_blue_color)));
		String title = getActionBarTitle();
		if (StringUtils.isNotEmpty(title)) {
			actionBar.setTitle(title);
		}
	}

	@Override
	protected String getActionBarTitle() {
		Intent intent = this.getIntent();
		int citychoosetype = intent.getIntExtra(ChooseCityActivity.EXTR_CITY_CHOOSE_TYPE, 1);//起始类型
		cityType = getIntent().getIntExtra(EXTRA_CITY_TYPE, 0);

		// The taxi flag is tested first, so it wins over any city type title.
		if(getIntent().getBooleanExtra(EXTRA_CITY_FOR_TAXI,false))
		{
			return "选择城市";
		}
		else if (cityType == CITY_TYPE_FLIGHT) {
			return citychoosetype == 1 ? getString(R.string.Bartitle_choosefrom_city) :
					getString(R.string.Bartitle_chooseto_city);
		} else if (cityType == CITY_TYPE_TRAIN) {
			return citychoosetype == 1 ? getString(R.string.Bartitle_choosefrom_station) :
					getString(R.string.Bartitle_chooseto_station);
		} else if (cityType == CITY_TYPE_HOTEL || cityType == CITY_TYPE_HOTEL_INTERNATIONAL) {
			return "请选择入住城市";
		}
		// Unknown types give an empty title, which initActionBar skips.
		return "";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the screen reloads all lists on a new thread.
		requestCityData();
	}

	/**
	 * Every callback path, whether success, failure or exception, ends by setting groupRequesting
	 * to 2, which the loader thread needs to stop waiting. The groups keep their empty default
	 * unless the response holds a non-null nested data list.
	 */
	private void getTripSiteGroup() {
		FlightController.call(false,
				ClientService.SmeService.GET_APPLY_CITY_GROUP,
				new ControllerListener<GetApplyCityGroupResponse>() {
					@Override
					public void succeed(GetApplyCityGroupResponse response) {
						if (response != null && response.data != null
								&& response.data.data != null) {
							applyCityGroups = response.data.data;
						}
						groupRequesting = 2;
					}

					@Override
					public void fail(int code, String message,
									 GetApplyCityGroupResponse response) {
						groupRequesting = 2;
					}

					@Override
					public void occurException(Exception exception) {
						groupRequesting = 2;
					}
				}, SmeCache.getLoginUser().id, "1", applyCityName);
	}

	/**
	 * Builds all sections off the UI thread and hands them over in one runOnUiThread call; the
	 * list view is only touched there.
	 */
	private void requestCityData() {
		new Thread() {
			@Override
			public void run() {
				// Insertion order is kept, so section order follows the put calls below.
				final LinkedHashMap<String, List<? extends DiaoListItem>> data = new LinkedHashMap<String, List<? extends DiaoListItem>>();
				try {
					List<DiaoListItem> historyItems = new ArrayList<DiaoListItem>();

					Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper
							.instance().getDao(RecentTravel.class);
					String supportFieldName = null;

					if (cityType == CITY_TYPE_TRAIN
							|| cityType == CITY_TYPE_FLIGHT) {

						List<RecentTravel> history;
						if (cityType == CITY_TYPE_TRAIN) {
							supportFieldName = "support_train";
						} else if (cityType == CITY_TYPE_FLIGHT) {
							supportFieldName = "support_flight";
						}

						// The five most recent trips by last_use_time, newest first, limited to
						// trips flagged for the current mode.
						history = recentTravelDao.queryBuilder()
								.limit(5l).orderBy("last_use_time", false)
								.where().eq(supportFieldName, true).query();

						for (RecentTravel recentTravel : history) {
							historyItems.add(new PlaceListItem(recentTravel));
						}
						// History is still queried, but left out for the taxi flag and in apply
						// mode.
						if (!getIntent().getBooleanExtra(EXTRA_CITY_FOR_TAXI,false) &&
								TextUtils.isEmpty(applyCityName)) {
							data.put("历史", historyItems);
						}


						Dao<? extends Place, ?> placeDao = null;
						if (cityType == CITY_TYPE_TRAIN) {
							placeDao = DatabaseHelper.instance()
									.getTrainStationDao();
						} else if (cityType == CITY_TYPE_FLIGHT) {
							placeDao = DatabaseHelper.instance()
									.getFlightCityDao();
						}
						// Ordered by pinyin, then name, in the query, which gives the all section
						// its order.
						List<? extends Place> allPlaces = placeDao
								.queryBuilder().orderByRaw("pinyin,name")
								.query();

						List<PlaceListItem> placeItems = new ArrayList<PlaceListItem>();
						List<Place> hotPlaces = new ArrayList<Place>();
						List<PlaceListItem> applyItems = new ArrayList<PlaceListItem>();
						for (Place place : allPlaces) {
							placeItems.add(new PlaceListItem(place));
							if (place.getHotIndex() > 0) {
								hotPlaces.add(place);
							}
							// Apply filtering matches each place name by substring against the
							// group site names, or against the apply name itself when no groups
							// came back. E.g. groups Beijing and Tianjin with place Beijing South
							// add one item; with no groups and apply name Beijing, the same place
							// matches directly.
							if (!TextUtils.isEmpty(applyCityName)) {
								// wait for the apply city group request to finish
								while (groupRequesting == 0 || groupRequesting == 1) {
									sleep(200);
								}
								if (applyCityGroups.isEmpty()
										&& place.getName().contains(
										applyCityName)) {
									applyItems.add(new PlaceListItem(place));
								} else {
									for (GetApplyCityGroupResponse.ApplyCityGroup group : applyCityGroups) {
										if (place.getName().contains(
												group.siteName)) {
											applyItems.add(new PlaceListItem(
													place));
										}
									}
								}
							}
						}
						// Ascending hot index, e.g. indexes 3, 1, 2 come out as 1, 2, 3.
						Collections.sort(hotPlaces, new Comparator<Place>() {
							@Override
							public int compare(Place lhs, Place rhs) {
								return lhs.getHotIndex() - rhs.getHotIndex();
							}
						});

						List<PlaceListItem> hotItems = new ArrayList<PlaceListItem>();
						for (Place place : hotPlaces) {
							hotItems.add(new PlaceListItem(place));
						}

						// Without an apply name the screen gets hot and all sections; with one,
						// only the filtered all section.
						if (TextUtils.isEmpty(applyCityName)) {
							data.put("热门", hotItems);
							data.put("全部", placeItems);
						} else {
							// 去重复
							ArrayList<PlaceListItem> noRepeatList = new ArrayList<ChooseCityActivity.PlaceListItem>();
							for (PlaceListItem placeListItem : applyItems) {
								boolean notIn = true;
								for (PlaceListItem listItem : noRepeatList) {
									if (placeListItem.place.getName().equals(
											listItem.place.getName())) {
										notIn = false;
									}
								}
								if (notIn) {
									noRepeatList.add(placeListItem);
								}
							}
							data.put("全部", noRepeatList);
						}
					} else if (cityType == CITY_TYPE_HOTEL_INTERNATIONAL) {
						// For international hotels, history is shown even in apply mode and is not
						// filtered by any support flag.
						List<HistoryInternationalHotelCity> historyCities;
						historyCities = DatabaseHelper.instance()
								.getDao(HistoryInternationalHotelCity.class)
								.queryBuilder().limit(5l)
								.orderBy("last_use_time", false).query();
						if (historyCities != null) {
							for (HistoryInternationalHotelCity hotelCity : historyCities) {
								Logger.e("requestCityData() -- hotelCity is "+
										hotelCity);
								historyItems.add(new InternationalHotelCityListItem(hotelCity));
							}
						}
						data.put("历史", historyItems);
						List<InternationalHotelCity> allHotelCities;
						allHotelCities = DatabaseHelper.instance()
								.getDao(InternationalHotelCity.class)
								.queryBuilder().orderByRaw("namePinyin,name")
								.query();
						Logger.e("requestGetCitydATA()-- allHotelCities is "+ allHotelCities);

						List<InternationalHotelCity> hotCities = new ArrayList<InternationalHotelCity>();
						List<InternationalHotelCityListItem> allItems = new ArrayList<InternationalHotelCityListItem>();
						List<InternationalHotelCityListItem> hotItems = new ArrayList<InternationalHotelCityListItem>();
						for (InternationalHotelCity hotelCity : allHotelCities) {
							allItems.add(new InternationalHotelCityListItem(
									hotelCity));
							if (hotelCity.getHotCity() > 0) {
								hotCities.add(hotelCity);
							}
						}

						// Hot hotel cities sort by name pinyin, not by their hot value.
						Collections.sort(hotCities,
								new Comparator<InternationalHotelCity>() {

									@Override
									public int compare(InternationalHotelCity lhs,
													   InternationalHotelCity rhs) {
										return lhs.getNamePinyin().compareTo(
												rhs.getNamePinyin());
									}
								});

						for (InternationalHotelCity hotCity : hotCities) {
							hotItems.add(new InternationalHotelCityListItem(hotCity));
						}
						data.put("热门", hotItems);
						data.put("全部", allItems);


					} else {
						// Remaining types read the domestic hotel tables; as with the place lists,
						// history is hidden in apply mode.
						List<HistoryHotelCity> historyCities;
						historyCities = DatabaseHelper.instance()
								.getDao(HistoryHotelCity.class).queryBuilder()
								.limit(5l).orderBy("last_use_time", false)
								.query();
						if (historyCities != null) {
							for (HistoryHotelCity hotelCity : historyCities) {
								Logger.e("requestCityData() -- hotelCity is "+hotelCity);
								historyItems.add(new HotelCityListItem(hotelCity));
							}
						}

						if (TextUtils.isEmpty(applyCityName)) {
							data.put("历史", historyItems);
						}

						List<HotelCity> allHotelCities;
						allHotelCities = DatabaseHelper.instance()
								.getDao(HotelCity.class).queryBuilder()
								.orderByRaw("namePinyin,name").query();
						Logger.e("requestGetCitydATA()-- allHotelCities is "+ allHotelCities);

						List<HotelCity> hotCities = new ArrayList<HotelCity>();
						List<HotelCityListItem> allItems = new ArrayList<HotelCityListItem>();
						List<HotelCityListItem> hotItems = new ArrayList<HotelCityListItem>();
						for (HotelCity hotelCity : allHotelCities) {
							allItems.add(new HotelCityListItem(hotelCity));
							if (hotelCity.getHotCity() > 0) {
								hotCities.add(hotelCity);
							}
						}

						Collections.sort(hotCities,
								new Comparator<HotelCity>() {

									@Override
									public int compare(HotelCity lhs,
													   HotelCity rhs) {
										return lhs.getNamePinyin().compareTo(
												rhs.getNamePinyin());
									}
								});

						for (HotelCity hotCity : hotCities) {
							hotItems.add(new HotelCityListItem(hotCity));
						}
						data.put("热门", hotItems);
						data.put("全部", allItems);


					}

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cityListView.setData(data);
					}
				});
			}

		}.start();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The hint differs for international hotels; the listener below drives the list view's own
		// search.
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		if (cityType==CITY_TYPE_HOTEL_INTERNATIONAL) {
			searchView.setQueryHint("汉字/英文");
		}else {
			searchView.setQueryHint("简拼/全拼/汉字");
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Empty or cleared text restores the full list instead of searching; submit is
				// consumed with no action.
				if (s == null || s.length() == 0) {
					cityListView.restore();
				} else {
					cityListView.searchItemAsync(s);
				}
				return true;
			}
		});
		MenuItem menuItem = menu.add("Search").setIcon(R.drawable.search_icon)
				.setActionView(searchView);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// Collapsing the search action restores the full list; expanding needs no work but returns
		// true to allow it.
		MenuItemCompat.setOnActionExpandListener(menuItem,
				new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						cityListView.restore();
						return true;
					}
				});
		return true;
	}

	/**
	 * Row wrapper for domestic hotel cities; getShortPinyin returns null, so these rows offer no
	 * short pinyin to the list.
	 */
	class HotelCityListItem extends DiaoListItem {
		private HotelCity hotelCity;

		public HotelCityListItem(HotelCity hotelCity) {
			this.hotelCity = hotelCity;
		}

		@Override
		public String getText() {
			return hotelCity.getName();
		}

		@Override
		public String getPinyin() {
			return hotelCity.getNamePinyin();
		}

		public HotelCity getHotelCity() {
			return hotelCity;
		}

		@Override
		public String getShortPinyin() {
			return null;
		}

	}


	/**
	 * Same shape as HotelCityListItem for the international table; the click handler unwraps it
	 * with getHotelCity.
	 */
	class InternationalHotelCityListItem extends DiaoListItem {
		private InternationalHotelCity hotelCity;

		public InternationalHotelCityListItem(InternationalHotelCity hotelCity) {
			this.hotelCity = hotelCity;
		}

		@Override
		public String getText() {
			return hotelCity.getName();
		}

		@Override
		public String getPinyin() {
			return hotelCity.getNamePinyin();
		}

		public InternationalHotelCity getHotelCity() {
			return hotelCity;
		}

		@Override
		public String getShortPinyin() {
			return null;
		}

	}

	/**
	 * Wraps one place, or a from/to pair rebuilt by name only from a RecentTravel.
	 */
	class PlaceListItem extends DiaoListItem {
		private Place place;
		//历史记录的第二个地点
		private Place place2;

		public PlaceListItem(Place place) {
			this.place = place;
		}

		public PlaceListItem(RecentTravel travel) {
			place = new Place();
			place.setName(travel.getFromName());
			place2 = new Place();
			place2.setName(travel.getToName());
		}

		/**
		 * Always two slots; the second is null unless the item was built from a trip.
		 */
		public Place[] getPlace() {
			return new Place[]{place, place2};
		}

		@Override
		public String getText() {
			// Trip rows read as from and to joined by a dash, e.g. names A and B give "A - B".
			if (place2 != null) {
				return place.getName() + " - " + place2.getName();
			}
			return place.getName();
		}

		@Override
		public String getPinyin() {
			// Pinyin and short pinyin come from the first place only.
			return place.getPinyin();
		}

		@Override
		public String getShortPinyin() {
			return place.getShortpinyin();
		}

	}
}
