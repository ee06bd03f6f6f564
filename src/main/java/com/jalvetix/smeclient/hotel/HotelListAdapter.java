/*
 * Binds hotels from the base adapter's data list to list rows that show name, address, price,
 * logo, distance and facility icons. Rows are recycled through a ViewHolder kept in the view tag,
 * so the fields are set again on each bind to replace values from the previous hotel. When
 * setIsSearchInPlace(true) has been called, the distance comes from the hotel's own distance
 * string. Otherwise LocateHelper measures it against the pin point in SmeCache. Logos load through
 * the shared ImageLoader, facility icons use the list-size drawables from HotelFacilitiesUtil, and
 * addData appends a further batch to what is already shown.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.location.LocateHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HotelListAdapter extends BaseListAdapter<HotelInfo> {

    private final Map<String, List<ImageView>> mIconViewMap = new HashMap<String, List<ImageView>>();
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    
    /**
     * Shows the default app icon while a logo loads, when its URI is empty and when loading fails,
     * with images cached both in memory and on disk.
     */
    private DisplayImageOptions mImageOptions;
    
    /**
     * Chooses the distance source in getView, and is false unless set.
     */
    boolean isSearchInPlace = false;

    public HotelListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mImageOptions = new DisplayImageOptions.Builder()
                                        .showStubImage(R.drawable.app_default_icon)
                                        .showImageForEmptyUri(R.drawable.app_default_icon)
                                        .showImageOnFail(R.drawable.app_default_icon)
                                        .cacheInMemory(true)
                                        .cacheOnDisc(true)
                                        .build();
    }

    public void setIsSearchInPlace(boolean isSearchInPlace) {
        this.isSearchInPlace = isSearchInPlace;
    }
    
    private class ViewHolder {
        private TextView mHotelNameText;
        private TextView mHotelPriceText;
        private TextView mHotelAddressText;
        private TextView mHotelDistanceText;
        private TextView mHotelFacilityText;
        private ImageView mLogoImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.hotel_list_item, null);
        }

        // The holder is looked up by tag rather than tied to convertView being null, so a view
        // without a tag gets one created once.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mHotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
            viewHolder.mHotelPriceText = (TextView) view.findViewById(R.id.hotel_price_text);
            viewHolder.mHotelAddressText = (TextView) view.findViewById(R.id.address_text);
            viewHolder.mHotelDistanceText = (TextView) view.findViewById(R.id.distance_text);
            viewHolder.mHotelFacilityText = (TextView) view.findViewById(R.id.facility_text);
            viewHolder.mLogoImage = (ImageView) view.findViewById(R.id.hotel_item_icon);
            viewHolder.mHotelDistanceText = (TextView) view.findViewById(R.id.distance_text);
            view.setTag(viewHolder);
        }
        
        HotelInfo hotel = this.getItem(position);
        viewHolder.mHotelNameText.setText(hotel.getName());
        viewHolder.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));
        
        // Fallback label for hotels that are not available. Otherwise the rounded lowest price
        // fills the hotel_item_price template.
        Spanned price = Html.fromHtml("满房");
        if (hotel.isAvailable()) {
            price = Html.fromHtml(mContext.getString(R.string.hotel_item_price, 
                                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(hotel.getLowestPrice()))));
        }
        viewHolder.mHotelPriceText.setText(price);

        // Called on every bind so that a recycled row's image view is pointed at this hotel's
        // logo.
        mImageLoader.displayImage(hotel.getLogo(), viewHolder.mLogoImage, mImageOptions);

        if(isSearchInPlace){
        	// The hotel's distance string is read as meters, so "856.7" shows as 856M and "1234.5"
        	// as 1.2KM.
        	double distance = Double.parseDouble(hotel.getDistance());
        	
    		if(distance < 1000){	// 1000米以内显示米
    			// The cast truncates, so 999.9 shows as 999M.
    			int dis = (int)distance;
    			StringBuilder sb = new StringBuilder();
    			sb.append(dis).append("M");
    			viewHolder.mHotelDistanceText.setText(sb);
    		}else{					// 距离以千米为尺度
    			distance /= 1000;
    			
    			NumberFormat nf = NumberFormat.getInstance();
    			// Allows at most one decimal, and the comma removal turns a grouped value such as
    			// 1,234.5 into 1234.5.
    			nf.setMaximumFractionDigits(1);
    			
    			StringBuilder sb = new StringBuilder();
    			sb.append(nf.format(distance).replace(",", "")).append("KM");
    			viewHolder.mHotelDistanceText.setText(sb);
    		}
        	
        }else{
            // Distance is measured from the pin point in SmeCache, and without one the distance
            // field is hidden.
            LatLonPoint target = SmeCache.getPinPoint();
            if (target != null) {
                viewHolder.mHotelDistanceText.setVisibility(View.VISIBLE);               //酒店列表显示距离
                
                double distance = LocateHelper.calculateDistance(
                                                target.getLatitude(), target.getLongitude(), 
                                                hotel.getLatitude(), hotel.getLongitude());
                // This code treats Double.MAX_VALUE as meaning no measurable distance, in which
                // case the field is hidden.
                if(distance != Double.MAX_VALUE){
                	if(distance < 1000){	// 1000米以内显示米
                		int dis = (int)distance;
                		StringBuilder sb = new StringBuilder();
            			sb.append(dis).append("M");
                		viewHolder.mHotelDistanceText.setText(sb);
                	}else{					// 距离以千米为尺度
                		distance /= 1000;
                		
                		NumberFormat nf = NumberFormat.getInstance();
                		nf.setMaximumFractionDigits(1);
                		
                		StringBuilder sb = new StringBuilder();
            			sb.append(nf.format(distance).replace(",", "")).append("KM");
                		viewHolder.mHotelDistanceText.setText(sb);
                	}
                }else{
                	viewHolder.mHotelDistanceText.setVisibility(View.GONE);
                }
            }else{
            	viewHolder.mHotelDistanceText.setVisibility(View.GONE);
            }

        }
        
        String facilitiesStr = "";
        String[] facilities = hotel.getFacilityArray();
        if (facilities != null && facilities.length > 0) {
            facilities = HotelFacilitiesUtil.removeSimilar(facilities);
            for (String facility : facilities) {
                facilitiesStr += String.format("<img src='%1$s'/> ", facility);
            }
        }
        
        // Left null when there are no facilities, so a recycled row's old icons are cleared.
        Spanned spanned = null;
        if (!"".equals(facilitiesStr)) {
             spanned = Html.fromHtml(facilitiesStr, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = null;
                    int resourceId = HotelFacilitiesUtil.getFacilityResourceId(source);
                    // Unknown ids yield 0 and get no drawable. Bounds are set so that the image
                    // span takes the icon's own size.
                    if (resourceId > 0) {
                        d = mContext.getResources().getDrawable(resourceId);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    return d;
                }
            }, null);
        }
        viewHolder.mHotelFacilityText.setText(spanned);

        return view;
    }
    
    /**
     * Appends rather than replaces, so further results load below the current ones.
     */
    public void addData(List<HotelInfo> list) {
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

}
