/*
 * Shows the seat classes of one chosen train on a departure date and routes a seat choice into an
 * order flow. onCreate puts any saved date and train back into SmeCache, then initData reads the
 * train, date and stations from SmeCache and the intent, and initView fills the train header and
 * date pager. Changing the date through the pager or a calendar dialog fetches trains again for
 * the same stations. GetTrainTicketListener then either swaps in the train with the same number
 * and redraws, or hides the info panels. Tapping a seat stores it in SmeCache and then forwards
 * the intent for a resign, or else asks for an account type.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.TrainDateValidator;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.AccountTypeChooser;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class SeatOptionActivity extends BaseActivity
    implements DatePagination.OnDateChangeListener, DatePagination.OnDateSelectListener {

  /**
   * Ids stored in each AccountType's typeId and compared in selectAccountType to choose the
   * booking path.
   */
  private static final int ACCOUNT_TYPE_12306 = 0;
  private static final int ACCOUNT_TYPE_SME = 1;

  private ListView mSeatOptionListView;
  private SeatOptionListAdapter mSeatOptionListAdapter;
  /**
   * Starts empty and gets its two chooser entries in initData, which onCreate runs once.
   */
  private List<AccountType> mAccountTypeList = new ArrayList<AccountType>(0);

  /**
   * The train being shown; after a date change it is replaced by the fetched train whose number
   * matches.
   */
  private GetLeftTicketResponse.TrainSchedule mTrainTicket;

  private ArrayList<GetLeftTicketResponse.Seat> mSeatTypes;

  /**
   * Read once from the intent; it decides where the leave date comes from and what a seat tap
   * does.
   */
  private boolean mIsResign;

  /**
   * Changed in place by dateChanged, so the header, pager and next request all see the new day.
   */
  private Calendar mLeaveDate;
  private Place mFromStation;
  private Place mToStation;
  private View mSeatInfoView;
  private View mTrainInfoView;
  private View mEmptyView;
  private DatePagination mDatePagination;
  /**
   * Bounds for the apply-style calendar; only read when the intent carries "start_date".
   */
  Calendar mApplyStartC;
  Calendar mApplyEndC;

  /**
   * The grab flag is worked out from the seat in SmeCache when a type is picked: a remaining
   * quantity of "0" means grabbing. The 12306 path fetches the bound account first and lets
   * Get12306AccountListener open the next screen. The other path opens order filling directly, but
   * is refused for grabbing.
   */
  private void selectAccountType() {
    new AccountTypeChooser(SeatOptionActivity.this, mAccountTypeList, new AccountTypeChooser.Select() {
      @Override
      public void onSelect(AccountType type) {
        if (type.getTypeId() == ACCOUNT_TYPE_12306) {
          showLoadingDialog("正在获取12306账号");
          TrainController.call(
              false,
              TrainClientService.TrainServiceType.GET_12306_ACCOUNT,
              new Get12306AccountListener("0".equals(SmeCache.getSelectSeatType().getQty())));
        } else if (type.getTypeId() == ACCOUNT_TYPE_SME) {
          // A sold-out seat can only be grabbed, so this path stops at a toast.
          if ("0".equals(SmeCache.getSelectSeatType().getQty())) {
            Toast.makeText(SeatOptionActivity.this, "抢票只能绑定12306账号", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = new Intent(SeatOptionActivity.this, FillTrainOrderActivity.class);
            intent.putExtra("extra_is_resign", false);
            // Always false here, since the grab case returned above.
            intent.putExtra("extra_is_qiangpiao",
                "0".equals(SmeCache.getSelectSeatType().getQty()));
            // No 12306 account is used on this path, so the name is blank.
            intent.putExtra("extra_account_name", "");
            intent.putExtra("from_station", mFromStation);
            intent.putExtra("to_station", mToStation);
            startActivity(intent);
          }
        }
      }
    }).show();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The restored values go into SmeCache because initData reads the train from SmeCache, not
    // from this bundle. Restoring them after initData would let it read stale values.
    if (savedInstanceState != null) {
      Calendar leaveDate = (Calendar) savedInstanceState.getSerializable("leave_date");
      if (leaveDate != null) {
        SmeCache.setTrainLeaveDate(leaveDate);
      }

      GetLeftTicketResponse.TrainSchedule trainTicket =
          (GetLeftTicketResponse.TrainSchedule) savedInstanceState.getSerializable("train_ticket");
      if (trainTicket != null) {
        SmeCache.setSelectTrainSheet(trainTicket);
      }
    }
    // Must run before initView, which needs the adapter, mLeaveDate and mTrainTicket that initData
    // sets.
    initData();
    setContentView(R.layout.seat_option);

    initView();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saved so onCreate can put them back into SmeCache when the activity is rebuilt.
    outState.putSerializable("leave_date", mLeaveDate);
    outState.putSerializable("train_ticket", mTrainTicket);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected String getActionBarTitle() {
    return "列车详情";
  }

  /**
   * Needs SmeCache to hold a selected train: mTrainTicket is dereferenced below without a null
   * check.
   */
  private void initData() {

    mTrainTicket = SmeCache.getSelectTrainSheet();

    mSeatOptionListAdapter = new SeatOptionListAdapter(this);

    mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
    if (mIsResign) {
      // A resign takes its date from the intent; otherwise the date shared in SmeCache is used.
      mLeaveDate = (Calendar) getIntent().getSerializableExtra("extra_resign_leave_date");
    } else {
      mLeaveDate = SmeCache.getTrainLeaveDate();
    }
    mApplyStartC = (Calendar) getIntent().getSerializableExtra("start_date");
    mApplyEndC = (Calendar) getIntent().getSerializableExtra("end_date");
    mFromStation = (Place) getIntent().getSerializableExtra("from_station");
    mToStation = (Place) getIntent().getSerializableExtra("to_station");

    // Business users see only the available seats. Other users see every seat, including sold-out
    // ones that get the grab button.
    if (SmeCache.isBusiness()) {
      mSeatTypes = mTrainTicket.getAvailableSeats();
    } else {
      mSeatTypes = mTrainTicket.getAllSeats();
    }

    mSeatOptionListAdapter.setData(mSeatTypes);

    // Added in this order, so the 12306 option comes first in the list given to
    // AccountTypeChooser.
    AccountType accountType12306 = new AccountType();
    accountType12306.setTypeId(ACCOUNT_TYPE_12306);
    accountType12306.setName("12306账号绑定");
    accountType12306.setDesc("绑定12306账号，出票成功率100%");
    accountType12306.setResId(R.drawable.account_12306);
    mAccountTypeList.add(accountType12306);
    AccountType accountTypeSme = new AccountType();
    accountTypeSme.setTypeId(ACCOUNT_TYPE_SME);
    accountTypeSme.setName("示例出行代购");
    accountTypeSme.setDesc("无需绑定12306账号，出票成功率60%");
    accountTypeSme.setResId(R.drawable.ic_launcher);
    mAccountTypeList.add(accountTypeSme);
  }

  /**
   * Also called again after a successful refetch. The visibility settings here then undo an
   * earlier showEmpty, and the pager is reset to the current mLeaveDate.
   */
  private void initView() {

    mTrainInfoView = findViewById(R.id.train_info);
    mTrainInfoView.setVisibility(View.VISIBLE);

    mSeatInfoView = findViewById(R.id.seat_info);
    mSeatInfoView.setVisibility(View.VISIBLE);

    mEmptyView = findViewById(R.id.no_ticket_text);
    mEmptyView.setVisibility(View.GONE);

    mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
    // The list shows the separate "empty" view when the adapter has no seats; the no-ticket text
    // is handled apart by showEmpty.
    mSeatOptionListView.setEmptyView(findViewById(R.id.empty));

    mSeatOptionListView.setAdapter(mSeatOptionListAdapter);

    // The pager pages the bookable window TrainDateValidator allows: today plus 29 days.
    mDatePagination = (DatePagination) findViewById(R.id.date_pagination);
    mDatePagination.setStartDate(Calendar.getInstance());
    Calendar endDate = Calendar.getInstance();
    endDate.add(Calendar.DAY_OF_MONTH, 29);
    mDatePagination.setEndDate(endDate);
    // Places the pager on the current leave date; dateChanged and the dialog callbacks call this
    // again to keep it in step.
    mDatePagination.initDate(mLeaveDate);
    mDatePagination.setOnDateChangeListener(this);
    mDatePagination.setOnDateSelectListener(this);

    GetLeftTicketResponse.TrainSchedule train = mTrainTicket;

    if (null != train) {
      TextView trianNumber = (TextView) findViewById(R.id.train_number);
      trianNumber.setText(train.getNumber());

      GetLeftTicketResponse.Station from = train.getFrom();
      if (null != from) {
        TextView fromStationTime = (TextView) findViewById(R.id.from_time_text);
        fromStationTime.setText(from.getTime());

        TextView fromStationName = (TextView) findViewById(R.id.from_station_text);
        fromStationName.setText(from.getName());

        ImageView fromStationImage = (ImageView) findViewById(R.id.from_station_image);
        // Only the flag value "1" marks the first station; any other value, null included, gets
        // the pass-through icon.
        if (!"1".equals(from.getFirst())) {
          fromStationImage.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
        } else {
          fromStationImage
              .setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
        }

        TextView fromDate = (TextView) findViewById(R.id.from_date_text);
        fromDate.setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
      }

      GetLeftTicketResponse.Station to = train.getTo();
      if (null != to) {
        TextView toStationTime = (TextView) findViewById(R.id.to_time_text);
        toStationTime.setText(to.getTime());

        TextView toStationName = (TextView) findViewById(R.id.to_station_text);
        toStationName.setText(to.getName());

        ImageView toStationImage = (ImageView) findViewById(R.id.to_station_image);
        // Only the flag value "1" marks the terminus; any other value gets the pass-through icon.
        if (!"1".equals(to.getLast())) {
          toStationImage.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
        } else {
          toStationImage.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
        }

        TextView duration = (TextView) findViewById(R.id.duration_text);
        // A null duration is trimmed to "" before it is converted for display.
        duration.setText(com.jalvetix.smeclient.util.StringUtils.convertDurationDesc(
            StringUtils.trimToEmpty(train.getDuration())));

        TextView toDate = (TextView) findViewById(R.id.to_date_text);
        int durationOfDay = train.getDurationOfDay();
        // Works on a clone so mLeaveDate is untouched. Example: leaving on day D with a
        // durationOfDay of 1 shows an arrival date of D+1.
        Calendar toCalendar = (Calendar) mLeaveDate.clone();
        toCalendar.add(Calendar.DATE, durationOfDay);
        toDate.setText(DateFormatUtils.format(toCalendar, "yyyy-MM-dd"));
      }
    }

  }

  @Override
  public boolean dateChanged(Calendar newDate) {

    boolean result = false;
    TrainDateValidator validator = new TrainDateValidator(this, newDate);
    if (!validator.validate()) {
      mDatePagination.initDate(mLeaveDate);
    } else {
      boolean sameDay =
          (newDate.get(Calendar.YEAR) == mLeaveDate.get(Calendar.YEAR))
              && (newDate.get(Calendar.MONTH) == mLeaveDate.get(Calendar.MONTH))
              && (newDate.get(Calendar.DAY_OF_MONTH) == mLeaveDate.get(Calendar.DAY_OF_MONTH));
      if (!sameDay) {
        // Copies the time into the existing Calendar instead of replacing the reference, so
        // holders of this object see the new day.
        mLeaveDate.setTimeInMillis(newDate.getTimeInMillis());
        requestTrainTicketList();
        result = true;
      }
    }
    return result;
  }

  @Override
  public void dateSelect() {
    if (getIntent().hasExtra("start_date")) {
      DateWidgetDlg.createForApply(this, new DateWidgetDlg.DateSelectDone() {
        @Override
        public void dateSelected(Calendar selectDate) {
          if (SeatOptionActivity.this.dateChanged(selectDate)) mDatePagination.initDate(mLeaveDate);
        }
      }, mApplyStartC, mApplyEndC, mLeaveDate).show();
    } else {
      DateWidgetDlg.createForTrain(this, new DateWidgetDlg.DateSelectDone() {
        @Override
        public void dateSelected(Calendar selectDate) {
          if (SeatOptionActivity.this.dateChanged(selectDate)) mDatePagination.initDate(mLeaveDate);
        }
      }, mLeaveDate).show();
    }
  }

  /**
   * Searches by trimmed station names and the leave date formatted as yyyy-MM-dd; the first
   * argument after the listener is null.
   */
  private void requestTrainTicketList() {
    showLoadingDialog(this.getString(R.string.train_loading_train_ticket_list));
    // Sends no request when the activity is not active.
    if (false == mIsActive) return;
    TrainController.call(false, TrainClientService.TrainServiceType.GET_TRAIN_SHEETS,
        new GetTrainTicketListener(),
        null, StringUtils.trimToEmpty(mFromStation.getName()),
        StringUtils.trimToEmpty(mToStation.getName()),
        DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
  }

  /**
   * Handles the refetch for a new date by finding the same train number in the results and
   * rebuilding the screen around it.
   */
  private class GetTrainTicketListener implements ControllerListener<GetLeftTicketResponse> {

    @Override
    public void succeed(GetLeftTicketResponse response) {
      dismissLoadingDialog();
      Logger.w("succeed() -- " + JacksonUtil.getJson(response));
      List<GetLeftTicketResponse.TrainSchedule> data = response.getData();
      if (null != data && !data.isEmpty()) {
        for (GetLeftTicketResponse.TrainSchedule ticket : data) {
          // The first train with a matching number wins; mTrainTicket's number is assumed to be
          // non-null.
          if (mTrainTicket.getNumber().equals(ticket.getNumber())) {
            mTrainTicket = ticket;
            SmeCache.setSelectTrainSheet(ticket);
            if (SmeCache.isBusiness()) {
              mSeatTypes = mTrainTicket.getAvailableSeats();
            } else {
              mSeatTypes = mTrainTicket.getAllSeats();
            }
            mSeatOptionListAdapter.setData(mSeatTypes);
            // Re-run so the header dates, stations and pager show the new train.
            initView();
            return;
          }
        }
        // The train does not run or is not listed on the new date, so the empty state is shown.
        showEmpty();
      } else {
        showEmpty();
      }
    }

    @Override
    public void fail(int code, String message, GetLeftTicketResponse response) {
      dismissLoadingDialog();
      Logger.w("fail()-- code is " + code);
      if (true == mIsActive) {
        // When handleTrainExpire reports true, the server message is not shown as a toast.
        boolean isExpire = handleTrainExpire(code);
        if(!isExpire) {
          Toast.makeText(SeatOptionActivity.this, message, Toast.LENGTH_SHORT).show();
        }
      }
      // Runs even when the activity is inactive, so the screen is already in the empty state when
      // it comes back.
      showEmpty();
    }

    @Override
    public void occurException(Exception exception) {
      dismissLoadingDialog();
      Logger.e("occurException() -- exception is " + exception);
      Logger.e("occurException() -- exception.getMessage() is " + exception.getMessage());
      if (true == mIsActive) {
        Toast.makeText(SeatOptionActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT)
            .show();
      }
      showEmpty();
    }
  }

  /**
   * Only a later initView makes the train and seat panels visible again.
   */
  private void showEmpty() {
    mTrainInfoView.setVisibility(View.GONE);
    mSeatInfoView.setVisibility(View.GONE);
    mEmptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Builds one row per seat with name, price, remaining count and an order or grab button.
   */
  private class SeatOptionListAdapter extends BaseListAdapter<GetLeftTicketResponse.Seat> {

    public SeatOptionListAdapter(Context context) {
      super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        LayoutInflater inflater = LayoutInflater.from(SeatOptionActivity.this);
        view = inflater.inflate(R.layout.seat_option_item, null);
      }

      ViewHolder viewHolder = (ViewHolder) view.getTag();
      if (viewHolder == null) {
        viewHolder = new ViewHolder();
        viewHolder.mSeatNameText = (TextView) view.findViewById(R.id.seat_type_name);
        viewHolder.mPlaceOrderButton = (Button) view.findViewById(R.id.place_order_button);
        viewHolder.mTicketNumText = (TextView) view.findViewById(R.id.ticket_num);
        viewHolder.mPriceText = (TextView) view.findViewById(R.id.price);
      }

      final GetLeftTicketResponse.Seat seatType = (GetLeftTicketResponse.Seat) getItem(position);
      if (null != seatType) {
        viewHolder.mSeatNameText.setText(seatType.getName());

        StringBuilder strBuilder = new StringBuilder();
        // Shows the price prefixed with the yuan sign, for example "￥120" for a price of 120.
        strBuilder.append("￥").append(seatType.getPrice());
        viewHolder.mPriceText.setText(strBuilder.toString());

        viewHolder.mTicketNumText.setText("余" + seatType.getQty() + "张");
        // No tickets left: the button offers ticket grabbing instead of booking
        if ("0".equals(seatType.getQty())) {
          viewHolder.mPlaceOrderButton.setText("抢票");
          viewHolder.mPlaceOrderButton.setBackgroundResource(R.drawable.btn_white_green_selector);
        } else {
          viewHolder.mPlaceOrderButton.setText(
              SeatOptionActivity.this.getText(R.string.reserve_order_button_text));
          viewHolder.mPlaceOrderButton.setBackgroundResource(R.drawable.btn_white_blue_selector);
        }

        viewHolder.mPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Stored before branching because selectAccountType and the order screens read the
            // chosen seat from SmeCache.
            SmeCache.setSelectSeatType(seatType);
            if (mIsResign) {
              Intent intent = new Intent(SeatOptionActivity.this, FillTrainOrderActivity.class);
              intent.putExtra("extra_is_resign", true);
              // Resigning forwards the incoming intent so its extras carry over
              intent = SeatOptionActivity.this.getIntent();
              // Retargets the incoming intent so every resign extra from the caller reaches
              // FillTrainOrderActivity.
              intent.setClass(SeatOptionActivity.this, FillTrainOrderActivity.class);
              startActivity(intent);
            } else {
              selectAccountType();
            }
          }
        });
      }

      return view;
    }

    private class ViewHolder {
      private TextView mSeatNameText;
      private TextView mPriceText;
      private TextView mTicketNumText;
      private Button mPlaceOrderButton;
    }
  }

  /**
   * Opens the 12306 account screen once the bound account is fetched. It carries the grab flag
   * captured when the request was made, so a later seat change does not alter it.
   */
  private class Get12306AccountListener implements ControllerListener<Get12306AccountResponse> {
    boolean isQiangpiao;

    public Get12306AccountListener(boolean isQiangpiao) {
      super();
      this.isQiangpiao = isQiangpiao;
    }

    @Override
    public void succeed(Get12306AccountResponse response) {
      dismissLoadingDialog();
      Intent intent = new Intent(SeatOptionActivity.this, Fill12306AccountActiviry.class);
      intent.putExtra("extra_is_resign", false);
      intent.putExtra("extra_is_qiangpiao", isQiangpiao);
      // A missing response body or account name is sent as an empty string, so the next screen
      // never gets a null name.
      if (response.getData() != null && response.getData().getAccountName() != null) {
        intent.putExtra("extra_account_name", response.getData().getAccountName());
      } else {
        intent.putExtra("extra_account_name", "");
      }
      intent.putExtra("from_station", mFromStation);
      intent.putExtra("to_station", mToStation);
      startActivity(intent);
    }

    @Override
    public void fail(int code, String message, Get12306AccountResponse response) {
      dismissLoadingDialog();
      if (mIsActive) {
        Logger.w("fail() -- code is " + code);
        Logger.w("fail() -- message is " + message);

        // As with the ticket query, a code that handleTrainExpire handles does not show the
        // message toast.
        boolean isExpire = handleTrainExpire(code);
        if (!isExpire) {
          Toast.makeText(SeatOptionActivity.this, message, Toast.LENGTH_LONG).show();
        }
      }
    }

    @Override
    public void occurException(Exception exception) {
      dismissLoadingDialog();
      if (mIsActive) {
        Toast.makeText(SeatOptionActivity.this, R.string.message_place_order_failed,
            Toast.LENGTH_SHORT).show();
      }
      Logger.e("exception is " + exception);
    }
  }

  /**
   * Plain holder for one row of AccountTypeChooser; typeId must match one of the two constants
   * above for selectAccountType to act on it.
   */
  public class AccountType {
    private int typeId;
    private String name;
    private String desc;
    private int resId;

    public int getTypeId() {
      return typeId;
    }

    public void setTypeId(int typeId) {
      this.typeId = typeId;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getDesc() {
      return desc;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public int getResId() {
      return resId;
    }

    public void setResId(int resId) {
      this.resId = resId;
    }

  }
}
