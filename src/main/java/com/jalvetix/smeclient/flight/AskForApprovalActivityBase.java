/*
 * Shared screen for requesting approval with an excess reason. The user picks a reason from a list
 * fetched from the server, which always ends with an added "其他" entry that reveals a free-text
 * field. The choice is submitted from the action-bar menu. Subclasses decide how reasons are
 * fetched, which cheaper flights are offered and what submit does. onCreate reads the reference
 * price, builds the views and asks the subclass for cheaper flights. It then shows a loading
 * dialog and requests reasons, and GetTravelExcessReasonsListener fills the list and dismisses the
 * dialog. mSelectedReason is shared by the item click handler, the radio buttons, the adapter's
 * check state and the submit menu.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

public abstract class AskForApprovalActivityBase extends BaseActivity {

    /**
     * Null until reasons arrive; after a load it always ends with the added "其他" entry.
     */
    private List<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO> mTravelExcessReasons;

    private ReasonListAdapter mReasonListAdapter;

    private ListView mReasonListView;

    private EditText mAskForApprovalReason;

    /**
     * Holds the reason text, not a position. It is null until reasons load or a row is clicked,
     * and the submit menu does nothing while it is null.
     */
    private String mSelectedReason;

    /**
     * Reference price from the launching Intent, or 0 if none was given.
     */
    private double mPrice;

    private FlightLowListAdapter mFlightListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView decides from it whether the cheaper-flight views
        // are shown.
        mPrice = getIntent().getDoubleExtra(AskForApprovalActivity.APPROVAL_PRICE, (double) 0);
        initView();
        // The loading dialog is shown before the request so the reason listener can dismiss it on
        // each outcome.
        showLoadingDialog();
        getTravelExcessReasons();
    }

    private void initView() {
        setContentView(R.layout.flight_request_approval);
        mReasonListView = (ListView) findViewById(R.id.reason_list_view);
        mReasonListAdapter = new ReasonListAdapter(this);
        mReasonListView.setAdapter(mReasonListAdapter);
        mReasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mTravelExcessReasons directly, which matches the rows
                // because the adapter was given the same list.
                mSelectedReason = mTravelExcessReasons.get(position).getReason();
                // The redraw recomputes every radio button from mSelectedReason, so only rows with
                // this text appear checked.
                mReasonListAdapter.notifyDataSetChanged();
                if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                    mAskForApprovalReason.setVisibility(View.VISIBLE);
                } else {
                    mAskForApprovalReason.setVisibility(View.GONE);
                }
            }
        });

        mAskForApprovalReason = (EditText) findViewById(R.id.ask_for_approval_reason);
        mAskForApprovalReason.setVisibility(View.GONE);

        TextView flightLowPriceTxt = (TextView) findViewById(R.id.flight_lower_price);
        ListView lowFlightListView = (ListView) findViewById(R.id.flight_lower_list);

        // A price of 0 hides both the cheaper-flight hint and its list, although getLowerFlights
        // is still called below.
        if (mPrice == 0) {
            flightLowPriceTxt.setVisibility(View.GONE);
            lowFlightListView.setVisibility(View.GONE);
        }

        mFlightListViewAdapter = new FlightLowListAdapter(this);
        lowFlightListView.setAdapter(mFlightListViewAdapter);

        // Called once during onCreate, before reasons arrive; the result is captured for the click
        // handler.
        final List<Flight> lowerFlights = getLowerFlights();

        // With no cheaper flights the hint shows the no-lower-price text and has no click handler,
        // so the list stays empty.
        if (lowerFlights == null || lowerFlights.size() <= 0) {
            flightLowPriceTxt.setText(R.string.flight_no_lower_price);
        } else {

            flightLowPriceTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard, which the free-text field may have opened, before the
                    // list is shown.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // The cheaper-flight list is filled only when the hint is tapped, not at
                    // startup.
                    mFlightListViewAdapter.setData(lowerFlights);
                }
            });
        }
    }

    protected abstract List<Flight> getLowerFlights();

    protected abstract void getTravelExcessReasons();

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.bartitle_need_review);
    }

    /**
     * 提交审批
     *
     * @param reasonText 理由
     */
    protected abstract void submit(String reasonText);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A single always-visible submit item; all checks run inside its click handler.
        MenuItem userSettingMenuItem = menu.add("菜单").setTitle(R.string.submit_order_menu_item);
        userSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        userSettingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String requestReason = mAskForApprovalReason.getText().toString();

                // Nothing is selected yet, for example before reasons load, so the click is
                // ignored.
                if (mSelectedReason == null) {
                    return false;
                }
                // For "其他" the typed text must have content after trimming; "   " is rejected with
                // a toast.
                if (mSelectedReason.equals("其他") && TextUtils.isEmpty(requestReason.trim())) {
                    Toast.makeText(AskForApprovalActivityBase.this,
                        R.string.flight_assess_write_reason, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (mSelectedReason.equals("其他") && TextUtils.isEmpty(requestReason)) {
                    Toast.makeText(AskForApprovalActivityBase.this, "理由不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // A listed reason is submitted as its own text, while "其他" submits the typed text
                // untrimmed.
                if (!mSelectedReason.equals("其他")) {
                    submit(mSelectedReason);
                } else {
                    submit(requestReason);
                }
                return true;

            }
        });
        return true;
    }

    public boolean isChinese(String str) {
        String regex = "^[\\u4E00-\\u9FA5]{1,15}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Sets up the reason list without server data and dismisses the loading dialog. If no list
     * exists yet, it becomes just "其他", which is selected and shows the text field. If a list is
     * already loaded, another "其他" entry is appended.
     */
    protected void i18ArrovalResult() {
        dismissLoadingDialog();
        GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO reason = new GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO();
        reason.setReason("其他");
        if (mTravelExcessReasons == null) {
            mTravelExcessReasons = new ArrayList<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO>(0);
        }
        mTravelExcessReasons.add(reason);
        mReasonListAdapter.setData(mTravelExcessReasons);
        // The first entry becomes the default selection; the list cannot be empty here because
        // "其他" was just added.
        mSelectedReason = mTravelExcessReasons.get(0).getReason();
        mReasonListAdapter.notifyDataSetChanged();
        if (mSelectedReason != null && mSelectedReason.equals("其他")) {
            mAskForApprovalReason.setVisibility(View.VISIBLE);
        } else {
            mAskForApprovalReason.setVisibility(View.GONE);
        }
    }

    class ReasonListAdapter extends BaseListAdapter<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO> {

        public ReasonListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.travel_excess_reason_list_item, null);
            }

            final GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO reason =
                (GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO) this.getItem(position);

            TextView reasonName = (TextView) convertView.findViewById(R.id.reason_name);
            reasonName.setText(reason.getReason());
            final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.reason_checkbox);

            // The check state is set on every bind, so a recycled row never keeps another row's
            // state.
            if (mSelectedReason != null && mSelectedReason.equals(reason.getReason())) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            // The listener is set again on each bind, so the captured position always refers to
            // the row currently shown.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButton.setChecked(!radioButton.isChecked());
                    mSelectedReason = mTravelExcessReasons.get(position).getReason();
                    // notifyDataSetChanged rebinds every row from mSelectedReason, so the clicked
                    // row ends up checked and all others unchecked.
                    mReasonListAdapter.notifyDataSetChanged();

                    if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                        mAskForApprovalReason.setVisibility(View.VISIBLE);
                    } else {
                        mAskForApprovalReason.setVisibility(View.GONE);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Shows each cheaper flight's airline short name followed by the flight code, its departure
     * and arrival times, its lowest adult price and its discount.
     */
    class FlightLowListAdapter extends BaseListAdapter<Flight> {

        public FlightLowListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ask_for_approval_cheaper_flight_list_item, null);
            }
            Flight flight = (Flight) this.getItem(position);

            TextView air_line = (TextView) convertView.findViewById(R.id.flight_low_airline);
            air_line.setText(flight.airlineCompany.getShortName() + flight.code);

            TextView start_time = (TextView) convertView.findViewById(R.id.flight_low_start_time);
            // Times are formatted as HH:mm with a fixed suffix, for example "08:30起飞".
            start_time.setText(DateFormatUtils.format(flight.depDateTime, "HH:mm") + "起飞");

            TextView end_time = (TextView) convertView.findViewById(R.id.flight_low_end_time);
            end_time.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm") + "到达");

            TextView price = (TextView) convertView.findViewById(R.id.flight_low_price);
            // The lowest adult ticket price is formatted by PriceDiscountFormat and placed into
            // the text_price_desc template.
            String Sprice = String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(flight.lowestAdultCabinPrice.getTicketPrice()));
            price.setText(Sprice);

            TextView discount = (TextView) convertView.findViewById(R.id.flight_low_discount);
            discount.setText(PriceDiscountFormat.getDisount(flight.lowestAdultCabinPrice.getTicketParPriceDiscount()));

            return convertView;
        }
    }

    /**
     * Handles the reason request made by subclasses in getTravelExcessReasons; each callback
     * dismisses the loading dialog.
     */
    public class GetTravelExcessReasonsListener implements
        ControllerListener<GetAllTravelExcessReasonsResponse> {

        @Override
        public void succeed(GetAllTravelExcessReasonsResponse entity) {
            dismissLoadingDialog();
            // The server list may be null, in which case a new empty list is created below.
            mTravelExcessReasons = entity.getData().getData();
            GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO reason = new GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO();
            reason.setReason("其他");
            if (mTravelExcessReasons == null) {
                mTravelExcessReasons = new ArrayList<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO>(0);
            }
            // The "其他" entry is appended even to an empty server result, so the list always has at
            // least one row.
            mTravelExcessReasons.add(reason);
            mReasonListAdapter.setData(mTravelExcessReasons);
            // Defaults the selection to the first entry; if that entry is "其他", the free-text
            // field becomes visible.
            mSelectedReason = mTravelExcessReasons.get(0).getReason();
            mReasonListAdapter.notifyDataSetChanged();
            if (mSelectedReason != null && mSelectedReason.equals("其他")) {
                mAskForApprovalReason.setVisibility(View.VISIBLE);
            } else {
                mAskForApprovalReason.setVisibility(View.GONE);
            }
        }

        @Override
        public void fail(int statusCode, String message,
            GetAllTravelExcessReasonsResponse response) {
            dismissLoadingDialog();
            // The toast shows the message from the response body, not the message parameter.
            Toast.makeText(AskForApprovalActivityBase.this, response.getData().getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(AskForApprovalActivityBase.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
