/*
 * Renders each HotelInfo as a list row with its name, trimmed address, logo and a line of facility
 * icons. The logo goes through the shared ImageLoader, which shows a default icon while loading,
 * for an empty URI and on failure. Facility names are thinned by
 * HotelFacilitiesUtil.removeSimilar, turned into <img> tags and parsed by Html.fromHtml, whose
 * ImageGetter maps each name to a drawable resource. Rows reuse convertView with a ViewHolder kept
 * in its tag, and addData appends to the inherited data list and refreshes.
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

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HistoryHotelListAdapter extends BaseListAdapter<HotelInfo> {

    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageOptions;
    private LayoutInflater mInflater;

    public HistoryHotelListAdapter(Context context) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.history_hotel_list_item, null);
        }

        // The holder is looked up from the tag instead of being tied to the null check above, so a
        // reused view that has no holder still gets one.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
            viewHolder.mHotelAddressText = (TextView) convertView.findViewById(R.id.address_text);
            viewHolder.mHotelFacilityText = (TextView) convertView.findViewById(R.id.facility_text);
            viewHolder.mLogoImage = (ImageView) convertView.findViewById(R.id.hotel_item_icon);
            convertView.setTag(viewHolder);
        }

        HotelInfo hotel = getItem(position);
        viewHolder.mHotelNameText.setText(hotel.getName());
        // trimToEmpty turns a null address into "" and strips surrounding whitespace.
        viewHolder.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));
        mImageLoader.displayImage(hotel.getLogo(), viewHolder.mLogoImage, mImageOptions);

        //显示设施
        String facilityStr = "";
        String[] facilityArray = hotel.getFacilityArray();
        if (facilityArray != null && facilityArray.length > 0) {
            facilityArray = HotelFacilitiesUtil.removeSimilar(facilityArray);
            for (String facility : facilityArray) {
                // %1$s is the first argument, so facilities {"A", "B"} build "<img src='A'/> <img
                // src='B'/> ", and each src is passed to the ImageGetter below.
                facilityStr += String.format("<img src='%1$s'/> ", facility);
            }
        }

        Spanned facilitySpanned = null;
        // With no facilities the Spanned stays null, and setText(null) clears icons left over from
        // the row this view last showed.
        if (!"".equals(facilityStr)) {
            facilitySpanned = Html.fromHtml(facilityStr, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;

                    int resourceId = HotelFacilitiesUtil.getFacilityResourceId(source);
                    // A resource id of 0 or less means no icon is known for that name, and the
                    // getter returns null for it.
                    if (resourceId > 0) {
                        drawable = mContext.getResources().getDrawable(resourceId);
                        // Without bounds the drawable has zero size and draws nothing in the text,
                        // so it is given its intrinsic size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    return drawable;
                }
            }, null);
        }
        viewHolder.mHotelFacilityText.setText(facilitySpanned);


        return convertView;
    }

    public void addData(List<HotelInfo> hotelInfoes) {
        // data is the list inherited from BaseListAdapter; new hotels go after the ones already
        // shown.
        data.addAll(hotelInfoes);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so getView does not call findViewById again for a reused view.
     */
    private class ViewHolder{
        private TextView mHotelNameText;
        private TextView mHotelAddressText;
        private TextView mHotelFacilityText;
        private ImageView mLogoImage;
    }
}
