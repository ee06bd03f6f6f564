/*
 * Shows one hotel order's details, fetched by the "order_id" intent extra, and lets the user
 * cancel it, call customer service or share a booking summary by SMS. onCreate binds the guest
 * list adapter, shows a loading dialog and requests the detail. getHotelOrderDetailListener stores
 * the result in mDetailOrder and fills the views through initView. A cancel request goes through
 * cancelHotelOrderListener. When that succeeds, the detail is fetched again so the status and
 * cancel button refresh. When it fails with error code 36, the user is asked to confirm and the
 * cancel is resent with isSure set to true.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.response.GetHotelOrderDetailResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class HotelOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Together with HOTEL_ORDER_STATUS_CODE_SUCCESS, these are the only status codes for which
     * isCancellable shows the cancel button.
     */
    private static final String HOTEL_ORDER_STATUS_CODE_SUBMITTED = "11";
    /**
     * Null until the first successful detail response; the menu handler and initView check it
     * before use.
     */
    private HotelOrderDetail mDetailOrder;
    private MenuItem mUserSettingMenuItem;
    private OrderTagListView mTagListView;

    private static final String HOTEL_ORDER_STATUS_CODE_SUCCESS = "5";

    private NoScrollableListView mConsumerListView;
    private ConsumerListAdapter mConsumerListAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail);
        // The adapter is attached before the request goes out, so initView can later hand it the
        // guest items.
        mConsumerListView = (NoScrollableListView) findViewById(R.id.hotel_comsumer_list);
        mConsumerListAdapter = new ConsumerListAdapter(this);
        mConsumerListView.setAdapter(mConsumerListAdapter);
        mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
        showLoadingDialog(getString(R.string.try_to_get_info));
        // The detail response arrives at getHotelOrderDetailListener, which dismisses the dialog
        // shown just above.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL, getHotelOrderDetailListener, getIntent().getStringExtra("order_id"));
    }
    
    @Override
    public void onBackPressed() {
        // Sets OrderListActivity's static flag before leaving, the same as the home button path in
        // onOptionsItemSelected.
        OrderListActivity.IS_BACK_FROM_DETAIL = true;
        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation sets the same flag as onBackPressed and then finishes instead of
                // delegating, so both exits behave alike.
                OrderListActivity.IS_BACK_FROM_DETAIL = true;
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mUserSettingMenuItem = menu.add("菜单").setIcon(R.drawable.message);
        mUserSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mUserSettingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem menuitem) {
                // Does nothing until the detail has loaded, because the message is built from
                // mDetailOrder.
                if (mDetailOrder != null) {
                    // An ACTION_VIEW intent with the SMS type and the "sms_body" extra opens a
                    // messaging app with the summary text filled in; the user still picks the
                    // recipient and sends it.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);     
                    sendIntent.putExtra("sms_body", createNotificationMessage(mDetailOrder)); 
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(sendIntent);

                }
                return true;
            }
        });
        return true;

    }
     
    
    /**
     * Builds the summary in a fixed order: orderer name, connecting text, hotel name, the begin
     * and end times (both formatted with the pattern "yyyy-MM-dd HH:mm") joined by connecting
     * text, then the room type name with a full-width period.
     */
    private String createNotificationMessage(HotelOrderDetail order) {
        StringBuilder builder = new StringBuilder();
        String ordererName = order.getOrdererName();
        String hotelName = order.getHotelName();
        String beginTime = DateFormatUtils.format(order.getBeginDateTime(), "yyyy-MM-dd HH:mm");
        String endTime = DateFormatUtils.format(order.getEndDateTime(), "yyyy-MM-dd HH:mm");
        String roomDesc = order.getRoomTypeName() + "。";
        builder.append(ordererName);
        builder.append("预订了");
        builder.append(hotelName);
        builder.append(beginTime);
        builder.append("到");
        builder.append(endTime);
        builder.append("的");
        builder.append(roomDesc);
        return builder.toString();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.order_detail);
    }

    ControllerListener<GetHotelOrderDetailResponse> getHotelOrderDetailListener = new ControllerListener<GetHotelOrderDetailResponse>() {
        
        // A transport error closes the activity, since there is no detail to show.
        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            HotelOrderDetailActivity.this.finish();
          }
        
        @Override
        public void succeed(GetHotelOrderDetailResponse response) {
            // The order is stored before initView runs, because initView reads only this field.
            mDetailOrder = response.getData();
            dismissLoadingDialog();
            initView();
        }

        @Override
        public void fail(int errorCode, String errorMsg, GetHotelOrderDetailResponse response) {
            // Unlike occurException, a server-side failure shows the message but leaves the
            // activity open, with its views unfilled if no earlier load succeeded.
            Toast.makeText(HotelOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            }
    };
    
    ControllerListener<Response> cancelHotelOrderListener = new ControllerListener<Response>() {

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(HotelOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            HotelOrderDetailActivity.this.finish();
        }

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            // A response code other than 0 is treated as a failed cancel, even though it reached
            // succeed.
            if (response.getCode() == 0) {
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_submited, Toast.LENGTH_SHORT).show();
                //更新订单的状态
                showLoadingDialog(getString(R.string.try_to_get_info));
                // Fetches the order again so the new status and the cancel button visibility come
                // from the server rather than being guessed locally.
                HotelController.call(false,
                        HotelClientService.HotelServiceType.GET_HOTEL_ORDER_DETAIL,
                        getHotelOrderDetailListener, mDetailOrder.getId());
            } else {
                Toast.makeText(HotelOrderDetailActivity.this, R.string.cancel_order_error, Toast.LENGTH_SHORT).show();
                Logger.e("refund reponse code is "+response.getCode()+"message is"+ response.getMessage());
            }
        }

        @Override
        public void fail(int errorCode, String errorMsg, Response response) {
            dismissLoadingDialog();
            // Error code 36 does not end the flow: the server message is shown in a dialog, and
            // its positive button resends the cancel with isSure set to true. The negative button
            // does nothing.
            if(errorCode == 36){
                //退票需要再次确定
                Dialog dialog = DialogUtils.showAlertDialog(HotelOrderDetailActivity.this,"确认退票",errorMsg,new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder(getIntent().getStringExtra("order_id"),true);
						
					}
				}, 
				new DialogInterface.OnClickListener() {
		
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
                dialog.show();
            }else{
				Toast.makeText(HotelOrderDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}

    };

    /**
     * Fills every view from mDetailOrder. It runs again after each reload, so the cancel button
     * and tag section are set both ways rather than only shown.
     */
    private void initView() {
        if (mDetailOrder != null) {
            ((TextView)findViewById(R.id.order_id)).setText(getString(R.string.order_id,  mDetailOrder.getCode()));
            ((TextView)findViewById(R.id.hotel_name)).setText(mDetailOrder.getHotelName());
            ((TextView)findViewById(R.id.room_type_name)).setText(mDetailOrder.getRoomTypeName());
            ((TextView)findViewById(R.id.hotel_address)).setText(getString(R.string.hotel_address_info, mDetailOrder.getHotel().getAddress()));
            ((TextView)findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(mDetailOrder.getBeginDateTime(), "M月dd"));
            ((TextView)findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(mDetailOrder.getEndDateTime(), "M月dd"));          
            // The formatted price is inserted into a string resource and passed through
            // Html.fromHtml, so any markup in that resource is rendered.
            String roomPrice = getString(R.string.hotel_unit_price_text, PriceDiscountFormat.getPrice(mDetailOrder.getUnitPrice()));
            ((TextView)findViewById(R.id.hotel_room_fee)).setText(Html.fromHtml(roomPrice));
            ((TextView)findViewById(R.id.room_num)).setText(String.valueOf(mDetailOrder.getNumOfRooms()));
            
            // Finds the position of the latest arrival time in ORDER_ARRIVE_TIME_PARAM_LIST and
            // shows the label at the same position in ORDER_ARRIVE_TIME_LIST. For example, a match
            // on the third entry gives index 2. This requires the two arrays to line up.
            String arrivalEndTime = mDetailOrder.getArrivalLatestTime();
            int index = 0;
            for (String time : Constant.ORDER_ARRIVE_TIME_PARAM_LIST) {
                if (time.equals(arrivalEndTime)) {
                    break;
                }
                index++;
            }
            // When nothing matches, including a null arrival time, the loop ends with index equal
            // to the length, and the keep-time text is left as it was.
            if (index < Constant.ORDER_ARRIVE_TIME_PARAM_LIST.length) {
                ((TextView)findViewById(R.id.room_keep_time)).setText(Constant.ORDER_ARRIVE_TIME_LIST[index]);
            }
            
            ((TextView)findViewById(R.id.contact_name)).setText(mDetailOrder.getContactName());
            ((TextView)findViewById(R.id.mobile_no)).setText(mDetailOrder.getContactMobile());
           

            ((TextView)findViewById(R.id.total_price)).setText(Html.fromHtml(getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(mDetailOrder.getTotalDealPrice()))));
            ((TextView)findViewById(R.id.order_status)).setText(mDetailOrder.getStatusName());
            
            // The customer service phone action is wired on every load; it is handled in onClick.
            findViewById(R.id.client_phone).setOnClickListener(this);
            if (isCancellable()) {
                findViewById(R.id.cancel_order_button).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_order_button).setOnClickListener(this);
            } else {
                findViewById(R.id.cancel_order_button).setVisibility(View.GONE);
            }
            
            mConsumerListAdapter.setData(mDetailOrder.getItems());
            
            // Only tags with both a name and a type name are passed on. The tag section is still
            // shown when all of them are filtered out, as long as the original list was non-empty.
            if (mDetailOrder.getTags() != null && mDetailOrder.getTags().size() > 0) {
                List<OrderSmeTag> endorseOrderTags = new ArrayList<OrderSmeTag>();
                for (OrderSmeTag tag : mDetailOrder.getTags()) {
                    if(tag.getName() != null && tag.getTypeName()!= null){
                        endorseOrderTags.add(tag);
                    }
                }
                findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
                mTagListView.setEndorseData(endorseOrderTags);
            } else {
                findViewById(R.id.tag_layout).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Requires mDetailOrder to be non-null; its only caller is initView, after that check.
     */
    private boolean isCancellable() {
        String statusCode = mDetailOrder.getStatusCode();
        return HOTEL_ORDER_STATUS_CODE_SUCCESS.equals(statusCode) || HOTEL_ORDER_STATUS_CODE_SUBMITTED.equals(statusCode);
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch(viewId) {
        case R.id.client_phone: 
           // Uses the logged-in user's customer service number, and falls back to a string
           // resource when it is null or empty.
           String phone = SmeCache.getLoginUser().getCsTel();
           if(StringUtils.isEmpty(phone)){
               phone = getString(R.string.text_main_phone);
           }
           // ACTION_CALL places the call directly instead of opening the dialer, so the app needs
           // the CALL_PHONE permission.
           Intent i = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:"+ phone));
            startActivity(i);
            break;
        case R.id.cancel_order_button: 
        	cancelOrder(getIntent().getStringExtra("order_id"),false);
            break;
        }
    }
    /**
     * The request carries the "order_id" extra from the launching intent, the confirmation flag
     * and SmeCache.isBusiness(). The reply goes to cancelHotelOrderListener, which dismisses the
     * loading dialog shown here.
     */
    private void cancelOrder(String orderId,boolean isSure){
    	showLoadingDialog(getString(R.string.hotel_order_canceling));
		HotelController.call(false,
                HotelClientService.HotelServiceType.CANCEL_HOTEL_ORDER,
                cancelHotelOrderListener, getIntent().getStringExtra("order_id"),isSure,SmeCache.isBusiness());
	}
    /**
     * Lists the order's guests, showing each guest's name and mobile number. It is backed by the
     * items passed to setData in initView.
     */
    private class ConsumerListAdapter extends BaseListAdapter<HotelOrderGuestItem> {

        public ConsumerListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so the holder lookup below always finds no
            // tag and builds a new holder.
            convertView = getLayoutInflater().inflate(R.layout.hotel_consumer_list_item, null);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder== null) {
                holder = new ViewHolder();
                holder.mComsumerName = (TextView) convertView.findViewById(R.id.consumer_name);
                holder.mIdNo = (TextView) convertView.findViewById(R.id.consumer_id);
                convertView.setTag(holder);
            }
            HotelOrderGuestItem consumer = getItem(position);
            holder.mComsumerName.setText(consumer.getGuestName());
            // The view held in mIdNo displays the guest's mobile number.
            holder.mIdNo.setText(consumer.getGuestMobile());
            // Only the last row hides its divider, so no line is drawn below the final guest.
            if (position == getCount() -1) {
                //最一个条目不需要画线
                convertView.findViewById(R.id.consumer_thin_divider).setVisibility(View.GONE);
            }
            return convertView;
        }
        
        private class ViewHolder {
            private TextView mComsumerName;
            private TextView mIdNo;
        }
    }


}
