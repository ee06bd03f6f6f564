/*
 * Serves as a base screen for choosing passengers: it sets up a search view, a pull-to-refresh
 * list, a selected-count label, a confirm button and an add menu item, and sends each user action
 * to a protected hook that does nothing by default. Subclasses supply data loading, paging,
 * confirmation and the selection count by overriding those hooks. The adapter keeps no selection
 * state; it asks the OnCheckListener by row position whether a row is checked or may be checked,
 * and reports each change to it.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePassengerBaseActivity extends BaseActivity {

	protected SearchView searchView;
	protected PullToRefreshListView passengerListView;
	protected TextView selectedPassengerNumberText;
	protected PassengerListAdapter passengerListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_addmore_passage);
	}

	/**
	 * With the base getSelectedPassengerCount the text always shows 0, so subclasses override that
	 * method and call this one to refresh the label.
	 */
	protected void updateSelectedPassengerCountText() {
		String selectedPassengerNumberText = getString(
				R.string.selected_passenger_number_desc,
				String.valueOf(this.getSelectedPassengerCount()));
		this.selectedPassengerNumberText.setText(selectedPassengerNumberText);
	}

	/**
	 * getView calls isCheck, canCheck and onCheck on whatever this returns, so a subclass that
	 * shows rows has to supply a listener.
	 */
	protected PassengerListAdapter.OnCheckListener getCheckListener() {
		return null;
	}

	protected int getSelectedPassengerCount() {
		return 0;
	}

	private void initView() {
		setContentView(R.layout.common_choose_passenger);

		// Set up SearchView
		searchView = (SearchView) findViewById(R.id.passenger_sv);
		searchView.setQueryHint("输入姓名/手机号");
		searchView.setOnQueryTextListener(searchQueryTextListener);

		// Set up PullToRefreshListView
		passengerListView = (PullToRefreshListView) findView(R.id.passenger_list_view);
		passengerListView.setonRefreshListener(pullRefreshListener);
		passengerListView.setonLoadListener(pullLoadListener);
		// initView runs inside super.onCreate, so getCheckListener is called before any code that
		// follows super.onCreate in a subclass.
		passengerListAdapter = new PassengerListAdapter(getApplicationContext(), getCheckListener());
		passengerListView.setAdapter(passengerListAdapter);

		// Set up "已选择"
		selectedPassengerNumberText = (TextView) findViewById(R.id.selected_passenger_number);
		updateSelectedPassengerCountText();

		// Set up Button
		View addMorePassengerBtn = findViewById(R.id.confirm_button);
		addMorePassengerBtn.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run during construction, before onCreate, so these listeners already
	 * exist when initView attaches them.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.confirm_button:
					confirm();
					break;
				default:
					break;
			}
		}
	};

	private PullToRefreshListView.OnRefreshListener pullRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			searchView.clearFocus();
			// When refreshing is not allowed, the spinner is closed at once instead of waiting for
			// a load.
			if (canRefresh()) {
				loadInitialData();
			} else {
				passengerListView.onRefreshComplete();
			}
		}
	};

	private PullToRefreshListView.OnLoadListener pullLoadListener = new PullToRefreshListView.OnLoadListener() {

		@Override
		public void onLoad() {
			searchView.clearFocus();
			// Paging happens only while hasMore is true; otherwise the load indicator is closed.
			if (ChoosePassengerBaseActivity.this.hasMore()) {
				loadMoreData();
			} else {
				passengerListView.onRefreshComplete();
			}
		}

	};

	private SearchView.OnQueryTextListener searchQueryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			searchView.clearFocus();
			loadInitialData(query);
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Clearing the text reloads the list with a null query. Returning false leaves the
			// SearchView's own default handling in place.
			if (TextUtils.isEmpty(newText)) {
				searchView.clearFocus();
				loadInitialData(null);
			}
			return false;
		}
	};

	protected void loadMoreData() {
		// Do nothing
	}
	
	protected void loadInitialData(String query) {
		// Do nothing
	}

	protected void loadInitialData() {
		// Do nothing
	}

	protected boolean canRefresh() {
		return true;
	}

	protected boolean hasMore() {
		return false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is reloaded whenever the screen comes back into view.
		loadInitialData();
	}

	protected void confirm() {
		// Do nothing
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuItem item = menu.add("Add").setIcon(R.drawable.add_passenger_icon_blue);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				onMenuClick();
				return true;
			}
		});
		// Subclasses hide the item by overriding showMenu.
		item.setVisible(showMenu());
		return true;
	}

	protected boolean showMenu() {
		return true;
	}

	protected void onMenuClick() {
		// Do nothing
	}

	/**
	 * Caches the row's child lookups in the view tag. update puts deptName in the id-type field
	 * and mobile in the id-number field.
	 */
	static class ViewHolder {

		final TextView nameText;
		final TextView identityTypeText;
		final TextView identityIdText;
		final CheckBox selectionCheck;

		public ViewHolder(View v) {
			nameText = (TextView) v.findViewById(R.id.passenger_name);
			identityTypeText = (TextView) v.findViewById(R.id.passenger_id_type_name);
			identityIdText = (TextView) v.findViewById(R.id.passenger_id_no);
			selectionCheck = (CheckBox) v.findViewById(R.id.passenger_checkbox);
		}

		public void update(Passenger p) {
			nameText.setText(p.name);
			identityTypeText.setText(p.deptName);
			identityIdText.setText(p.mobile);
		}

	}

	static class PassengerListAdapter extends BaseAdapter {

		static interface OnCheckListener {
			boolean canCheck(int position);
			void onCheck(int position, boolean isCheck);
			boolean isCheck(int position);
		}

		private static final int LAYOUT_HEADER = R.layout.common_passenger_list_item_with_header;
		private static final int LAYOUT_ITEM = R.layout.common_passenger_list_item;
		private Context context;
		private OnCheckListener checkListener;
		private List<Passenger> passengers = new ArrayList<Passenger>();

		PassengerListAdapter(Context context, OnCheckListener checkListener) {
			this.context = context;
			this.checkListener = checkListener;
		}

		public void setData(List<Passenger> data) {
			// Replaces the list reference, and addData later appends to that same object, so the
			// list passed in must accept additions; getCount counts a null list as 0.
			this.passengers = data;
		}

		public void addData(List<Passenger> data) {
			if (data != null) {
				this.passengers.addAll(data);
			}
		}

		@Override
		public int getCount() {
			return passengers == null ? 0 : passengers.size();
		}

		@Override
		public Passenger getItem(int position) {
			return passengers.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == -1 ? 0 : 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			int layout;

			// View type 0 inflates the header layout, and every other type inflates the plain item
			// layout.
			if (getItemViewType(position) == 0) {
				layout = LAYOUT_HEADER;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(layout, parent, false);
					view.setTag(new ViewHolder(view));
				}
			} else {
				layout = LAYOUT_ITEM;
			}

			if (view == null) {
				view = LayoutInflater.from(context).inflate(layout, parent, false);
				view.setTag(new ViewHolder(view));
			}

			Passenger p = getItem(position);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.update(p);

			final CheckBox checkBox = holder.selectionCheck;
			// The old listener is removed before setChecked so that binding a recycled row does
			// not report the previous position's state as a user change.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(checkListener.isCheck(position));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A refused check is undone. setChecked(false) fires this listener again with
					// false, which then calls onCheck(position, false).
					if (isChecked && !checkListener.canCheck(position)) {
						checkBox.setChecked(false);
					} else {
						checkListener.onCheck(position, isChecked);
					}
				}
			});

			// A tap anywhere on the row flips the checkbox, so it goes through the same
			// canCheck/onCheck logic as a tap on the box itself.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						checkBox.setChecked(!checkBox.isChecked());
				}
			});

			return view;
		}

	}

}
