/*
 * Fetches the user's recent hotel stays (up to HISTORY_HOTEL_COUNT_LIMIT) and lists them; tapping
 * one stores it in SmeCache and opens RoomInfoActivity. onCreate builds the views, with initView
 * creating the adapter first through initData, then sends one request. The activity itself is the
 * controller listener, and each of its three callbacks dismisses the loading dialog and switches
 * between the list and a message text.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.List;

public class HistoryHotelListActivity extends BaseActivity implements ControllerListener<GetHistoryHotelListResponse>,
        AdapterView.OnItemClickListener{

    private ListView mHotelListView;
    private HistoryHotelListAdapter mHotelListAdapter;
    private TextView mEmptyTextView;

    /**
     * Passed as the argument of the GET_HISTORY_HOTEL_LIST call.
     */
    private static final int HISTORY_HOTEL_COUNT_LIMIT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_hotel_list);

        initView();
        requestGetHistoryHotelList();
    }

    private void initData() {
        mHotelListAdapter = new HistoryHotelListAdapter(this);
    }

    private void initView() {
        // The adapter must exist before setAdapter below.
        initData();

        mEmptyTextView = (TextView) findViewById(R.id.empty_list_text);

        mHotelListView = (ListView) findViewById(R.id.hotel_list_view);
        mHotelListView.setAdapter(mHotelListAdapter);

        mHotelListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list, so the click position indexes the adapter data
        // directly.
        HotelInfo selectHotel = mHotelListAdapter.getData().get(position);
        // The selected hotel reaches RoomInfoActivity through SmeCache; the Intent carries no
        // extras.
        SmeCache.setSelectHotelInfo(selectHotel);

        Intent intent = new Intent(this, RoomInfoActivity.class);
        startActivity(intent);
    }

    private void requestGetHistoryHotelList() {
        showLoadingDialog("正在获取入住酒店历史", new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the most recent HotelController task.
                HotelController.cancelLastTask();
            }
        });
        HotelController.call(true, HotelClientService.HotelServiceType.GET_HISTORY_HOTEL_LIST,
                this, HISTORY_HOTEL_COUNT_LIMIT);
    }

    @Override
    public void succeed(GetHistoryHotelListResponse response) {
        dismissLoadingDialog();
        // succeed can still carry an unsuccessful response, so the success flag is checked before
        // reading the hotels.
        if (!response.isSuccessful()) {
            displayErrorInfo();
        } else {
            List<HotelInfo> historyHotelList = response.getBeforeMyHotels();
            if (historyHotelList == null || historyHotelList.isEmpty()) {
                displayEmptyInfo();
            } else {
                // addData appends rather than replaces; the request is sent once per onCreate, so
                // the list is filled once.
                mHotelListAdapter.addData(historyHotelList);
                displayHotelInfo();
            }
        }
    }

    @Override
    public void fail(int code, String message, GetHistoryHotelListResponse response) {
        dismissLoadingDialog();
        displayErrorInfo();
    }

    @Override
    public void occurException(Exception exception) {
        dismissLoadingDialog();
        displayErrorInfo();
    }

    /**
     * Shares the message view with displayErrorInfo; only the text differs ("no hotel stay
     * history" here, "hotel stay history failed to load" there).
     */
    private void displayEmptyInfo() {
        mHotelListView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mEmptyTextView.setText("没有入住酒店历史");
    }

    private void displayHotelInfo() {
        mHotelListView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        mHotelListAdapter.notifyDataSetChanged();
    }

    private void displayErrorInfo() {
        mHotelListView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
        mEmptyTextView.setText("入住酒店历史加载失败");
    }
}
