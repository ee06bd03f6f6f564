/*
 * Lets the user pick a departure or destination city for international flights from a searchable,
 * grouped list, and returns the choice to the caller. onStart takes the city list from SmeCache,
 * or fetches it once through I18nFlightController and caches it. requestCityData then builds the
 * groups on a background thread from that list and from the search histories saved in
 * SharedPreferences, and hands the map to InterFlightCityListView on the UI thread. A row tap
 * turns up to two cities into Place extras, stores them in SmeCache according to the choose type,
 * and finishes with RESULT_OK.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.InterFlightCityListView;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseInterFlightCityActivity extends BaseActivity {

	/**
	 * Intent extra key for the int choose type, which decides the bar title, which SmeCache slot a
	 * chosen city fills, and the order of the city groups; only 3 and 4 get special handling.
	 */
	public static final String EXTR_CITY_CHOOSE_TYPE = "EXTR_CITY_CHOOSE_TYPE";

	/**
	 * Compared against FlightCityEntity.getType() to split hot cities into a domestic group and an
	 * international group; the Asia/Oceania area group also leaves out cities of the domestic
	 * type.
	 */
	public static final String HOT_CITY_TYPE_DOMESTIC = "1";
	public static final String HOT_CITY_TYPE_INTER = "2";
	/**
	 * Set from SmeCache in onStart or from the network response, and read by the background thread
	 * in requestCityData, so it must be non-null before that method runs.
	 */
	private GetFlightCityListEntity mCityListEntity;
	private InterFlightCityListView mCityListView;
	private int mCityChooseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_inter_flight_city);

		// Falls back to 1 when the extra is absent; type 1 gets the departure title, and
		// requestCityData then adds only the history group.
		mCityChooseType = getIntent().getIntExtra(
				EXTR_CITY_CHOOSE_TYPE,
				1);

		SearchView searchView = (SearchView) findViewById(R.id.city_list_sv);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// An empty query brings back the full grouped list; any other text starts an async
				// search in the list view.
				if (newText == null || newText.length() == 0) {
					mCityListView.restore();
				} else {
					mCityListView.searchItemAsync(newText);
				}
				return true;
			}
		});

		mCityListView = (InterFlightCityListView) findViewById(R.id.city_list_view);
		mCityListView.setActivity(this);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FlightCityListItem itemChosen = (FlightCityListItem) (parent
						.getAdapter().getItem(position));
				// Either of the two slots may be null, and each non-null slot becomes a Place with
				// name, code and type copied over.
				FlightCityEntity[] cityEntities = itemChosen.getCity();
				Place place1 = null;
				Place place2 = null;
				if (cityEntities[0] != null) {
					place1 = new Place();
					place1.setName(cityEntities[0].getName());
					place1.setCode(cityEntities[0].getCode());
					place1.setType(cityEntities[0].getType());
					// 将选中的城市数据保存至SmeCache
					if (mCityChooseType == 3) {
						SmeCache.setInterFlightFromCityEntity(cityEntities[0]);
					} else if (mCityChooseType == 4) {
						SmeCache.setInterFlightToCityEntity(cityEntities[0]);
					}
				}
				if (cityEntities[1] != null) {
					place2 = new Place();
					place2.setName(cityEntities[1].getName());
					place2.setCode(cityEntities[1].getCode());
					place2.setType(cityEntities[1].getType());
					// Slot 1 always goes to the destination cache, whatever the type. With type 4
					// and both slots filled, slot 0 is stored first and then replaced by slot 1.
					SmeCache.setInterFlightToCityEntity(cityEntities[1]);
				}

				// The launching intent itself carries the result back; a slot that was null is
				// sent as a null extra.
				getIntent().putExtra("EXTRA_CITY_CHOSEN1", place1);
				getIntent().putExtra("EXTRA_CITY_CHOSEN2", place2);
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}
		});
		// Runs after both listeners are attached, so the type bar is set up with a working list
		// view.
		mCityListView.initCityTypeBar(mCityChooseType);
	}

	@Override
	protected String getActionBarTitle() {
		// Only type 4 gets the destination title; every other type, including the default 1, shows
		// the departure title.
		if (mCityChooseType == 3) {
			return getString(R.string.Bartitle_choosefrom_city);
		} else if (mCityChooseType == 4) {
			return getString(R.string.Bartitle_chooseto_city);
		} else {
			return getString(R.string.Bartitle_choosefrom_city);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called on every start, so the network is used only while nothing is cached yet; later
		// visits rebuild the groups from the cached list.
		mCityListEntity = SmeCache.getFlightCityListEntity();
		if (mCityListEntity == null) {
			getInterFlightCity();
		} else {
			requestCityData();
		}
	}

	private void getInterFlightCity() {
		Logger.d("getInterFlightCity enter");
		showLoadingDialog();
		// Asynchronous; the loading dialog shown above is closed in each of the listener's three
		// callbacks.
		I18nFlightController.call(false, I18nClientService.SmeService.GET_FLIGHT_CITY,
				new GetInterFlightCityListener());
		Logger.d("getInterFlightCity exit");
	}

	private class GetInterFlightCityListener implements
			ControllerListener<GetI18nFlightCityListResponse> {

		@Override
		public void succeed(GetI18nFlightCityListResponse response) {
			// With null data no list is shown, but the loading dialog is dismissed all the same.
			if (response.getData() != null) {
				GetFlightCityListEntity cityListEntity = response.getData();
				// Cached so that later openings of this screen skip the request.
				SmeCache.setFlightCityListEntity(cityListEntity);
				mCityListEntity = cityListEntity;

				requestCityData();
			}
			dismissLoadingDialog();
		}

		@Override
		public void fail(int code, String message, GetI18nFlightCityListResponse response) {
			Toast.makeText(ChooseInterFlightCityActivity.this, message,
					Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception exception) {
			Toast.makeText(ChooseInterFlightCityActivity.this,
					R.string.message_search_failed, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}
	}

	private void requestCityData() {
		// Groups are built off the main thread. LinkedHashMap keeps insertion order, so the order
		// of the put calls below sets the order of the groups in the map.
		new Thread() {
			@Override
			public void run() {
				final LinkedHashMap<String, List<? extends FlightCityListItem>> data = new LinkedHashMap<String, List<? extends FlightCityListItem>>();
				// 历史
				ArrayList<String> flightSearchHistories = getInterFlightSearchHistories();
				// The history group is added first, and only when at least one saved entry exists.
				if (flightSearchHistories.size() > 0) {
					List<FlightCityListItem> histories = new ArrayList<FlightCityListItem>(
							0);
					for (String history : flightSearchHistories) {
						// Each entry holds six ';'-separated fields: from name, code, type, then
						// to name, code, type. For example, "A;a;1;B;b;2" gives a two-city item
						// from A to B.
						String fromCityName = history.split(";")[0];
						String fromCityCode = history.split(";")[1];
						String fromCityType = history.split(";")[2];
						String toCityName = history.split(";")[3];
						String toCityCode = history.split(";")[4];
						String toCityType = history.split(";")[5];

						histories.add(new FlightCityListItem(fromCityName,
								fromCityCode, fromCityType, toCityName, toCityCode, toCityType));
					}
					data.put("历史", histories);
				}
				// This list feeds the two hot groups and the four area groups below, each filled
				// in its own pass over it.
				List<FlightCityEntity> cities = mCityListEntity.getData();

				List<FlightCityListItem> domesticCityHotItems = new ArrayList<FlightCityListItem>();
				for (FlightCityEntity city : cities) {
					if ((city.isHot()) && (city.getType().equals(HOT_CITY_TYPE_DOMESTIC))) {
						domesticCityHotItems.add(new FlightCityListItem(city));
					}
				}
				// Ascending hotIndex, so the lowest index comes first.
				Collections.sort(domesticCityHotItems,
						new Comparator<FlightCityListItem>() {

							@Override
							public int compare(FlightCityListItem lhs,
									FlightCityListItem rhs) {
								return lhs.getHotIndex() - rhs.getHotIndex();
							}
						});

				List<FlightCityListItem> intelligentHotItems = new ArrayList<FlightCityListItem>();
				for (FlightCityEntity city : cities) {
					if (city.isHot() && city.getType().equals(HOT_CITY_TYPE_INTER)) {
						intelligentHotItems.add(new FlightCityListItem(city));
					}
				}
				Collections.sort(intelligentHotItems,
						new Comparator<FlightCityListItem>() {
							@Override
							public int compare(FlightCityListItem lhs,
									FlightCityListItem rhs) {
								return lhs.getHotIndex() - rhs.getHotIndex();
							}
						});

                List<FlightCityListItem> ASOAItems = new ArrayList<FlightCityListItem>();
                for (FlightCityEntity city : cities) {
                    // The area value must match exactly. Only this area group excludes the
                    // domestic type; the other three keep every type.
                    if (city.getArea().equals("亚洲/大洋洲") && (!city.getType().equals(HOT_CITY_TYPE_DOMESTIC))) {
                        ASOAItems.add(new FlightCityListItem(city));
                    }
                }
                List<FlightCityListItem> EUItems = new ArrayList<FlightCityListItem>();
                for (FlightCityEntity city : cities) {
                    if (city.getArea().equals("欧洲")) {
                        EUItems.add(new FlightCityListItem(city));
                    }
                }
                List<FlightCityListItem> NASAItems = new ArrayList<FlightCityListItem>();
                for (FlightCityEntity city : cities) {
                    if (city.getArea().equals("美洲")) {
                        NASAItems.add(new FlightCityListItem(city));
                    }
                }
                List<FlightCityListItem> AFItems = new ArrayList<FlightCityListItem>();
                for (FlightCityEntity city : cities) {
                    if (city.getArea().equals("非洲")) {
                        AFItems.add(new FlightCityListItem(city));
                    }
                }

                // Type 3 puts the domestic hot group first, and type 4 puts it last; any other
                // type adds none of these groups.
                if (mCityChooseType == 3) {
                    data.put("国内热门", domesticCityHotItems);
                    data.put("国际热门", intelligentHotItems);
                    data.put("亚/大洋洲", ASOAItems);
                    data.put("欧洲", EUItems);
                    data.put("美洲", NASAItems);
                    data.put("非洲", AFItems);
                } else if (mCityChooseType == 4) {
                    data.put("国际热门", intelligentHotItems);
                    data.put("亚/大洋洲", ASOAItems);
                    data.put("欧洲", EUItems);
                    data.put("美洲", NASAItems);
                    data.put("非洲", AFItems);
                    data.put("国内热门", domesticCityHotItems);
                }


				// The list view is touched only on the UI thread, once the whole map has been
				// built.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCityListView.setData(data);
					}
				});
			}
		}.start();
	}

	/**
	 * Returns an empty list when the preference is missing or empty; otherwise it returns one
	 * string per stored search.
	 */
	private ArrayList<String> getInterFlightSearchHistories() {
		ArrayList<String> flightSearchHistories = new ArrayList<String>(
				0);
		String historyStr;
		SharedPreferences sp = getSharedPreferences("history_strs",
				MODE_PRIVATE);
		historyStr = sp.getString("interFlightSearchHistory",
				"");
		if (historyStr != null && !historyStr.equals("")) {
			String[] histories;
			// The pipe is escaped because String.split takes a regex, where a bare '|' is an
			// alternation that matches the empty string.
			histories = historyStr
					.split("\\|");
			if (histories.length != 0) {
				for (String str : histories) {
					flightSearchHistories
							.add(str);
				}
			}
		}
		return flightSearchHistories;
	}

}
