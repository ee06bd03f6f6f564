/*
 * Runs a screen for creating or editing a business-trip application. The screen holds a list of
 * routes, a list of travellers and a list of copy recipients, plus reason, days, estimated cost
 * and cost-attribution choices. onCreate reads an optional existing detail and an optional
 * ChooseApplyParam from the intent, then seeds mRoutes through initData and binds views in
 * initView. It then requests approvers, cost tags and project tags, and loads flight and train
 * cities on a worker thread. The three inner adapters edit mRoutes, mPassengers and mCopyPasses in
 * place, and commitApply and cacheData turn those same lists into an AddApplyParam. For a fresh
 * form, a server-side draft is loaded and a Handler then re-sends the form to CACHE_APPLY every
 * five seconds.
 */
package com.jalvetix.smeclient.apply;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.apply.AddApplyResponse;
import com.jalvetix.apply.ApplyDetailResponse;
import com.jalvetix.apply.ApplyEstimateParam;
import com.jalvetix.apply.ApplyEstimateResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.GetApplyPassengerResponse;
import com.jalvetix.common.response.GetApprovalsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.OrderTagType;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.taxi.TaxiForPlaneActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.utils.TxtUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 出差申请界面
 */
public class AddApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Non-scrolling lists for routes and travellers. initView binds adapters over the shared
     * lists, so any setData or notify call on those adapters must come after initView has run.
     */
    private NoScrollableListView mTravelLv;
    private NoScrollableListView mPassengerLv;
    private RouteListAdapter mRouteAdapter;

    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. Both city
     * codes open ChooseCity2Activity. They differ only in which end of the route a single returned
     * city fills; a returned pair fills both ends either way.
     */
    private static final int REQUEST_FOR_FROM_CITY = 112;
    private static final int REQUEST_FOR_TO_CITY = 113;
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 114;
    private static final int REQUEST_ADD_COPY_PASSENGERS = 115;

    /**
     * Intent key used in both directions. onCreate reads an ApplyDetail from it to enter edit
     * mode, and a successful submit puts response data back under it for the caller.
     * getActionBarTitle picks the edit title from the key's presence alone.
     */
    public static final String EXTRA_APPLY =  "EXTRA_APPLY";
    /**
     * When the launching intent sets this to true, a successful reply is returned whole with
     * RESULT_OK and the screen finishes, skipping the navigation dialog and the response-code
     * check.
     */
    public static final String PARAM_BACK_DIRECTLY = "PARAM_BACK_DIRECTLY";
    /**
     * Non-null only in edit mode. It shows the temporary-save button and greys and locks routes
     * whose isUpdate is false. It also blocks traveller changes once any route is locked, stops
     * the first option being picked by default for cost and project, and keeps autosave off.
     */
    private ApplyDetailResponse.ApplyDetail mDetail;

    private NoScrollableListView mCopyLv;
    /**
     * Prefill from an order flow, read from CHOOSE_APPLY_PARAM_EXTRA. When it is set, the first
     * route takes its order type, cities and dates, autosave stays off, and a successful submit
     * saves the travellers in SmeCache and returns to the caller.
     */
    private ChooseApplyParam mChooseApplyParam;

    // 天数
    int mEstiDays = 0;

    // 当前的出行列表
    private List<AddApplyParam.ApplyRoute> mRoutes = new ArrayList<>();
    // 申请人选择的出行人
    private List<Passenger> mPassengers = new ArrayList<>();
    // 抄送人选择的出行人
    private List<Passenger> mCopyPasses = new ArrayList<>();

    /**
     * Copy recipients that getApprovals receives from the server in ccDtoList. CopyPassAdapter
     * hides their delete link. pass2Travel skips anyone contained in this list, matched through
     * contains and so by Passenger.equals, so they are left out of both empList and ccEmpsUser in
     * requests.
     */
    private List<Passenger> mCCEmpsUsers = new ArrayList<>();

    /**
     * Adapters over mPassengers and mCopyPasses. initView creates them afresh each time it runs,
     * so after the draft replaces the lists they point at the new list objects.
     */
    PassengerAdapter mPassengerAdapter;
    CopyPassAdapter mCopyPassAdapter;

    public static final String APPLY_TYPE_BEFORE = "10"; // 出差前申请
    public static final String APPLY_TYPE_AFTER = "20"; // 出差后申请
    public static final String APPLY_TYPE_LEADER = "30"; // 领导申请
    /**
     * IDs chosen for the apply project, cost department and cost project. Each starts null. It is
     * filled from a draft or detail, defaulted to the first option on a new form, or changed by
     * its picker, and commitApply and cacheData send it as is.
     */
    String applyProjectId;
    String departmentId;

    String projectId;
    /**
     * Breakdown from the last successful estimate. The detail link shows its flight, train and
     * hotel totals. A failed estimate, or one with an empty payload, resets it to null and hides
     * the link.
     */
    ApplyEstimateResponse.ApplyEstimatePrice mEstimatePrice;
    /**
     * Index of the route whose city picker is open. The depart and arrive handlers set it,
     * together with the two row text views below, just before launching ChooseCity2Activity, and
     * onActivityResult uses all three to update that route and its row.
     */
    private int mPos;
    private TextView mCurrentDepartTextView;

    private TextView mCurrentArriveTextView;

    /**
     * Autosave loop. Message 0 first removes any queued 0, then queues itself again five seconds
     * later, then calls cacheData. Removing first keeps a single pending tick even when a 0 is
     * sent while another is queued. onDestroy empties the queue and nulls the field, which is why
     * callers test it for null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                    cacheData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets mRoutes to one editable route and fills mTravelTypes. With a prefill, order type
     * TRAIN maps to train, FLIGHT to flight, and anything else to other. The server's cached draft
     * for the login user is requested only when there is neither a detail nor a prefill. Every
     * callback of that request then schedules the first autosave twenty seconds later if the
     * handler still exists.
     */
    private void initData() {
        mRoutes.clear();

        AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
        // isUpdate true keeps a route editable. Rows with it false are greyed and locked only when
        // mDetail is set.
        route.setIsUpdate(true);
        if (mChooseApplyParam != null) {
            if ("TRAIN".equals(mChooseApplyParam.getOrderType())) {
                route.setTool("火车/高铁");
                route.setToolCode("train");
            } else if ("FLIGHT".equals(mChooseApplyParam.getOrderType())) {
                route.setTool("飞机");
                route.setToolCode("flight");
            } else {
                route.setTool("其它");
                route.setToolCode("other");
            }
            // Dates and city names are copied as given. queryFlightCities fills the matching city
            // codes later, once the local city tables load on its worker thread.
            route.setStartDate(mChooseApplyParam.getStartTime());
            route.setEndDate(mChooseApplyParam.getEndTime());
            route.setFromCity(mChooseApplyParam.getFromCity());
            route.setEndCity(mChooseApplyParam.getToCity());
        }
        mRoutes.add(route);
        // initTravelType appends three entries to mTravelTypes. initData runs once, from onCreate,
        // so the list ends up with exactly three.
        initTravelType();
        // Travellers restored from SmeCache in onCreate are passed to fillSelf. Under a prefill,
        // fillSelf removes those that the server's allowed list does not contain.
        if (mChooseApplyParam != null) {
            if (mPassengers != null && !mPassengers.isEmpty()) {
                fillSelf();
            }
        }
        if (mDetail == null && mChooseApplyParam == null) {
            FlightController.call(false, ClientService.SmeService.GET_CACHE_APPLY_DETAIL, new ControllerListener<ApplyDetailResponse>() {
                @Override
                public void succeed(ApplyDetailResponse response) {
                    // The draft arrives as businessTripOrder. When it is null there is no draft,
                    // and only the applicant is added.
                    ApplyDetailResponse.ApplyDetail detail = response.getData().getBusinessTripOrder();
                    if (detail != null) {
                        // A draft that has no travellers still gets the applicant added through
                        // fillSelf.
                        if (detail.getEmpList() == null || detail.getEmpList().isEmpty()) {
                            fillSelf();
                        }
                        // The draft replaces mRoutes and mPassengers and adds to the copy list.
                        // initView therefore runs again to build adapters over the new list
                        // objects, and initCacheViews then fills the text fields, which needs the
                        // views initView looks up.
                        initCacheData(detail);
                        initView();
                        initCacheViews(detail);
                        // initCostBelongs shows the name whose ID matches the stored one. While
                        // the tag lists are still empty it binds nothing, and getCostBelongs' own
                        // callback later applies the stored ID.
                        if (!TextUtils.isEmpty(detail.getDepId())) {
                            departmentId = detail.getDepId();
                            initCostBelongs();
                        }
                        if (!TextUtils.isEmpty(detail.getProjectId())) {
                            projectId = detail.getProjectId();
                            initCostBelongs();
                        }
                        if (!TextUtils.isEmpty(detail.getApplyProjectId())) {
                            applyProjectId = detail.getApplyProjectId();
                            initProject();
                        }
                    } else {
                        fillSelf();
                    }
                    // Schedules the first autosave twenty seconds out. From then on, each tick
                    // re-queues itself every five seconds.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
                    }
                }

                @Override
                public void fail(int code, String message, ApplyDetailResponse response) {
                    fillSelf();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
                    }
                }

                @Override
                public void occurException(Exception ex) {
                    fillSelf();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
                    }
                }
            }, new Object[]{SmeCache.getLoginUser().id});
        }
    }

    /**
     * Looks up the form views and builds the three adapters over the current mRoutes, mPassengers
     * and mCopyPasses. It wires the button clicks and fills the header with the login user's name,
     * their approver and today's date. The adapters receive the list objects current at that
     * moment, so initView must run again whenever those fields are reassigned. With mDetail set,
     * it also shows the temporary-save button and copies the detail into the fields.
     */
    private void initView() {
        daysEdt = (EditText) findViewById(R.id.apply_days);
        reasonEdt = (EditText) findViewById(R.id.apply_reason_edit);
        estimatePrice = (EditText) findViewById(R.id.apply_cast);

        mTravelLv = (NoScrollableListView) findViewById(R.id.apply_travel_list);
        mPassengerLv = (NoScrollableListView) findViewById(R.id.apply_passenger_list);
        mCopyLv = (NoScrollableListView) findViewById(R.id.apply_copy_pass_list);

        mRouteAdapter = new RouteListAdapter(this);
        mTravelLv.setAdapter(mRouteAdapter);
        mRouteAdapter.setData(mRoutes);

        mPassengerAdapter = new PassengerAdapter(this);
        mPassengerAdapter.setData(mPassengers);
        mPassengerLv.setAdapter(mPassengerAdapter);

        mCopyPassAdapter = new CopyPassAdapter(this);
        mCopyPassAdapter.setData(mCopyPasses);
        mCopyLv.setAdapter(mCopyPassAdapter);

        findViewById(R.id.apply_add_travel).setOnClickListener(this);
        findViewById(R.id.apply_add_last_travel).setOnClickListener(this);
        findViewById(R.id.apply_add_passenger).setOnClickListener(this);
        findViewById(R.id.apply_add_copy_passenger).setOnClickListener(this);
        findViewById(R.id.apply_get_cast).setOnClickListener(this);
        findViewById(R.id.apply_get_days).setOnClickListener(this);
        applyProjectTxv = (TextView) findViewById(R.id.apply_project);
        departsTxv = (TextView) findViewById(R.id.department);
        projectTxv = (TextView) findView(R.id.project);
        mNameTxv = (TextView) findViewById(R.id.apply_name);
        mNameTxv.setText("申请人: " + SmeCache.getLoginUser().getName());
        approvalTxv = (TextView) findViewById(R.id.apply_leader);
        // The login user's assessor name is only a first value. getApprovals or initCacheViews
        // replaces it once the approvers are known.
        approvalTxv.setText("审批人: " + (SmeCache.getLoginUser().assessorName != null ? SmeCache.getLoginUser().assessorName : ""));
        mTimeTxv = (TextView) findViewById(R.id.apply_time);
        // Today's date as yyyy-MM-dd. Submit and autosave send it as the start date, and
        // initCacheViews shows it when the detail has no create time. It is recomputed each time
        // initView runs.
        applyDate = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        mTimeTxv.setText("申请时间: " + applyDate);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        if (mDetail != null) {
            findViewById(R.id.apply_temp_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.apply_temp_btn).setOnClickListener(this);
        }
        estiDetailTxv = (TextView) findViewById(R.id.apply_estimate_detail);
        estiDetailTxv.setOnClickListener(this);
        daysEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Caps typed days at the last estimate. With mEstiDays at 4, typing 6 shows a toast
            // and resets the text to 4, which fires this watcher again with a value that passes.
            // An mEstiDays of 0 means no estimate yet, so there is no cap.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    int days = Integer.parseInt(editable.toString());
                    if (mEstiDays != 0 && days > mEstiDays) {
                        showToast("填写的天数不能超过预估天数");
                        daysEdt.setText(mEstiDays + "");
                    }
                }
            }
        });
        // Edit mode fills the fields after the watcher is attached. The detail's day count passes
        // through the watcher, but mEstiDays is still 0 at that point, so no cap applies.
        if (mDetail != null) {
            initCacheViews(mDetail);
        }
    }

    /**
     * Dispatches the form's buttons: adding routes, opening the traveller and copy pickers,
     * showing the estimate breakdown, estimating cost or days, and confirming a submit or
     * temporary save.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_add_travel://添加重叠行程
                // Appends a blank editable route. RouteListAdapter.getView later gives it the
                // first travel type, flight, as its default tool.
                AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
                route.setIsUpdate(true);
                mRoutes.add(route);
                mRouteAdapter.setData(mRoutes);
                mRouteAdapter.notifyDataSetChanged();
                break;
            case R.id.apply_add_last_travel://添加下段行程
                // A next leg needs every existing route to be complete, because it copies cities
                // and a date from the first and last routes.
                for (AddApplyParam.ApplyRoute r : mRoutes) {
                    if (r.hasEmpty()) {
                        showToast("请填写完整的行程内容");
                        return;
                    }
                }
                // The new leg is a flight from where the last route ends back to where the first
                // route started. Each city is kept only if a flight city with that exact name
                // exists. For example, routes A->B and B->C give a new leg C->A when both A and C
                // are flight cities.
                AddApplyParam.ApplyRoute newRoute = new AddApplyParam.ApplyRoute();
                AddApplyParam.ApplyRoute firstRoute = mRoutes.get(0);
                AddApplyParam.ApplyRoute oldLastRoute = mRoutes.get(mRoutes.size()-1);
                newRoute.setIsUpdate(true);
                newRoute.setToolCode("flight");
                newRoute.setTool("飞机");

                boolean hasFromCity = false;
                boolean hasEndCity = false;
                // mFlightCities is filled by a worker thread. Until that thread finishes, both
                // cities of the new leg stay empty.
                if (mFlightCities != null) {
                    for (Place flightCity : mFlightCities) {
                    if (oldLastRoute.getEndCity().equals(flightCity.getName())) {
                        hasFromCity = true;
                    }
                    if (firstRoute.getFromCity().equals(flightCity.getName())) {
                        hasEndCity = true;
                    }
                    }
                }
                if (hasFromCity) {
                    newRoute.setFromCity(oldLastRoute.getEndCity());
                    newRoute.setFromCityCode(oldLastRoute.getEndCityCode());
                }
                if (hasEndCity) {
                    newRoute.setEndCity(firstRoute.getFromCity());
                    newRoute.setEndCityCode(firstRoute.getFromCityCode());
                }
                // Start and end both take the previous leg's end date, so the new leg begins with
                // a zero-length span that passes the date-order rule.
                newRoute.setStartDate(oldLastRoute.getEndDate());
                newRoute.setEndDate(oldLastRoute.getEndDate());
                newRoute.setIsUpdate(true);
                mRoutes.add(newRoute);
                mRouteAdapter.setData(mRoutes);
                mRouteAdapter.notifyDataSetChanged();
                break;
            case R.id.apply_add_passenger://添加出行人
                // In edit mode, travellers cannot be added once any route of the original detail
                // has isUpdate false, which the toast describes as costs already incurred.
                if (mDetail != null) {
                    boolean canEdit = true;
                    for (AddApplyParam.ApplyRoute r : mDetail.getTripList()) {
                        if (!r.isUpdate()) {
                            canEdit = false;
                        }
                    }
                    if (!canEdit) {
                        showToast("行程已发生费用，不能编辑出行人");
                        break;
                    }
                }
                // The picker receives a copy of the current travellers. Whatever it returns is
                // appended to mPassengers rather than replacing the list.
                ArrayList<Passenger> passengerList = new ArrayList<Passenger>(mPassengers);
                Intent intent = new Intent(AddApplyActivity.this, ChoosePassengerActivity.class);
                intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY);
                intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengerList);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
                break;
            case R.id.apply_add_copy_passenger://添加抄送人
                ArrayList<Passenger> passengerList1 = new ArrayList<Passenger>(mCopyPasses);
                Intent intent1 = new Intent(AddApplyActivity.this, ChoosePassengerActivity.class);
                intent1.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY);
                intent1.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengerList1);
                // is_add_copy switches the shared picker to copy-recipient mode. Its result is
                // appended to mCopyPasses and does not trigger getApprovals.
                intent1.putExtra("is_add_copy", true);
                startActivityForResult(intent1, REQUEST_ADD_COPY_PASSENGERS);
                break;
            case R.id.apply_estimate_detail:
                // Lists the three totals of the stored breakdown in a dialog. The click does
                // nothing before a successful estimate.
                if (mEstimatePrice != null) {
                    CharSequence[] details = {"机票费用：" + mEstimatePrice.getTotalFlightPrice() + "元", "火车费用：" + mEstimatePrice.getTotalTrainPrice() + "元",
                            "酒店费用：" + mEstimatePrice.getTotalHotelPrice() + "元"};
                    Dialog dialog = DialogUtils.showSingleChoiceDialog(this, "", details, null, 0);
                    dialog.show();
                }
                break;
            // Requests a cost estimate for every traveller's id over the current routes. Success
            // fills the cost field and keeps the breakdown for the detail link. An empty payload,
            // a failure or an exception hides the link, clears mEstimatePrice and shows the same
            // toast.
            case R.id.apply_get_cast://获取预估费用
                for (AddApplyParam.ApplyRoute route1 : mRoutes) {
                    if (route1.hasEmpty()) {
                        showToast("行程内容不能有空");
                        return;
                    }
                }
                if (mPassengers.isEmpty()) {
                    showToast("出行人不能为空");
                    return;
                }
                // The loading dialog is dismissed in each of the three callbacks below.
                showLoadingDialog();
                ApplyEstimateParam param1 = new ApplyEstimateParam();
                List<String> ids = new ArrayList<>();
                for (Passenger passenger : mPassengers) {
                    ids.add(passenger.id);
                }
                param1.setEmployeeIds(ids);
                param1.setEstimateRoute(mRoutes);
                FlightController.call(false, ClientService.SmeService.APPLY_ESTIMATE_PRICE, new ControllerListener<ApplyEstimateResponse>() {
                    @Override
                    public void succeed(ApplyEstimateResponse response) {
                        dismissLoadingDialog();
                        if (response.getData().getData() != null) {
                            estimatePrice.setText(response.getData().getData().getTotalAllPrice() + "");
                            mEstimatePrice = response.getData().getData();
                            estiDetailTxv.setVisibility(View.VISIBLE);
                        } else {
                            estiDetailTxv.setVisibility(View.INVISIBLE);
                            mEstimatePrice = null;
                            showToast("获取预估费用失败");
                        }
                    }

                    @Override
                    public void fail(int code, String message, ApplyEstimateResponse response) {
                        dismissLoadingDialog();
                        estiDetailTxv.setVisibility(View.INVISIBLE);
                        mEstimatePrice = null;
                        showToast("获取预估费用失败");
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        estiDetailTxv.setVisibility(View.INVISIBLE);
                        mEstimatePrice = null;
                        showToast("获取预估费用失败");
                    }
                }, new Object[]{param1});

                break;
            // Computes days locally from the route dates and stores the result in mEstiDays, which
            // from then on caps manual edits through the days watcher.
            case R.id.apply_get_days://获取预估天数
                for (AddApplyParam.ApplyRoute route1 : mRoutes) {
                    if (route1.hasEmpty()) {
                        showToast("请先填写行程内容");
                        return;
                    }
                }
                int days = estimateDays();
                mEstiDays = days;
                daysEdt.setText(days + "");
                break;
            // Both buttons ask for confirmation before calling commitApply. The temporary-save
            // button passes true, which marks an edit as TEMP.
            case R.id.apply_btn:
                new AlertDialog.Builder(this).setMessage("确定提交出差申请吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        commitApply(false);
                    }
                }).setNegativeButton("继续编辑", null).create().show();
                break;
            case R.id.apply_temp_btn:
                new AlertDialog.Builder(this).setMessage("确定暂存出差申请吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        commitApply(true);
                    }
                }).setNegativeButton("继续编辑", null).create().show();
                break;
        }
    }

    /**
     * Applies picker results only for RESULT_OK. City requests update the route at mPos and the
     * row views remembered at launch. Traveller and copy results are appended to their lists, and
     * new travellers trigger getApprovals because approvers and imposed copy recipients depend on
     * who travels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_FROM_CITY) {
                // The city picker returns up to two places. When both are present, origin and
                // destination are set together, whichever field opened the picker.
                Place from = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place to = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (from != null && to != null) {
                    mCurrentDepartTextView.setText(from.getName());
                    mRoutes.get(mPos).setFromCityCode(from.getCode());
                    mRoutes.get(mPos).setFromCity(from.getName());
                    mCurrentArriveTextView.setText(to.getName());
                    mRoutes.get(mPos).setEndCityCode(to.getCode());
                    mRoutes.get(mPos).setEndCity(to.getName());
                } else if (requestCode == REQUEST_FOR_FROM_CITY) {
                    mCurrentDepartTextView.setText(from.getName());
                    mRoutes.get(mPos).setFromCityCode(from.getCode());
                    mRoutes.get(mPos).setFromCity(from.getName());
                }
            }
            if (requestCode == REQUEST_FOR_TO_CITY) {
                Place from = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place to = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (from != null && to != null) {
                    mCurrentDepartTextView.setText(from.getName());
                    mRoutes.get(mPos).setFromCityCode(from.getCode());
                    mRoutes.get(mPos).setFromCity(from.getName());
                    mCurrentArriveTextView.setText(to.getName());
                    mRoutes.get(mPos).setEndCityCode(to.getCode());
                    mRoutes.get(mPos).setEndCity(to.getName());
                } else if (requestCode == REQUEST_FOR_TO_CITY) {
                    mCurrentArriveTextView.setText(from.getName());
                    mRoutes.get(mPos).setEndCityCode(from.getCode());
                    mRoutes.get(mPos).setEndCity(from.getName());
                }
            }
            if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
                List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null && passengers.size() > 0) {
                    // Appended with addAll, so the list is not checked for duplicates here.
                    mPassengers.addAll(passengers);
                    mPassengerAdapter.setData(mPassengers);
                    mPassengerAdapter.notifyDataSetChanged();
                    getApprovals();
                }
            }
            if (requestCode == REQUEST_ADD_COPY_PASSENGERS) {
                List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
                if (passengers != null && passengers.size() > 0) {
                    mCopyPasses.addAll(passengers);
                    mCopyPassAdapter.setData(mCopyPasses);
                    mCopyPassAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 根据申请单详情缓存数据填充列表
    private void initCacheData(ApplyDetailResponse.ApplyDetail detail) {
        // mRoutes is reassigned to the detail's trip list, and mPassengers is rebuilt from its
        // travellers, or made empty when it has none. Copy recipients take the imposed ones
        // currently in mCCEmpsUsers, followed by the detail's cc list, appended to whatever
        // mCopyPasses already holds.
        mRoutes = detail.getTripList();
        mPassengers = detail.getEmpList() == null ? new ArrayList<Passenger>() : travel2Pass(detail.getEmpList());
        if (detail.getCcEmpsUser() != null) {
            mCopyPasses.addAll(mCCEmpsUsers);
            mCopyPasses.addAll(travel2Pass(detail.getCcEmpsUser()));
        }
    }

    // 将申请单详情缓存数据填充到界面
    private void initCacheViews(ApplyDetailResponse.ApplyDetail detail) {
        // Writes the detail into the form. Each name is shown as stored, and an ID is taken only
        // when non-empty, so a blank detail value does not clear an ID that is already set.
        reasonEdt.setText(TextUtils.isEmpty(detail.getRemark()) ? "" : detail.getRemark());
        daysEdt.setText(detail.getTripDayNumber() + "");
        estimatePrice.setText(TextUtils.isEmpty(detail.getEstimatePrice()) ? "" : detail.getEstimatePrice());
        mNameTxv.setText("申请人: " + (TextUtils.isEmpty(detail.getTravellerName()) ? SmeCache.getLoginUser().getName() : detail.getTravellerName()));
        // Approvers come from the detail's assessor list, joined with commas. Two assessors A and
        // B give "A,B" once the trailing comma is removed. Without a list, they are fetched again
        // through getApprovals.
        if (detail.getAssessorList() != null && !detail.getAssessorList().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (AddApplyParam.ApplyAssessor tmpAssessor : detail.getAssessorList()) {
                sb.append(tmpAssessor.getAssessorName()).append(",");
            }
            // Runs only for a non-empty list, so the last character is always the trailing comma.
            sb.deleteCharAt(sb.length() - 1);
            approvalTxv.setText("审批人:" + sb);
        } else {
            getApprovals();
        }
        mTimeTxv.setText("申请时间: " + (TextUtils.isEmpty(detail.getCreateTime()) ? applyDate : detail.getCreateTime()));
        applyProjectTxv.setText(detail.getApplyProjectName());
        if (!TextUtils.isEmpty(detail.getApplyProjectId())) {
            applyProjectId = detail.getApplyProjectId();
        }
        departsTxv.setText(detail.getDepName());
        if (!TextUtils.isEmpty(detail.getDepId())) {
            departmentId = detail.getDepId();
        }
        projectTxv.setText(detail.getProjectName());
        if (!TextUtils.isEmpty(detail.getProjectId())) {
            projectId = detail.getProjectId();
        }
    }

    // 将申请人加入出行人列表
    private void fillSelf() {
        // Fetches the travellers the login user may apply for. With a prefill and preloaded
        // travellers, entries missing from that allowed list are dropped. Otherwise the entry
        // whose id equals the login user's id is appended. Each change refreshes the adapter and
        // the approvers, and a failure or exception only dismisses the loading dialog.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_PASSENGER, new ControllerListener<GetApplyPassengerResponse>() {
            @Override
            public void succeed(GetApplyPassengerResponse response) {
                List<Passenger> applyPass = response.data.data;
                if (applyPass != null && applyPass.size() > 0) {
                    if (mChooseApplyParam != null && mPassengers != null && !mPassengers.isEmpty()) {
                        // Walks backwards so that a removal does not shift the indexes still to be
                        // checked. Matching uses contains, and so Passenger.equals.
                        for (int i = mPassengers.size() - 1; i >= 0; i--) {
                            if (!applyPass.contains((mPassengers.get(i)))) {
                                mPassengers.remove(i);
                            }
                        }
                        mPassengerAdapter.setData(mPassengers);
                        mPassengerAdapter.notifyDataSetChanged();
                        getApprovals();
                    } else {
                        for (Passenger passenger : applyPass) {
                            // Every allowed entry with the login user's id is appended, each with
                            // its own adapter refresh and approver request.
                            if (SmeCache.getLoginUser().id.equals(passenger.id)) {
                                mPassengers.add(passenger);
                                mPassengerAdapter.setData(mPassengers);
                                mPassengerAdapter.notifyDataSetChanged();
                                getApprovals();
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(int code, String message, GetApplyPassengerResponse response) {
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }

        }, new Object[]{SmeCache.getLoginUser().id});
    }

    // 定时缓存当前数据
    private void cacheData() {
        // Builds the same AddApplyParam as commitApply from the current form, without any
        // validation, and sends it to CACHE_APPLY. All three results are ignored, and the next
        // tick simply sends the latest state again. It reads the form views, so it must run only
        // after initView.
        AddApplyParam tmpParam = new AddApplyParam();
        tmpParam.setRemark(reasonEdt.getText().toString());
        tmpParam.setEmployeeId(SmeCache.getLoginUser().id);
        tmpParam.setStartDate(applyDate);
        tmpParam.setApplyProjectId(applyProjectId);
        tmpParam.setApplyProjectName(applyProjectTxv.getText().toString());
        tmpParam.setDepId(departmentId);
        tmpParam.setDepName(departsTxv.getText().toString());
        tmpParam.setProjectId(projectId);
        tmpParam.setProjectName(projectTxv.getText().toString());
        tmpParam.setTripDayNumber(daysEdt.getText().toString());
        tmpParam.setEstimatePrice(estimatePrice.getText().toString());
        tmpParam.setTripList(mRoutes);
        // pass2Travel leaves out the imposed copy recipients from both lists, as it does when
        // submitting.
        tmpParam.setEmpList(pass2Travel(mPassengers));
        tmpParam.setCcEmpsUser(pass2Travel(mCopyPasses));
        FlightController.call(false, ClientService.SmeService.CACHE_APPLY, new ControllerListener() {
            @Override
            public void succeed(Response response) {

            }

            @Override
            public void fail(int code, String message, Response response) {
            }

            @Override
            public void occurException(Exception exception) {
            }
        }, new Object[] {tmpParam});
    }

    /**
     * Transport choices in picker order: flight, train, other. Index 0 is the default tool for a
     * route without one, and picking the Other entry opens a prompt for a free-text tool name.
     */
    private List<TravelType> mTravelTypes = new ArrayList<>();

    //初始化交通工具选择,目前是三种
    private void initTravelType() {
        // getView and the city-matching logic test the codes flight, train and other. The picker
        // matches the chosen display name back to its entry.
        TravelType travelType = new TravelType();
        travelType.setTool("飞机");
        travelType.setToolCode("flight");
        mTravelTypes.add(travelType);

        TravelType travelType2 = new TravelType();
        travelType2.setTool("火车/高铁");
        travelType2.setToolCode("train");
        mTravelTypes.add(travelType2);

        TravelType travelType3 = new TravelType();
        travelType3.setTool("其它");
        travelType3.setToolCode("other");
        mTravelTypes.add(travelType3);
    }

    /**
     * Form views and the application date. initView assigns them again each time it runs, and
     * cacheData, commitApply and initCacheViews read them.
     */
    TextView mTimeTxv;
    TextView mNameTxv;
    EditText daysEdt;
    EditText reasonEdt;
    EditText estimatePrice;

    TextView approvalTxv;
    String applyDate;

    TextView applyProjectTxv;
    TextView departsTxv;
    TextView projectTxv;
    TextView estiDetailTxv;

    /**
     * Hides the department row unless trip-order fee choice is enabled, and hides the project row
     * unless the company config enables project choice. It then loads the company's cost tags.
     * Each department tag's values become departments; other tags' values become projects.
     * initCostBelongs then binds both pickers.
     */
    private void getCostBelongs() {
        if (!SmeCache.isTripOrderFeeChoose()) {
            findView(R.id.department_layout).setVisibility(View.GONE);
            findView(R.id.department_divider).setVisibility(View.GONE);
        }
        if (SmeCache.getCompany() == null || !SmeCache.getCompany().getCompanyConfig().isTripOrderFeeProjectChoose()) {//没有配置项目化不显示
            findView(R.id.project_layout).setVisibility(View.GONE);
            findView(R.id.project_divider).setVisibility(View.GONE);
        }
        if (SmeCache.getCompany() == null) {
            return;
        }
        FlightController.call(false, ClientService.SmeService.queryBudgetOrderTagType, new ControllerListener<OrderTagTypeListResponse>() {

            @Override
            public void succeed(OrderTagTypeListResponse response) {
                List<OrderTagType> tags = response.getData().getData();
                for (OrderTagType tag : tags) {
                    if (tag.isDepartment()) {
                        departments = tag.getSelectableValues();
                        boolean hasZeroId = false;
                        for (OrderTagType dep : departments) {
                            // When no department option has id 0, an entry labelled as each party
                            // bearing its own cost is put first. On a new form that entry becomes
                            // the default department.
                            if (dep.getId() == 0) {
                                hasZeroId = true;
                            }
                        }
                        if (!hasZeroId) {
                            OrderTagType d = new OrderTagType();
                            d.setName("各自承担成本");
                            d.setActive(true);
                            d.setIsDepartment(true);
                            departments.add(0, d);
                        }
                    } else {
                        projects = tag.getSelectableValues();
                    }
                }
                initCostBelongs();
            }

            @Override
            public void fail(int code, String message, OrderTagTypeListResponse response) {

            }

            @Override
            public void occurException(Exception exception) {

            }

        }, new Object[]{Integer.parseInt(SmeCache.getCompany().getId())});
    }

    /**
     * Cost tag options filled by getCostBelongs. While they are empty, initCostBelongs binds no
     * picker for them.
     */
    List<OrderTagType> departments = new ArrayList<>();
    List<OrderTagType> projects = new ArrayList<>();

    /**
     * For each enabled and loaded list, shows the name whose getIdStr equals the stored ID and
     * attaches a single-choice picker over all the names. On a new form with no stored ID, the
     * first option is chosen. Calling it again rebuilds the names and replaces the click listener.
     */
    private void initCostBelongs() {
        if (SmeCache.getCompany().isTripOrderFeeChoose() && !departments.isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (OrderTagType dep : departments) {
                names.add(dep.getName());
                if (dep.getIdStr().equals(departmentId)) {
                    departsTxv.setText(dep.getName());
                }
            }
            // A new form is one with no detail. In edit mode an unset ID stays unset, and the
            // label keeps the detail's stored name.
            if (mDetail == null && departmentId == null) {//新增时
                departsTxv.setText(names.get(0));
                departmentId = departments.get(0).getIdStr();
            }
            departsTxv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    Dialog dialog = DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int pos) {
                            ((TextView)view).setText(names.get(pos));
                            // names and departments are built in the same order, so the chosen
                            // index picks both the label and the ID.
                            departmentId = departments.get(pos).getIdStr();
                            dialogInterface.dismiss();
                        }
                    }, 0);
                    dialog.show();
                }
            });
        }
        if (SmeCache.getCompany().getCompanyConfig() != null && SmeCache.getCompany().getCompanyConfig().isTripOrderFeeProjectChoose() && !projects.isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (OrderTagType project : projects) {
                names.add(project.getName());
                if (project.getIdStr().equals(projectId)) {
                    projectTxv.setText(project.getName());
                }
            }
            if (mDetail == null && projectId == null) {//新增时
                projectTxv.setText(names.get(0));
                projectId = projects.get(0).getIdStr();
            }
            projectTxv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    Dialog dialog = DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "", names.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int pos) {
                            ((TextView)view).setText(names.get(pos));
                            projectId = projects.get(pos).getIdStr();
                            dialogInterface.dismiss();
                        }
                    }, 0);
                    dialog.show();
                }
            });
        }
    }
    /**
     * Runs only when the company enables project choice on trip applications; otherwise the
     * project row and divider are hidden. Each non-department tag's values are assigned to
     * mOrderTags in turn, so the last such tag wins, and initProject then binds the picker.
     */
    private void getProjectTags() {
        if (SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isOpenTripApplyChooseProject()) {
            FlightController.call(false, ClientService.SmeService.queryOrderTagType4Select, new ControllerListener<OrderTagTypeListResponse>() {

                @Override
                public void succeed(OrderTagTypeListResponse response) {
                    List<OrderTagType> tags = response.getData().getData();
                    for (OrderTagType tag : tags) {
                        if (!tag.isDepartment()) {
                            mOrderTags = tag.getSelectableValues();
                        }
                    }
                    initProject();
                }

                @Override
                public void fail(int code, String message, OrderTagTypeListResponse response) {

                }

                @Override
                public void occurException(Exception exception) {

                }

            }, new Object[]{Integer.parseInt(SmeCache.getCompany().getId())});
        } else {
            findViewById(R.id.apply_project_layout).setVisibility(View.GONE);
            findViewById(R.id.apply_project_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Apply-project options from getProjectTags. They stay empty until the response arrives, and
     * until then initProject does nothing.
     */
    List<OrderTagType> mOrderTags = new ArrayList<>();
    /**
     * Follows the same pattern as initCostBelongs for the apply project. The picker maps back from
     * the chosen name to the first tag with that name, and it ignores positions outside the list.
     */
    private void initProject() {
        if (mOrderTags != null && mOrderTags.size() > 0) {
            final List<String> tagStrs = new ArrayList<>();
            for (OrderTagType orderTag : mOrderTags) {
                tagStrs.add(orderTag.getName());
                // Shows the name of the stored project when one matches, which covers drafts and
                // edits loaded before the tags arrived.
                if (applyProjectId != null && applyProjectId.equals(orderTag.getIdStr())) {
                    applyProjectTxv.setText(orderTag.getName());
                }
            }
            //初始化
            if (mDetail == null && applyProjectId == null) {
                applyProjectTxv.setText(tagStrs.get(0));
                applyProjectId = mOrderTags.get(0).getIdStr();
            }
            applyProjectTxv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    Dialog dialog = DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "",
                            tagStrs.toArray(new CharSequence[tagStrs.size()]),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int pos) {
                                    if (pos >= 0 && pos < tagStrs.size()) {
                                        String tag = tagStrs.get(pos);
                                        ((TextView)view).setText(tag);
                                        for (OrderTagType orderTag : mOrderTags) {
                                            if (tag.equals(orderTag.getName())) {
                                                applyProjectId = orderTag.getIdStr();
                                                break;
                                            }
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }
                            }, 0);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Validates the reason, that every route is complete, that there is at least one traveller,
     * the estimated cost and the days, in that order, stopping at the first failure with a toast.
     * It then builds an AddApplyParam from the form and the shared lists and sends it to
     * ADD_APPLY. isTemp matters only in edit mode, where the button that passes it is shown.
     */
    private void commitApply(final boolean isTemp) {
        AddApplyParam applyParam = new AddApplyParam();
        if (TxtUtils.isEmpty(reasonEdt.getText().toString())) {
            showToast("出差事由不能为空");
            return;
        }
        for (AddApplyParam.ApplyRoute route1 : mRoutes) {
            if (route1.hasEmpty()) {
                showToast("行程内容不能有空");
                return;
            }
        }
        if (mPassengers.isEmpty()) {
            showToast("出行人不能为空");
            return;
        }
        if (TxtUtils.isEmpty(estimatePrice.getText().toString())) {
            showToast("预估费用不能为空");
            return;
        }
        if (TxtUtils.isEmpty(daysEdt.getText().toString())) {
            showToast("出差总天数不能为空");
            return;
        }
        // In edit mode the request carries the detail's oaWipeCode. A temporary save also sets
        // status TEMP; a normal submit leaves the status unset.
        if (mDetail != null) {
            applyParam.setOaWipeCode(mDetail.getOaWipeCode());
            if (isTemp) {
                applyParam.setStatus("TEMP");
            }
        }
        // Stops autosave so the draft cache is not rewritten while the real submission is in
        // flight. Every failure path below restarts it for a new application, where it runs.
        mHandler.removeMessages(0);
        applyParam.setRemark(reasonEdt.getText().toString());
        applyParam.setEmployeeId(SmeCache.getLoginUser().id);
        applyParam.setStartDate(applyDate);
        applyParam.setApplyProjectId(applyProjectId);
        applyParam.setApplyProjectName(applyProjectTxv.getText().toString());
        applyParam.setDepId(departmentId);
        applyParam.setDepName(departsTxv.getText().toString());
        applyParam.setProjectId(projectId);
        applyParam.setProjectName(projectTxv.getText().toString());
        applyParam.setTripDayNumber(daysEdt.getText().toString());
        applyParam.setEstimatePrice(estimatePrice.getText().toString());
        applyParam.setTripList(mRoutes);
        applyParam.setEmpList(pass2Travel(mPassengers));
        applyParam.setCcEmpsUser(pass2Travel(mCopyPasses));
        showLoadingDialog();

        // Success has three outcomes. Callers that asked for a direct return get the raw data
        // whatever the code. A prefilled flow with code 0 stores the travellers and returns
        // businessTripOrder. Otherwise code 0 opens the navigation dialog, and any other code
        // restarts autosave and shows the server message.
        FlightController.call(false, ClientService.SmeService.ADD_APPLY, new ControllerListener<AddApplyResponse>() {
            @Override
            public void succeed(AddApplyResponse response) {
                dismissLoadingDialog();
                if (getIntent().getBooleanExtra(PARAM_BACK_DIRECTLY, false)) {
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_APPLY, response.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (mChooseApplyParam != null && response.getCode() == 0) {
                        if (response != null && response.getData() != null) {
                            // onCreate restores these travellers into mPassengers the next time
                            // this screen opens.
                            SmeCache.setApplyPassengers(mPassengers);
                        }
                        showToast("提交成功，返回订单");
                        Intent intent = getIntent();
                        intent.putExtra(EXTRA_APPLY, response.getData().getBusinessTripOrder());
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (response.getCode() == 0) {//成功
                        // The dialog cannot be cancelled, so the user must pick a destination.
                        // Autosave stays stopped because nothing on this path restarts it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddApplyActivity.this)
                                .setMessage((mDetail == null ? "订单提交成功" : "订单修改成功") + "，请选择跳转页面")
                                .setPositiveButton("申请单列表", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(AddApplyActivity.this, ApplyListActivity.class);
                                        // CLEAR_TOP reuses an existing list screen in the back
                                        // stack and removes the screens above it, and finish
                                        // closes this one as well.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton("应用首页", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(AddApplyActivity.this, Main2Activity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        // A reply with a non-zero code counts as a failure: autosave resumes for a
                        // new application and the server message is shown.
                        restartAutosave();
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void fail(int code, String message, AddApplyResponse response) {
                dismissLoadingDialog();
                showToast(message);
                restartAutosave();
            }

            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                showToast(exception.getMessage());
                //异常后仍然缓存
                restartAutosave();
            }
        }, new Object[]{applyParam});
    }

    /**
     * Sends tick 0 at once, which saves immediately and re-arms the five-second loop. It only
     * applies to new forms without a prefill, the same case in which initData starts autosave. It
     * does nothing once onDestroy has nulled the handler.
     */
    private void restartAutosave() {
        if (mHandler != null && mDetail == null && mChooseApplyParam == null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apply);
        // Order matters: mDetail and mChooseApplyParam must be set before initData, and
        // initCacheData must replace the lists before initView builds adapters over them.
        mDetail = (ApplyDetailResponse.ApplyDetail) getIntent().getSerializableExtra(EXTRA_APPLY);
        // Travellers that a prefilled submit saved in SmeCache are copied in first, so fillSelf
        // can reconcile them.
        if (SmeCache.getApplyPassengers() != null && SmeCache.getApplyPassengers().size() > 0) {
            mPassengers = new ArrayList<>(SmeCache.getApplyPassengers());
        }

        mChooseApplyParam = (ChooseApplyParam) getIntent().getSerializableExtra("CHOOSE_APPLY_PARAM_EXTRA");
        initData();
        if (mDetail != null) {
            initCacheData(mDetail);
        }
        initView();
        //获取审批人列表
        getApprovals();
        //获取成本归属
        getCostBelongs();
        //获取项目标签
        getProjectTags();
        //获取机场、火车站城市
        queryFlightCities();
    }

    @Override
    protected String getActionBarTitle() {
        // Decided by whether the extra exists, not by whether a detail could be read from it.
        return getIntent().hasExtra(EXTRA_APPLY) ? "编辑申请单" : "新增申请单";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending autosave ticks. Nulling the handler makes later network callbacks skip
        // scheduling, because they test for null first.
        mHandler.removeMessages(0);
        mHandler = null;
    }

    /**
     * Renders one card per entry of mRoutes and writes the user's edits straight back into mRoutes
     * by position. In edit mode, rows whose isUpdate is false are grey and titled as departed, and
     * their tool and city fields get listeners that do nothing. Dates and remarks stay editable on
     * every row.
     */
    private class RouteListAdapter extends BaseListAdapter<AddApplyParam.ApplyRoute> {
        private RouteListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.apply_route_item, null);
            }

            // The ViewHolder is cached in the view's tag, so child lookups happen only once per
            // inflated row.
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                vh.mRouteTitle = (TextView) view.findViewById(R.id.trip_banner);
                vh.mDelete = (TextView) view.findViewById(R.id.delete);
                vh.mTravelTypeTxv = (EditText) view.findViewById(R.id.travel_type_txv);
                vh.mDepart = (EditText) view.findViewById(R.id.depart);
                vh.mArrive = (EditText) view.findViewById(R.id.arrive);
                vh.mStartTime = (TextView) view.findViewById(R.id.start_time);
                vh.mEndTime = (TextView) view.findViewById(R.id.end_time);
                vh.remarkEdt = (EditText) view.findViewById(R.id.remark_edit);
                view.setTag(vh);
            }
            final AddApplyParam.ApplyRoute route = getItem(position);
            if (mDetail != null && !route.isUpdate()) {
                view.setBackgroundColor(getResources().getColor(R.color.very_light_gray_color));
                vh.mRouteTitle.setText("行程" + (position + 1) + "(行程已出发不可编辑)");
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white_color));
                vh.mRouteTitle.setText("行程" + (position + 1));
            }
            // With a single route the delete link is hidden, because at least one route is
            // required.
            if (getCount() == 1) {
                vh.mDelete.setVisibility(View.GONE);
            } else {
                vh.mDelete.setVisibility(View.VISIBLE);
            }
            // Final references to this row's views for the click and date callbacks below. They
            // are also handed over to mCurrentDepartTextView and mCurrentArriveTextView when a
            // city picker opens.
            final TextView currentDepartTextView = vh.mDepart;
            final TextView currentArriveTextView = vh.mArrive;
            final TextView currentStartTimeTextView = vh.mStartTime;
            final TextView currentEndTimeTextView = vh.mEndTime;

            // The size check repeats the one-route rule, because the list can shrink after this
            // row was bound. Removal uses the captured position once the user confirms.
            if (mDetail == null || route.isUpdate()) {// 未使用
                vh.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mRoutes.size() == 1) {
                            Toast.makeText(AddApplyActivity.this, "至少需要一个行程", Toast.LENGTH_SHORT).show();
                        } else {
                            new AlertDialog.Builder(AddApplyActivity.this).setMessage("是否删除当前行程？").setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            mRoutes.remove(position);
                                            mRouteAdapter.setData(mRoutes);
                                            mRouteAdapter.notifyDataSetChanged();
                                        }
                                    }).create().show();
                        }
                    }
                });
            }
            // A route without a tool code gets flight, the first travel type, and the value is
            // written into mRoutes while rendering.
            if (TextUtils.isEmpty(route.getToolCode())) {
                route.setToolCode(mTravelTypes.get(0).getToolCode()); // 默认飞机
                route.setTool(mTravelTypes.get(0).getTool()); // 默认飞机
            }
            final List<String> trafficNames = new ArrayList<>(0);
            for (TravelType tt : mTravelTypes) {
                trafficNames.add(tt.getTool());
            }
            vh.mTravelTypeTxv.setText(TextUtils.isEmpty(route.getTool()) ? "" : route.getTool());
            if (!TextUtils.isEmpty(route.getFromCity())) {
                vh.mDepart.setText(route.getFromCity());
            } else {
                vh.mDepart.setText("");
            }
            if (!TextUtils.isEmpty(route.getEndCity())) {
                vh.mArrive.setText(route.getEndCity());
            } else {
                vh.mArrive.setText("");
            }
            // Not focusable, so a tap opens the picker instead of the keyboard.
            vh.mTravelTypeTxv.setFocusable(false);
            if (mDetail != null && !route.isUpdate()) {
                vh.mTravelTypeTxv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                    }
                });
            } else {
                // Choosing a tool rewrites the route's tool and code. For flight or train, each
                // city is kept only if the list for the new mode has an entry with the same name;
                // its code is refreshed from that entry, and otherwise the city and code are
                // cleared. For example, switching A->B to train keeps B only if mTrainCities
                // contains B. Choosing other leaves the cities alone.
                vh.mTravelTypeTxv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Dialog dialog = DialogUtils.showSingleChoiceDialog(AddApplyActivity.this, "",
                                trafficNames.toArray(new CharSequence[trafficNames.size()]),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int pos) {
                                        if (pos >= 0 && pos < trafficNames.size()) {
                                            String tag = trafficNames.get(pos);
                                            ((TextView)view).setText(tag);
                                            for (TravelType tt : mTravelTypes) {
                                                if (tag.equals(tt.getTool())) {
                                                    mRoutes.get(position).setTool(tt.getTool());
                                                    mRoutes.get(position).setToolCode(tt.getToolCode());
                                                }
                                            }
                                            // 如果类型变了，需要判断地点是否存在
                                            String fromCityName = mRoutes.get(position).getFromCity();
                                            String toCityName = mRoutes.get(position).getEndCity();
                                            boolean hasFromCity = false;
                                            boolean hasEndCity = false;
                                            if ("flight".equals(mRoutes.get(position).getToolCode())) {
                                                // While the worker thread has not filled the list,
                                                // an empty list is used, so both cities are cleared.
                                                for (Place city : mFlightCities != null ? mFlightCities : new ArrayList<Place>()) {
                                                    if (fromCityName != null && fromCityName.equals(city.getName())) {
                                                        mRoutes.get(position).setFromCity(city.getName());
                                                        mRoutes.get(position).setFromCityCode(city.getCode());
                                                        hasFromCity = true;
                                                    }
                                                    if (toCityName != null && toCityName.equals(city.getName())) {
                                                        mRoutes.get(position).setEndCity(city.getName());
                                                        mRoutes.get(position).setEndCityCode(city.getCode());
                                                        hasEndCity = true;
                                                    }
                                                }
                                                if (!hasFromCity) {
                                                    mRoutes.get(position).setFromCity(null);
                                                    mRoutes.get(position).setFromCityCode(null);
                                                }
                                                if (!hasEndCity) {
                                                    mRoutes.get(position).setEndCity(null);
                                                    mRoutes.get(position).setEndCityCode(null);
                                                }
                                            } else if ("train".equals(mRoutes.get(position).getToolCode())) {
                                                for (Place city : mTrainCities != null ? mTrainCities : new ArrayList<Place>()) {
                                                    if (fromCityName != null && fromCityName.equals(city.getName())) {
                                                        mRoutes.get(position).setFromCity(fromCityName);
                                                        mRoutes.get(position).setFromCityCode(city.getCode());
                                                        hasFromCity = true;
                                                    }
                                                    if (toCityName != null && toCityName.equals(city.getName())) {
                                                        mRoutes.get(position).setEndCity(city.getName());
                                                        mRoutes.get(position).setEndCityCode(city.getCode());
                                                        hasEndCity = true;
                                                    }
                                                }
                                                if (!hasFromCity) {
                                                    mRoutes.get(position).setFromCity(null);
                                                    mRoutes.get(position).setFromCityCode(null);
                                                }
                                                if (!hasEndCity) {
                                                    mRoutes.get(position).setEndCity(null);
                                                    mRoutes.get(position).setEndCityCode(null);
                                                }
                                            }
                                            dialogInterface.dismiss();
                                            // The Other choice prompts for a name, which replaces
                                            // the label while the code stays other. A name equal
                                            // to any existing tool, or to the words for train or
                                            // high-speed rail, is rejected and the label reset to
                                            // Other. Cancelling restores Other only when the tool
                                            // is null.
                                            if ("其它".equals(tag)) {
                                                final EditText editText = new EditText(AddApplyActivity.this);
                                                new AlertDialog.Builder(AddApplyActivity.this)
                                                        .setMessage("请输入交通工具")
                                                        .setView(editText)
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface,
                                                                                int i) {
                                                                String selectStr = editText.getText().toString();
                                                                if (!TextUtils.isEmpty(selectStr)) {
                                                                    for (TravelType tt : mTravelTypes) {
                                                                        if (!"其它".equals(tt.getTool())
                                                                                && (tt.getTool().equals(selectStr) || "火车".equals(selectStr) || "高铁".equals(selectStr))) {
                                                                            showToast("不能输入已有的交通工具");

                                                                            mRoutes.get(position).setTool("其它");
                                                                            notifyDataSetChanged();
                                                                            return;
                                                                        }
                                                                    }
                                                                    mRoutes.get(position).setTool(selectStr);
                                                                    notifyDataSetChanged();
                                                                }
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        if (mRoutes.get(position).getTool() == null) {
                                                            mRoutes.get(position).setToolCode("other");
                                                            mRoutes.get(position).setTool("其它");
                                                        }
                                                        notifyDataSetChanged();
                                                    }
                                                }).create().show();
                                            }

                                            // Rebinds the rows so the new tool and any cleared
                                            // cities appear, and so the city fields switch between
                                            // typing and picking.
                                            notifyDataSetChanged();
                                        }
                                    }
                                }, 0);
                        dialog.show();
                    }
                });
            }
            if (mDetail != null && !route.isUpdate()) {
                vh.mDepart.setFocusable(false);
                vh.mArrive.setFocusable(false);
                vh.mDepart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                vh.mArrive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                // With the other tool, cities are typed directly, and each change is copied into
                // the route at this position.
                if ("other".equals(route.getToolCode())) {
                    vh.mDepart.setFocusable(true);
                    vh.mDepart.setOnClickListener(null);
                    vh.mDepart.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mRoutes.get(position).setFromCity(editable.toString());
                        }
                    });
                    vh.mArrive.setFocusable(true);
                    vh.mArrive.setOnClickListener(null);
                    vh.mArrive.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mRoutes.get(position).setEndCity(editable.toString());
                        }
                    });
                } else {
                    // For flight and train, a tap opens ChooseCity2Activity, with mode 1 for
                    // flight and 2 otherwise. The position and row views are recorded so that
                    // onActivityResult can update this route.
                    vh.mDepart.setFocusable(false);
                    vh.mDepart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPos = position;
                            if ("flight".equals(mRoutes.get(position).getToolCode())) {//飞机
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "出发城市", REQUEST_FOR_FROM_CITY, 1);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            } else {
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "出发城市", REQUEST_FOR_FROM_CITY, 2);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            }
                        }
                    });
                    vh.mArrive.setFocusable(false);
                    vh.mArrive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPos = position;
                            if ("flight".equals(mRoutes.get(position).getToolCode())) {//飞机
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "到达城市", REQUEST_FOR_TO_CITY, 1);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            } else {
                                ChooseCity2Activity.launchFor(AddApplyActivity.this, "到达城市", REQUEST_FOR_TO_CITY, 2);
                                mCurrentDepartTextView = currentDepartTextView;
                                mCurrentArriveTextView = currentArriveTextView;
                            }
                        }
                    });
                }
            }
            // Dates come from DateWidgetDlg and are stored as yyyy-MM-dd, the format estimateDays
            // and the end-date check parse.
            if (!TextUtils.isEmpty(route.getStartDate())) {
                vh.mStartTime.setText(route.getStartDate());
            }
            vh.mStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateWidgetDlg.createForApply(AddApplyActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar newDate) {
                            String str = DateFormatUtils.format(newDate, "yyyy-MM-dd");
                            currentStartTimeTextView.setText(str);
                            mRoutes.get(position).setStartDate(str);
                        }
                    }, false).show();
                }
            });
            if (!TextUtils.isEmpty(route.getEndDate())) {
                vh.mEndTime.setText(route.getEndDate());
            }
            vh.mEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateWidgetDlg.createForApply(AddApplyActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar newDate) {
                            // 结束日期早于开始日期时改用开始日期
                            String startDateStr = mRoutes.get(position).getStartDate();
                            // Only a start date strictly after the picked end is rejected, so the
                            // same day as the start is accepted. A start string that does not
                            // parse is logged and the picked date is used unchanged.
                            if (!TextUtils.isEmpty(startDateStr)) {
                                SimpleDateFormat formater = new SimpleDateFormat(
                                        "yyyy-MM-dd", Locale.getDefault());
                                Date startDate;
                                try {
                                    startDate = formater.parse(startDateStr);
                                    if (startDate.after(newDate.getTime())) {
                                        showToast("结束时间必须晚于开始时间");
                                        currentEndTimeTextView.setText(startDateStr);
                                        mRoutes.get(position).setEndDate(startDateStr);
                                        return;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            String str = DateFormatUtils.format(newDate, "yyyy-MM-dd");
                            currentEndTimeTextView.setText(str);
                            mRoutes.get(position).setEndDate(str);
                        }
                    }, false).show();
                }
            });
            if (!TextUtils.isEmpty(route.getRemark())) {
                vh.remarkEdt.setText(route.getRemark());
            }
            // Each change to the remark is copied into the route at this position.
            vh.remarkEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mRoutes.get(position).setRemark(editable.toString());
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView mRouteTitle;
            private TextView mDelete;
            private EditText mTravelTypeTxv; // 交通工具
            private EditText mDepart;
            private EditText mArrive;
            private TextView mStartTime;
            private TextView mEndTime;
            private EditText remarkEdt;
            private RelativeLayout startRoot;
            private RelativeLayout endRoot;
            private LinearLayout remarkRoot;

        }
    }

    /**
     * City lists read from the local database by queryFlightCities, sorted by pinyin and then
     * name. They are null until the worker thread assigns them; the code here either checks for
     * null or falls back to an empty list.
     */
    List<? extends Place> mFlightCities;
    List<? extends Place> mTrainCities;
    /**
     * Runs both DAO queries on a new thread. With a prefill, it then sets the first route's city
     * codes by matching the prefill's city names against the train or flight list for its order
     * type; a name with no match leaves that code unset. SQL errors are only logged.
     */
    private void queryFlightCities() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mFlightCities = DatabaseHelper.instance().getFlightCityDao().queryBuilder()
                            .orderByRaw("pinyin,name").query();
                    mTrainCities = DatabaseHelper.instance().getTrainStationDao().queryBuilder()
                            .orderByRaw("pinyin,name").query();
                    if (mChooseApplyParam != null) {
                        if ("TRAIN".equals(mChooseApplyParam.getOrderType())) {
                            for (Place city : mTrainCities) {
                                if (city.getName().equals(mChooseApplyParam.getFromCity())) {
                                    mRoutes.get(0).setFromCityCode(city.getCode());
                                }
                                if (city.getName().equals(mChooseApplyParam.getToCity())) {
                                    mRoutes.get(0).setEndCityCode(city.getCode());
                                }
                            }
                        } else if ("FLIGHT".equals(mChooseApplyParam.getOrderType())) {
                            for (Place city : mFlightCities) {
                                if (city.getName().equals(mChooseApplyParam.getFromCity())) {
                                    mRoutes.get(0).setFromCityCode(city.getCode());
                                }
                                if (city.getName().equals(mChooseApplyParam.getToCity())) {
                                    mRoutes.get(0).setEndCityCode(city.getCode());
                                }
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 出行人列表
    private class PassengerAdapter extends BaseListAdapter<Passenger> {
        private PassengerAdapter(Context context) {
            super(context);
        }

        /**
         * Shows each traveller's name, mobile number and department. Delete removes by position
         * and refreshes the approvers and imposed copy recipients, since both depend on the set of
         * travellers.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.apply_passenger_list_item, null);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                vh.mPassNameTxv = (TextView) view.findViewById(R.id.passenger_name);
                vh.mPhoneTxv = (TextView) view.findViewById(R.id.passenger_phone);
                vh.mDepNameTxv = (TextView) view.findViewById(R.id.passenger_department);
                vh.mDeleteText = (TextView) view.findViewById(R.id.delete_text);
                view.setTag(vh);
            }
            Passenger passenger = getItem(position);
            vh.mPassNameTxv.setText(passenger.name);
            vh.mPhoneTxv.setText(passenger.mobile);
            vh.mDepNameTxv.setText(passenger.deptName);
            vh.mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same edit-mode lock as adding: once any original route has isUpdate
                    // false, travellers cannot be removed.
                    if (mDetail != null) {
                        boolean canEdit = true;
                        for (AddApplyParam.ApplyRoute r : mDetail.getTripList()) {
                            if (!r.isUpdate()) {
                                canEdit = false;
                            }
                        }
                        if (!canEdit) {
                            showToast("行程已发生费用，不能编辑出行人");
                            return;
                        }
                    }
                    mPassengers.remove(position);
                    mPassengerAdapter.setData(mPassengers);
                    mPassengerAdapter.notifyDataSetChanged();
                    getApprovals();
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView mPassNameTxv;
            private TextView mPhoneTxv;
            private TextView mDepNameTxv;
            private TextView mDeleteText;
        }
    }

    private class CopyPassAdapter extends BaseListAdapter<Passenger> {
        private CopyPassAdapter(Context context) {
            super(context);
        }

        /**
         * Lists copy recipients. Those also present in mCCEmpsUsers, the server-imposed ones, get
         * no delete link, so only recipients the user added can be removed.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.apply_passenger_list_item, null);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                vh.mPassNameTxv = (TextView) view.findViewById(R.id.passenger_name);
                vh.mPhoneTxv = (TextView) view.findViewById(R.id.passenger_phone);
                vh.mDepNameTxv = (TextView) view.findViewById(R.id.passenger_department);
                vh.mDeleteText = (TextView) view.findViewById(R.id.delete_text);
                view.setTag(vh);
            }
            Passenger passenger = getItem(position);
            vh.mPassNameTxv.setText(passenger.name);
            vh.mPhoneTxv.setText(passenger.mobile);
            vh.mDepNameTxv.setText(passenger.deptName);
            if (mCCEmpsUsers.contains(passenger)) {
                vh.mDeleteText.setVisibility(View.GONE);
            } else {
                vh.mDeleteText.setVisibility(View.VISIBLE);
                vh.mDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCopyPasses.remove(position);
                        mCopyPassAdapter.setData(mCopyPasses);
                        mCopyPassAdapter.notifyDataSetChanged();
                    }
                });
            }

            return view;
        }

        private class ViewHolder {
            private TextView mPassNameTxv;
            private TextView mPhoneTxv;
            private TextView mDepNameTxv;
            private TextView mDeleteText;
        }
    }

    /**
     * Refreshes approvers and imposed copy recipients for the current travellers. With no
     * travellers, it clears the approver text and the whole copy list, user-added entries
     * included. Otherwise the travellers' ids go to GET_APPROVALS along with the login user's id.
     */
    private void getApprovals() {
        final List<String> pids = new ArrayList<>();
        if (mPassengers.size() == 0) {
            approvalTxv.setText("审批人：");
            mCopyPasses.clear();
            mCopyPassAdapter.setData(mCopyPasses);
            mCopyPassAdapter.notifyDataSetChanged();
        } else {
            for (Passenger passenger : mPassengers) {
                pids.add(passenger.id);
            }
            FlightController.call(false, ClientService.SmeService.GET_APPROVALS, new ControllerListener<GetApprovalsResponse>() {
                @Override
                public void succeed(GetApprovalsResponse response) {

                    // Names are joined with the enumeration comma and the trailing one is removed,
                    // so A and B become "A、B". An empty approver list leaves the previous text in
                    // place.
                    if (response.getData().employeeDtoList != null && response.getData().employeeDtoList.size() > 0) {
                        StringBuilder str = new StringBuilder();
                        for (GetApprovalsResponse.Approvals approvals : response.getData().employeeDtoList) {
                            str.append(approvals.name).append("、");
                        }
                        approvalTxv.setText("审批人：" + str.deleteCharAt(str.length() - 1).toString());
                    }
                    // mCCEmpsUsers is rebuilt from scratch on every reply. Each cc entry becomes a
                    // Passenger, is added to mCopyPasses unless an entry with the same id is
                    // already there, and is always recorded as imposed.
                    mCCEmpsUsers.clear();//显示抄送人
                    List<GetApprovalsResponse.Approvals> ccDtos = response.getData().ccDtoList;
                    if (ccDtos != null && ccDtos.size() > 0) {
                        for (GetApprovalsResponse.Approvals approvals : ccDtos) {
                            Passenger passenger = new Passenger();
                            passenger.id = approvals.id;
                            passenger.name = approvals.name;
                            passenger.mobile = approvals.mobile;
                            passenger.birthday = approvals.birthday;
                            passenger.departmentId = approvals.departmentId;

                            boolean isContaint = false;
                            if (mCopyPasses.size() > 0) {
                                for (Passenger passenger1 : mCopyPasses) {
                                    if (passenger1.id.equals(approvals.id)) {
                                        isContaint = true;
                                    }
                                }
                            }
                            if (!isContaint) {
                                mCopyPasses.add(passenger);
                            }
                            mCCEmpsUsers.add(passenger);
                        }
                    }
                    mCopyPassAdapter.setData(mCopyPasses);
                    mCopyPassAdapter.notifyDataSetChanged();
                }

                @Override
                public void fail(int code, String message, GetApprovalsResponse response) {
                    // Only failures show a message; an exception is silently ignored, and the
                    // previous approvers stay on screen.
                    showToast(message);
                }

                @Override
                public void occurException(Exception exception) {
                }
            }, new Object[]{SmeCache.getLoginUser().id, pids});
        }
    }

    /**
     * Converts passengers into request travellers, skipping any contained in mCCEmpsUsers. The
     * mobile number goes into traveller_code, and id and department map to employee and department
     * fields.
     */
    private ArrayList<AddApplyParam.ApplyTraveller> pass2Travel(List<Passenger> list) {
        ArrayList<AddApplyParam.ApplyTraveller> travellers = new ArrayList<>();
        for (Passenger passenger : list) {
            if (!mCCEmpsUsers.contains(passenger)) {
                AddApplyParam.ApplyTraveller traveller = new AddApplyParam.ApplyTraveller();
                traveller.setTravellerName(passenger.name);
                traveller.setTraveller_code(passenger.mobile);
                traveller.setEmployeeId(passenger.id);
                traveller.setDepId(passenger.departmentId);
                traveller.setDepName(passenger.deptName);

                travellers.add(traveller);
            }
        }
        return travellers;
    }

    /**
     * The reverse of pass2Travel for data loaded from a detail or draft. No imposed entries are
     * skipped here, and the result is a new list.
     */
    private ArrayList<Passenger> travel2Pass(List<AddApplyParam.ApplyTraveller> list) {
        ArrayList<Passenger> passengers = new ArrayList<>();
        for (AddApplyParam.ApplyTraveller traveller : list) {
            Passenger passenger = new Passenger();
            passenger.name = traveller.getTravellerName();
            passenger.mobile = traveller.getTraveller_code();
            passenger.id = traveller.getEmployeeId();
            passenger.departmentId = traveller.getDepId();
            passenger.deptName = traveller.getDepName();
            passengers.add(passenger);
        }
        return passengers;
    }


    // 交通工具
    private class TravelType {
        private String tool; // 交通工具
        private String toolCode;

        public TravelType() {
        }

        /**
         * equals and hashCode compare tool and toolCode and treat a null field as a value.
         * canEqual lets equals stay symmetric when a subclass narrows equality.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof TravelType;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof TravelType)) {
                return false;
            }
            final TravelType other = (TravelType) o;
            if (!other.canEqual(this)) {
                return false;
            }
            final String this$tool = getTool();
            final String other$tool = other.getTool();
            if (this$tool == null ? other$tool != null : !this$tool.equals(other$tool)) {
                return false;
            }
            final String this$toolCode = getToolCode();
            final String other$toolCode = other.getToolCode();
            if (this$toolCode == null ? other$toolCode != null : !this$toolCode.equals(other$toolCode)) {
                return false;
            }
            return true;
        }

        /**
         * Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, using 43
         * for a null field.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final String $tool = getTool();
            result = result * PRIME + ($tool == null ? 43 : $tool.hashCode());
            final String $toolCode = getToolCode();
            result = result * PRIME + ($toolCode == null ? 43 : $toolCode.hashCode());
            return result;
        }

        public void setTool(final String tool) {
            this.tool = tool;
        }

        public void setToolCode(final String toolCode) {
            this.toolCode = toolCode;
        }

        @Override
        public String toString() {
            return "AddApplyActivity.TravelType(tool=" + getTool() + ", toolCode=" + getToolCode() + ")";
        }

        public String getTool() {
            return this.tool;
        }

        public String getToolCode() {
            return this.toolCode;
        }
    }

    /**
     * Finds the earliest start and the latest end across all routes and returns the size of the
     * day list that TaxiForPlaneActivity.getDaysBetween builds for that span. For example, routes
     * on days 1–3 and 2–5 of a month give bounds 1 and 5. Callers first check that every route is
     * complete.
     */
    private int estimateDays() {
        int returnDay = 0;
        Calendar minCa = null;
        Calendar maxCa = null;
        Calendar tempCa1 = Calendar.getInstance();
        Calendar tempCa2 = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (AddApplyParam.ApplyRoute route : mRoutes) {
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = df.parse(route.getStartDate());
                d2 = df.parse(route.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tempCa1.setTime(d1);
            tempCa2.setTime(d2);
            // The first route seeds both bounds. Clones keep the bounds from changing when tempCa1
            // and tempCa2 are reused for the next route.
            if (minCa == null) {
                minCa = (Calendar) tempCa1.clone();
                maxCa = (Calendar) tempCa2.clone();
            }
            if (tempCa1.before(minCa)) {
                minCa = (Calendar) tempCa1.clone();
            }
            if (tempCa2.after(maxCa)) {
                maxCa = (Calendar) tempCa2.clone();
            }
        }
        returnDay = TaxiForPlaneActivity.getDaysBetween(minCa, maxCa).size();
        return returnDay;
    }

}
