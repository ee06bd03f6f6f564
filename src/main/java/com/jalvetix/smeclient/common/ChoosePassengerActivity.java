/*
 * Lets the user pick passengers (or hotel guests, or copy recipients) from a server list and hands
 * the choice back to the calling screen. onResume loads rows in one of two ways: the apply and
 * apply-order travel types fetch their whole list in one request, while every other type pages
 * through GET_PASSENGER_BY_PAGE with getPassengers and the search box. Each batch goes through
 * handleResult, which filters rows by travel type, splits extra certificates into their own rows,
 * drops passengers chosen earlier and moves the login user into a header row. The header and list
 * checkboxes apply per-type limits while editing selectedPassengers, and the confirm button
 * returns that vector on the launching intent. SmeCache carries state shared with other screens:
 * the updated passenger, the set of updated selected passengers and the rows handed to the query
 * screen.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ChoosePassengerActivity extends BaseActivity {

	/**
	 * Request code for QueryPassengerActivity; onActivityResult only handles results that carry
	 * it.
	 */
	private static final int QUERY_PASSENGER = 1;

	public static final String EXTRA_PASSENGERS_QUERY_RESULT = "EXTRA_PASSENGERS_QUERY_RESULT";

	public static final String EXTRA_SELECTED_PASSENGER = "EXTRA_SELECTED_PASSENGER";
	public static final String EXTRA_SELECTED_PASSENGER_BEFORE = "EXTRA_SELECTED_PASSENGER_BEFORE";
	/**
	 * Read into mMaxNumber in onCreate; when it is absent or 0, the confirm button applies no cap.
	 */
	public static final String EXTRA_MAX_NUMBER_OF_PASSENGER = "EXTRA_MAX_NUMBER_OF_PASSENGER_";

	/**
	 * Values compared with Passenger.certificateType to choose the type label, the masking of the
	 * code and which rows each travel type keeps.
	 */
	public static final String CERTIFICATE_TYPE_IDENTITY_CARD = "IDENTITY_CARD";
	public static final String CERTIFICATE_TYPE_PASSPORT = "PASSPORT";
	public static final String CERTIFICATE_TYPE_OTHERS = "OTHERS";
	/**
	 * Rows of this type are dropped for train and hotel, and the list shows their birthday in
	 * place of a code.
	 */
	public static final String CERTIFICATE_TYPE_NO_CARD = "NONE";

	public static final int FLIGHT_MAX_PASSENGER = 9;

	public static final String EXTRA_SHOW_MENU = "EXTRA.SHOW_MENU";

	/**
	 * Cap for flights, checked against chosen-before plus currently chosen passengers.
	 */
	protected int maxPassengerCount = 9;

	/**
	 * The current choice, returned as EXTRA_SELECTED_PASSENGER on confirm; it does not include
	 * mSelectedPassengersBefore.
	 */
	protected Vector<Passenger> selectedPassengers = new Vector<Passenger>();

	/**
	 * Passengers already chosen by the caller: removed from the list, counted toward every limit,
	 * and forwarded to AddPassengerActivity.
	 */
	private Vector<Passenger> mSelectedPassengersBefore = new Vector<Passenger>();

	/**
	 * The same set instance is registered in SmeCache, so entries added in handleResult are
	 * visible there as well.
	 */
	private Set<Passenger> mUpdateSelectedPassengers = new HashSet<Passenger>();

	private PassengerListAdapter mPassengerListAdapter;

	private PullToRefreshListView mPassengerListView;

	private TextView mSelectedPassengerNumberText;

	/**
	 * Row matching the login user, shown in the header instead of the list; nothing here resets it
	 * to null, so once found the header is shown after later loads too.
	 */
	private Passenger mLoginPassenger;

	/**
	 * Set only inside getActionBarTitle when no "title" extra is given, so a caller that supplies
	 * a title leaves it false.
	 */
	private boolean mIsHotel;

	private int travelType;
	/**
	 * Latest batch of list rows, handed to QueryPassengerActivity through SmeCache for the search
	 * types.
	 */
	private List<Passenger> mPassengersForQuery;

	/**
	 * Rows requested per page, and the threshold used to decide hasMore.
	 */
	private static int PAGE_SIZE = 20;
	/**
	 * Next page to request. handleResult runs before the increment, so a value of 1 means the
	 * batch replaces the list and anything higher means it is appended.
	 */
	private int mPageIndex = 1;
	/**
	 * getPassengers sends nothing while this is false, so each reload must set it back to true
	 * first.
	 */
	private boolean hasMore = true;
	private String mKeyWord;

	private int mMaxNumber;
	SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		travelType = getIntent().getIntExtra("EXTRA_TRAVEL_TYPE", 0);
		List<Passenger> selectedBefore = (List<Passenger>) getIntent().getSerializableExtra(EXTRA_SELECTED_PASSENGER_BEFORE);
		// Caller's hard cap on the total selection, enforced only when confirming.
		mMaxNumber = getIntent().getIntExtra(EXTRA_MAX_NUMBER_OF_PASSENGER, 0);
		// Passengers chosen on the calling screen are kept here; the add-passenger checks
		// below count them together with the current choice.
		if (selectedBefore != null && !selectedBefore.isEmpty()) {
			mSelectedPassengersBefore.addAll(selectedBefore);
		}
		// Publishes the empty update set and clears any updated passenger left over from an
		// earlier screen before the first load can look at it.
		SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
		SmeCache.setUpdatedPassenger(null);
		mPassengersForQuery = new ArrayList<Passenger>(0);
		initView();
	}

	@Override
	protected String getActionBarTitle() {

		// Title precedence is an explicit "title" extra, then hotel guests, then copy recipients,
		// then the default passenger title.
		String title = getIntent().getStringExtra("title");
		if (title == null) {
			final boolean isHotel = getIntent().getBooleanExtra("is_hotel", false);
			mIsHotel = isHotel;
			if (isHotel) {
				title = "添加房客";
			} else {
				final boolean isAddCopy = getIntent().getBooleanExtra("is_add_copy", false);
				if (isAddCopy) {
					title = "添加抄送人";
				} else {
					title = getString(R.string.Bartitle_addmore_passage);
				}
			}
		}

		return title;
	}

	private void updateSelectedPassengerCountText() {
		// Counts only selectedPassengers; passengers chosen before are not included.
		String countDesc = getString(R.string.selected_passenger_number_desc, "" + selectedPassengers.size());
		mSelectedPassengerNumberText.setText(countDesc);
	}

	private void initView() {
		setContentView(R.layout.common_choose_passenger);

		mPassengerListView = (PullToRefreshListView) findView(R.id.passenger_list_view);

		// 类型5和6不支持下拉刷新
		if (travelType != 5 && travelType != 6) {
			mPassengerListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					searchView.clearFocus();
					if (travelType != 5 && travelType != 6) {
						mPageIndex = 1;
						hasMore = true;
						getPassengers(mKeyWord, mPageIndex);
					} else {
						mPassengerListView.onRefreshComplete();
					}
				}
			});
		}
		// 添加加载下一页功能
		mPassengerListView.setonLoadListener(new PullToRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Types 5 and 6 load everything at once, so a load-more request only stops the
				// indicator.
				if (travelType != 5 && travelType != 6) {
					// 已加载过首页并且有下一页时才进行加载
					if (mPageIndex > 1 && hasMore) {
						searchView.clearFocus();
						getPassengers(mKeyWord, mPageIndex);
					}
				} else {
					mPassengerListView.onRefreshComplete();
				}
			}
		});
		// The header holds the login-user row; its container stays hidden until handleResult finds
		// a login passenger.
		LinearLayout headLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.passenger_listview_header, null);
		mPassengerListView.addHeaderView(headLayout);
		findViewById(R.id.passenger_header_container).setVisibility(View.GONE);
		mPassengerListAdapter = new PassengerListAdapter();
		mPassengerListView.setAdapter(mPassengerListAdapter);
		mSelectedPassengerNumberText = (TextView) findViewById(R.id.selected_passenger_number);
		String countDesc = getString(R.string.selected_passenger_number_desc, '0');
		mSelectedPassengerNumberText.setText(countDesc);
		View confirmButton = findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with mMaxNumber 2 and three passengers chosen, a toast is shown and the
				// screen stays open. Passengers chosen before are not part of this count.
				if (mMaxNumber > 0) {
					if (selectedPassengers.size() > mMaxNumber) {
						Toast.makeText(ChoosePassengerActivity.this, "所选乘客数超过上限", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The result rides on the intent that started this screen, so the caller reads
				// EXTRA_SELECTED_PASSENGER from it.
				getIntent().putExtra(EXTRA_SELECTED_PASSENGER, selectedPassengers);
				setResult(RESULT_OK, getIntent());

				finish();
			}
		});

		searchView = (SearchView) findViewById(R.id.passenger_sv);
		// For the paged types, submitting searches from page 1 with the keyword. For types 5 and
		// 6, focusing the box opens QueryPassengerActivity instead.
		if (travelType != 5 && travelType != 6) {
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					mPageIndex = 1;
					hasMore = true;
					mKeyWord = query;
					searchView.clearFocus();
					getPassengers(query, mPageIndex);
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Typing alone sends no request; only clearing the text does, reloading page 1
					// without a keyword.
					if (TextUtils.isEmpty(newText)) {
						mPageIndex = 1;
						hasMore = true;
						mKeyWord = null;
						searchView.clearFocus();
						getPassengers(null, mPageIndex);
					}
					return true;
				}
			});
		} else {
			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Removes rows whose id and certificate type match a passenger already
						// chosen, so the query screen offers only unchosen rows.
						if (selectedPassengers != null && selectedPassengers.size() > 0) {
							Iterator<Passenger> iterator = mPassengersForQuery.iterator();
							while (iterator.hasNext()) {
								Passenger query = iterator.next();
								for (Passenger select : selectedPassengers) {
									if (query.id.equals(select.id) && query.certificateType.equals(select.certificateType)) {
										iterator.remove();
									}
								}
							}
						}
						Intent i = new Intent(ChoosePassengerActivity.this, QueryPassengerActivity.class);
						// The row list travels through SmeCache rather than the intent.
						SmeCache.setPassengersForQuery(mPassengersForQuery);
						startActivityForResult(i, QUERY_PASSENGER);

					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Types 5 and 6 load their whole list in one request on every resume and turn paging off;
		// other types load the first page again on resume.
		if (travelType == Constant.TRAVEL_TYPE_APPLY) {
			showLoadingDialog();
			FlightController.call(false, ClientService.SmeService.GET_APPLY_PASSENGER, new ControllerListener<GetApplyPassengerResponse>() {

				@Override
				public void succeed(GetApplyPassengerResponse response) {
					// Disables paging so getPassengers and the load listener do nothing;
					// mPageIndex stays 1, so handleResult replaces the list.
					hasMore = false;

					// handleResult dismisses the loading dialog; only the failure paths dismiss it
					// directly.
					handleResult(response.data.data);
				}

				@Override
				public void fail(int errorCode, String errorMsg, GetApplyPassengerResponse response) {

					dismissLoadingDialog();
				}

				@Override
				public void occurException(Exception ex) {

					dismissLoadingDialog();
				}
			}, SmeCache.getLoginUser().id);
		} else if (travelType == Constant.TRAVEL_TYPE_APPLY_ORDER) {
			showLoadingDialog();
			FlightController.call(false, ClientService.SmeService.GET_APPLY_ORDER_PASSENGER, new ControllerListener<GetPassengerResponse>() {
				@Override
				public void succeed(GetPassengerResponse response) {
					hasMore = false;

					handleResult(response.data);
				}

				@Override
				public void fail(int errorCode, String errorMsg, GetPassengerResponse response) {
					dismissLoadingDialog();
				}

				@Override
				public void occurException(Exception ex) {
					dismissLoadingDialog();
				}
			}, new Object[] { SmeCache.isBusiness(), SmeCache.getOa_wipe_code(), SmeCache.getPlanId(), SmeCache.getApplyType(),
					mIsHotel ? DateFormatUtils.format(SmeCache.getSelectCheckInDate(), "yyyy-MM-dd") : SmeCache.getApplyStartDate(),
					mIsHotel ? DateFormatUtils.format(SmeCache.getSelectCheckOutDate(), "yyyy-MM-dd") : SmeCache.getApplyEndDate(), });
		} else {
			// Other types reload from page 1 with the last keyword each time the screen resumes,
			// for example after returning from AddPassengerActivity.
			mPageIndex = 1;
			hasMore = true;
			getPassengers(mKeyWord, mPageIndex);
		}
	}

	/**
	 * Loads one page of up to PAGE_SIZE rows for keyword (null means no filter). Callers must set
	 * hasMore to true before asking for page 1.
	 */
	private void getPassengers(String keyword, int pageIndex) {
		if (hasMore) {
			showLoadingDialog();
			FlightController.call(false, ClientService.SmeService.GET_PASSENGER_BY_PAGE, new ControllerListener<GetPassengerResponse>() {

				@Override
				public void succeed(GetPassengerResponse response) {
					mPassengerListView.onRefreshComplete();
					if (response.data != null && response.data.size() > 0) {
						handleResult(response.data);
						mPageIndex++;
						// totalSize of the first row is compared with one page size, not with the
						// rows loaded so far. Example: with totalSize 45, pages 1 to 3 each leave
						// hasMore true, and the empty page 4 sets it false.
						hasMore = response.data.get(0).totalSize > PAGE_SIZE;
					} else {
						dismissLoadingDialog();
						hasMore = false;
					}
				}

				@Override
				public void fail(int errorCode, String errorMsg, GetPassengerResponse response) {
					mPassengerListView.onRefreshComplete();
					dismissLoadingDialog();
				}

				@Override
				public void occurException(Exception ex) {
					mPassengerListView.onRefreshComplete();
					dismissLoadingDialog();
				}
			}, SmeCache.isBusiness(), keyword, pageIndex, PAGE_SIZE);

		}
	}

	private void handleResult(List<Passenger> data) {
		// 按出行类型过滤乘客，并为乘客的其他证件各生成一条记录
		List<Passenger> originData = new ArrayList<Passenger>();
		for (Passenger passenger : data) {
			// Train and hotel keep every row except certificate type NONE. Flight and both apply
			// types keep rows with a non-empty type, taxi keeps all rows, and any other type gets
			// no primary row but still gets certificate copies.
			if (travelType == Constant.TRAVEL_TYPE_TRAIN || travelType == Constant.TRAVEL_TYPE_HOTEL) {
				if (CERTIFICATE_TYPE_NO_CARD.equals(passenger.certificateType)) {
					continue;
				}
				originData.add(passenger);
			}
			if (travelType == Constant.TRAVEL_TYPE_FLIGHT && !TextUtils.isEmpty(passenger.certificateType)) {
				originData.add(passenger);
			}
			if ((travelType == Constant.TRAVEL_TYPE_APPLY || travelType == Constant.TRAVEL_TYPE_APPLY_ORDER) && !TextUtils.isEmpty(passenger.certificateType)) {
				originData.add(passenger);
			}
			if (travelType == Constant.TRAVEL_TYPE_TAXI) {
				originData.add(passenger);
			}
			// Each certificate whose type differs from the primary one becomes its own row with
			// that code and type. Example: primary IDENTITY_CARD with certificates [IDENTITY_CARD,
			// PASSPORT] gives two rows.
			for (Passenger.Certificate certificate : passenger.certificates) {
				if (!certificate.type.equals(passenger.certificateType)) {
					Passenger certificateCopy = new Passenger();
					certificateCopy.id = passenger.id;
					certificateCopy.birthday = passenger.birthday;
					certificateCopy.canOrderFor = passenger.canOrderFor;
					certificateCopy.certificateCode = certificate.code;
					certificateCopy.certificateType = certificate.type;
					certificateCopy.name = passenger.name;
					certificateCopy.mobile = passenger.mobile;
					certificateCopy.gender = passenger.gender;
					certificateCopy.needInsurance = passenger.needInsurance;
					certificateCopy.passengerBirthday = passenger.passengerBirthday;
					certificateCopy.passengerNeedAddToContacts = passenger.passengerNeedAddToContacts;
					certificateCopy.namePinyin = passenger.namePinyin;
					certificateCopy.sourceType = passenger.sourceType;
					certificateCopy.type = passenger.type;
					certificateCopy.deptName = passenger.deptName;
					certificateCopy.departmentId = passenger.departmentId;
					originData.add(certificateCopy);
				}
			}
		}
		// Snapshot taken before the removals below, so the updated-passenger lookup can still find
		// passengers chosen before.
		List<Passenger> unfilteredRows = new ArrayList<Passenger>(originData);
		if (!originData.isEmpty()) {
			// Removes rows equal to passengers the caller had already chosen.
			originData.removeAll(mSelectedPassengersBefore);
			for (Passenger passenger : originData) {
				// The first matching login-user row not chosen before moves to the header. The
				// break right after remove stops the for-each loop before its iterator would be
				// used again on the changed list.
				if (passenger.isSamePassenger(SmeCache.getLoginUser()) && !mSelectedPassengersBefore.contains(passenger)) {
					mLoginPassenger = passenger;
					originData.remove(passenger);
					break;
				}
			}

			// Cleared first, so this holds only the latest batch; after page 2 it holds page 2's
			// rows.
			mPassengersForQuery.clear();
			mPassengersForQuery.addAll(originData);
			if (mLoginPassenger == null) {
				findViewById(R.id.passenger_header_container).setVisibility(View.GONE);
			} else {
				displayLoginUser();
			}

		}
		// An empty batch leaves the adapter untouched; setData keeps this very list, and addData
		// appends to it.
		if (!originData.isEmpty()) {
			if (mPageIndex == 1) {
				mPassengerListAdapter.setData(originData);
			} else {
				mPassengerListAdapter.addData(originData);
			}

			mPassengerListAdapter.notifyDataSetChanged();
		}
		// The passenger edited elsewhere is looked up by id among the unfiltered rows, and the
		// first match is used; i ends equal to the size when there is no match.
		if (SmeCache.getUpdatedPassenger() != null) {
			Passenger ps = SmeCache.getUpdatedPassenger();
			int i = 0;
			for (Passenger s : unfilteredRows) {
				if (ps.id.equals(s.id)) {
					break;
				}
				i++;
			}
			if (i < unfilteredRows.size()) {
				Passenger p = unfilteredRows.get(i);
				if (mSelectedPassengersBefore.contains(p)) {
					// 如果有存在更新过的乘客，重新添加并处理乘机人列表
					if (mUpdateSelectedPassengers.contains(p)) {

						// HashSet.add keeps an existing equal element, so removing it first makes
						// the set hold the freshly loaded row.
						mUpdateSelectedPassengers.remove(p);
					}
					mUpdateSelectedPassengers.add(p);
				}
			}
			// Republished and then cleared, so each update is applied only once.
			SmeCache.setUpdateSelectedPassengers(mUpdateSelectedPassengers);
			SmeCache.setUpdatedPassenger(null);
		}
		dismissLoadingDialog();
	}

	/**
	 * Fills the header with the login passenger's name, masked code and type label, and wires its
	 * checkbox to the same limits as list rows.
	 */
	private void displayLoginUser() {
		if (mLoginPassenger != null) {
			LinearLayout headerContainer = (LinearLayout) findViewById(R.id.passenger_header_container);
			headerContainer.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.loginer_name)).setText(mLoginPassenger.name);
			if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
				((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectIdNo(mLoginPassenger.certificateCode));
			} else {
				((TextView) findViewById(R.id.passenger_id_no)).setText(Util.privacyProctectOtherCode(mLoginPassenger.certificateCode));
			}
			TextView certificateType = (TextView) findViewById(R.id.loginer_id_type_name);
			if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
				certificateType.setText(R.string.identity_card);
			} else if (CERTIFICATE_TYPE_PASSPORT.equals(mLoginPassenger.certificateType)) {
				certificateType.setText(R.string.passport);
			} else if (CERTIFICATE_TYPE_OTHERS.equals(mLoginPassenger.certificateType)) {
				certificateType.setText(R.string.identity_other);
			}
			final CheckBox checkBox = (CheckBox) findViewById(R.id.loginer_checkbox);
			// The listener is detached before restoring the checked state, so the restore neither
			// runs the limit checks nor adds the passenger again.
			checkBox.setOnCheckedChangeListener(null);
			boolean isSelected = selectedPassengers.contains(mLoginPassenger);
			checkBox.setChecked(isSelected);
			// Tapping anywhere on the header toggles the checkbox, which runs the listener below.
			findViewById(R.id.login_passenger_header).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkBox.setChecked(!checkBox.isChecked());
				}
			});

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Example for train: 3 chosen before plus 2 chosen now gives 5, so the
						// check is refused. For taxi, any one passenger already counted refuses it
						// without a toast.
						int passengerNum = mSelectedPassengersBefore.size() + selectedPassengers.size();
						if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
							// 已选乘机人数大于等于允许的人数时
							if (passengerNum >= maxPassengerCount) {
								checkBox.setChecked(false);
								Toast.makeText(ChoosePassengerActivity.this, getString(R.string.choose_passenger_max_num, passengerNum),
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
							// 已选乘机人数大于等于允许的人数时
							if (passengerNum >= 5) {
								checkBox.setChecked(false);
								Toast.makeText(ChoosePassengerActivity.this, getString(R.string.choose_passenger_max_num, passengerNum),
										Toast.LENGTH_SHORT).show();
								return;
							}

							// 只支持护照和身份证
							if (!CERTIFICATE_TYPE_PASSPORT.equals(mLoginPassenger.certificateType)
									&& !CERTIFICATE_TYPE_IDENTITY_CARD.equals(mLoginPassenger.certificateType)) {
								checkBox.setChecked(false);
								Toast.makeText(ChoosePassengerActivity.this, R.string.choose_passenger_certificate_unsupport,
										Toast.LENGTH_SHORT).show();
								return;
							}
						}else if (travelType == Constant.TRAVEL_TYPE_TAXI) {
							// 只允许选择一位乘机人
							if (passengerNum >= 1) {
								checkBox.setChecked(false);
								return;
							}
						}
						// The login user is always put at index 0.
						selectedPassengers.add(0, mLoginPassenger);
					} else {
						// A refused check's setChecked(false) also comes back here; removing the
						// login user itself leaves the other chosen passengers alone.
						selectedPassengers.remove(mLoginPassenger);
					}
					updateSelectedPassengerCountText();
				}
			});
		}
	}

	/**
	 * Wraps rows as PassengerListItems under a single "全部" group. For business users with
	 * ROLE_ONLY_ORDER_FOR_SELF, only the first row matching the login user is kept; with no login
	 * user or no role list, the map is empty.
	 */
	private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends Passenger> passengerList) {
		LinkedHashMap<String, List<? extends DiaoListItem>> linkedMap = new LinkedHashMap<String, List<? extends DiaoListItem>>();
		List<DiaoListItem> passengerListItemList = new ArrayList<DiaoListItem>();

		final Employee loginEmployee = SmeCache.getLoginUser();

		if (loginEmployee != null) {
			List<String> roleList = loginEmployee.getRoles();
			if (roleList != null) {
				if (SmeCache.isBusiness() && roleList.contains("ROLE_ONLY_ORDER_FOR_SELF")) {
					// 如果是商旅,并且只能为自己预订
					for (Passenger passenger : passengerList) {
						if (loginEmployee.isSamePassenger(passenger)) {
							passengerListItemList.add(new PassengerListItem(passenger));
							break;
						}
					}
					linkedMap.put("全部", passengerListItemList);
				} else {

					for (Passenger passenger : passengerList) {
						passengerListItemList.add(new PassengerListItem(passenger));
					}
					linkedMap.put("全部", passengerListItemList);
				}
			}
		}
		return linkedMap;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add button opens AddPassengerActivity with the hotel flag, the travel type and the
		// chosen-before list.
		final MenuItem menuItem = menu.add("Add").setIcon(R.drawable.add_passenger_icon_blue);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent i = new Intent(ChoosePassengerActivity.this, AddPassengerActivity.class);
				i.putExtra("is_hotel", mIsHotel);
				i.putExtra("EXTRA_TRAVEL_TYPE", travelType);
				i.putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER_BEFORE, mSelectedPassengersBefore);
				// Not started for a result; a newly added passenger shows up through the onResume
				// reload.
				startActivity(i);

				return true;
			}
		});

		// Hidden when the caller turns the menu off, when there is no login user or when the role
		// list is null. Business users also need ROLE_TRAVELLER_MANAGE; otherwise it stays at its
		// default visibility.
		final boolean showMenu = getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true);
		if (!showMenu) {
			menuItem.setVisible(false);
		} else {
			final Employee loginEmployee = SmeCache.getLoginUser();
			if (loginEmployee == null) {
				menuItem.setVisible(false);
			} else {
				final List<String> roleList = loginEmployee.getRoles();
				if (roleList == null) {
					menuItem.setVisible(false);
				} else {
					if (SmeCache.isBusiness()) {
						// 如果是商旅，需要判断用户是否有商旅乘机人管理角色(TRAVELLER_MANAGE)
						if (!roleList.contains("ROLE_TRAVELLER_MANAGE")) {
							menuItem.setVisible(false);
						} else {
							menuItem.setVisible(true);
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked passenger is added after the flight and train limits only, using the same
		// count of chosen-before plus chosen passengers as the checkboxes.
		if (requestCode == QUERY_PASSENGER && resultCode == RESULT_OK) {
			final Passenger passenger = (Passenger) data.getSerializableExtra(EXTRA_PASSENGERS_QUERY_RESULT);

			int passengerNum = mSelectedPassengersBefore.size() + selectedPassengers.size();
			if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
				// 已选乘机人数大于等于允许的人数时
				if (passengerNum >= maxPassengerCount) {
					showToast(getString(R.string.choose_passenger_max_num, passengerNum));
					return;
				}
			} else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
				// 已选乘机人数大于等于允许的人数时
				if (passengerNum >= 5) {
					showToast(getString(R.string.choose_passenger_max_num, passengerNum));
					return;
				}

				if (!CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType) && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
					showToast(R.string.choose_passenger_certificate_unsupport);
					return;
				}
			}

			selectedPassengers.add(passenger);
			// Redraws the list so a matching row, if shown, appears checked.
			mPassengerListAdapter.notifyDataSetChanged();
			updateSelectedPassengerCountText();
		}
	}

	/**
	 * Backs the list view with the rows from handleResult; its checkboxes read and edit the
	 * activity's selectedPassengers.
	 */
	class PassengerListAdapter extends BaseAdapter {
		private List<Passenger> passengers = new ArrayList<Passenger>();

		/**
		 * Keeps the given list itself, so later addData calls append to the caller's list.
		 */
		public void setData(List<Passenger> data) {
			this.passengers = data;
		}

		public void addData(List<Passenger> data) {
			if (data != null) {
				passengers.addAll(data);
			}
		}

		@Override
		public int getCount() {

			return passengers != null ? passengers.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return passengers.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so every field and listener is bound again on each call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.common_passenger_list_item, null);
			}
			final Passenger passenger = (Passenger) this.getItem(position);
			TextView nameText = (TextView) convertView.findViewById(R.id.passenger_name);
			nameText.setText(passenger.name);
			TextView certificateType = (TextView) convertView.findViewById(R.id.passenger_id_type_name);
			if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
				certificateType.setText(R.string.identity_card);
			} else if (CERTIFICATE_TYPE_PASSPORT.equals(passenger.certificateType)) {
				certificateType.setText(R.string.passport);
			} else if (CERTIFICATE_TYPE_OTHERS.equals(passenger.certificateType)) {
				certificateType.setText(R.string.identity_other);
			} else {
				// 如果是无证件的使用
				certificateType.setText("生日");
			}
			TextView idNumText = (TextView) convertView.findViewById(R.id.passenger_id_no);
			if (CERTIFICATE_TYPE_IDENTITY_CARD.equals(passenger.certificateType)) {
				idNumText.setText(Util.privacyProctectIdNo(passenger.certificateCode));
			} else {
				idNumText.setText(Util.privacyProctectOtherCode(passenger.certificateCode));
			}
			// 如果是无证件的使用
			if (CERTIFICATE_TYPE_NO_CARD.equals(passenger.certificateType))
				idNumText.setText(passenger.birthday);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.passenger_checkbox);
			// Detached first so setting the state of a recycled view does not fire the listener
			// left over from the row it showed before.
			checkBox.setOnCheckedChangeListener(null);
			boolean isSelected = selectedPassengers.contains(passenger);
			boolean isSelected_before = mSelectedPassengersBefore.contains(passenger);
			// Passengers chosen before appear checked but disabled, so they cannot be unchosen
			// here.
			checkBox.setChecked(isSelected || isSelected_before);
			checkBox.setEnabled(isSelected_before ? false : true);
			convertView.setEnabled(isSelected_before ? false : true);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						Passenger tmp = passenger;
						// Counts chosen-before plus chosen passengers, as in the header: flight is
						// capped at maxPassengerCount, train at 5 with passport or identity card
						// only, and taxi at 1.
						int passengerNum = mSelectedPassengersBefore.size() + selectedPassengers.size();
						if (travelType == Constant.TRAVEL_TYPE_FLIGHT) {
							// 已选乘机人数大于等于允许的人数时
							if (passengerNum >= maxPassengerCount) {
								checkBox.setChecked(false);
								showToast(getString(R.string.choose_passenger_max_num, passengerNum));
								return;
							}
						} else if (travelType == Constant.TRAVEL_TYPE_TRAIN) {
							// 已选乘机人数大于等于允许的人数时
							if (passengerNum >= 5) {
								checkBox.setChecked(false);
								showToast(getString(R.string.choose_passenger_max_num, passengerNum));
								return;
							}

							// 只支持护照和身份证
							if (!CERTIFICATE_TYPE_PASSPORT.equals(tmp.certificateType) && !CERTIFICATE_TYPE_IDENTITY_CARD.equals(tmp.certificateType)) {
								checkBox.setChecked(false);
								showToast(R.string.choose_passenger_certificate_unsupport);
								return;
							}
						}else if (travelType == Constant.TRAVEL_TYPE_TAXI) {
							// 只允许选择一位乘机人
							if (passengerNum >= 1) {
								checkBox.setChecked(false);
								return;
							}
						}
						selectedPassengers.add(tmp);
					} else {
						// A refused check's setChecked(false) also arrives here, and removing this
						// row's passenger leaves the other choices alone.
						selectedPassengers.remove(passenger);
					}
					updateSelectedPassengerCountText();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkBox.setChecked(!checkBox.isChecked());

				}
			});

			return convertView;
		}

	}

	/**
	 * Adapts a Passenger to DiaoListItem, giving its name as text, namePinyin as pinyin and null
	 * as short pinyin.
	 */
	class PassengerListItem extends DiaoListItem {
		private Passenger passenger;

		public PassengerListItem(Passenger passenger) {
			this.passenger = passenger;
		}

		public Passenger getPassenger() {
			return passenger;
		}

		@Override
		public String getText() {
			return passenger.name;
		}

		@Override
		public String getPinyin() {
			return passenger.namePinyin;
		}

		@Override
		public String getShortPinyin() {
			return null;
		}

	}

}
