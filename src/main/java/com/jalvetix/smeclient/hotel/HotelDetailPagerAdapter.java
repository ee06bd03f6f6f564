/*
 * Shows hotels as swipeable pages, one per HotelInfo, each with its name, facility icons, price
 * line and a button that opens room details. The adapter keeps its own copy of the hotel list,
 * filled by the constructor or replaced by update(). Each page is built from that copy in
 * instantiateItem and removed again in destroyItem. Because getItemPosition always reports
 * POSITION_NONE, each update() makes the ViewPager drop and rebuild every page. Facility icons
 * come from HotelFacilitiesUtil, and the chosen hotel reaches RoomInfoActivity through SmeCache.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPagerAdapter extends PagerAdapter {
    
    /**
     * Owned copy of the hotels that is never null, so a null input just leaves the pager empty.
     */
    private List<HotelInfo> data = new ArrayList<HotelInfo>();
    private LayoutInflater layoutInflater;
    private Context context;
    
    public HotelDetailPagerAdapter(Context context, List<HotelInfo> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        if (data != null) {
            this.data.addAll(data);
        }
    }
    
    public HotelDetailPagerAdapter(Context context) {
        this(context, null);
    }
    
    /**
     * Replaces the whole list rather than appending to it, and passing null empties the pager.
     */
    public void update(List<HotelInfo> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        this.notifyDataSetChanged();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1, so position 0 gets the prefix followed by 1 as formatted by
        // StringUtils.
        return "酒店" + StringUtils.formatDigitNumberByChinese(position + 1);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after update() so they never keep an old hotel.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so that it can be added below with ViewPager layout params
        // that center it horizontally.
        View view = layoutInflater.inflate(R.layout.item_hotel_detail, container, false);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(view, layoutParams);
        
        final HotelInfo hotelInfo = data.get(position);
        
        TextView hotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
        hotelNameText.setText(hotelInfo.getName());
        
        // Each facility id becomes an img tag whose src is the id. For example, ["2","1","13"]
        // folds to ["1","13"] and yields two tags, and Html.fromHtml then asks the ImageGetter
        // below for one drawable per src.
        String facilitiesStr = "";
        String[] facilities = hotelInfo.getFacilityArray();
        if (facilities.length > 0) {
            facilities = HotelFacilitiesUtil.removeSimilar(facilities);
            for (String facility : facilities) {
                facilitiesStr += String.format("<img src='%1$s'/> ", facility);
            }
        }
        
        TextView hotelFacilitiesText = (TextView) view.findViewById(R.id.hotel_facilities_text);
        if ("".equals(facilitiesStr)) {
            hotelFacilitiesText.setText(null);
            hotelFacilitiesText.setVisibility(View.GONE);
        } else {
            hotelFacilitiesText.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml(facilitiesStr, 
                    new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable d = null;
                            // A resource id of 0 means the id has no detail icon, so null is
                            // returned. Bounds are set so that the image span takes the icon's own
                            // size.
                            int resourceId = HotelFacilitiesUtil.getFacilityResourceIdForDetails(source);
                            if (resourceId != 0) {
                                d = context.getResources().getDrawable(resourceId);
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            }
                            return d;
                        }
                    }, null);
            hotelFacilitiesText.setText(spanned);
        }
        
        
        // Fallback label, used when no positive lowest price is known.
        Spanned price = Html.fromHtml("不可预订");
        if (hotelInfo.getLowestPrice() > 0) {
            String priceStr = context.getString(R.string.hotel_details_price, StringUtils.convertDoubleToString(Math.round(hotelInfo.getLowestPrice())));
            // A review score of -1 marks a hotel without a score, so only the price part is shown.
            if (hotelInfo.getReviewIntScore() != -1) {
                String reviewStr = context.getString(R.string.hotel_details_review, hotelInfo.getReviewIntScore());
                priceStr = priceStr.concat(reviewStr);
            }
            price = Html.fromHtml(priceStr);
        }
        TextView hotelPriceText = (TextView) view.findViewById(R.id.hotel_price_text);
        hotelPriceText.setText(price);
        
        view.findViewById(R.id.hotel_detail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel is passed through SmeCache rather than intent extras, so it must be
                // stored before the activity starts.
                SmeCache.setSelectHotelInfo(hotelInfo);
                context.startActivity(new Intent(context, RoomInfoActivity.class));
            }
        });
        
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
