/*
 * Binds hotel records to recycled list rows. Each row shows the name, the trimmed address, a price
 * or a fully-booked label, an asynchronously loaded logo and a line of facility icons. getView
 * reuses convertView and keeps the row's child views in a ViewHolder stored as the view tag, so
 * the lookups run once per inflated row. Facilities are turned into an HTML string of img tags
 * whose sources an ImageGetter maps to drawable resources. addData appends a page to the inherited
 * data list and refreshes the list.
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
import com.jalvetix.smeclient.control.SmeCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InternationalHotelListAdapter extends BaseListAdapter<HotelInfo>
{

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageOptions;
    private final Map<String, List<ImageView>> mIconViewMap = new HashMap<String, List<ImageView>>();

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public InternationalHotelListAdapter(Context context)
    {
        super(context);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        // The stub, empty-URI and failure cases all show the default app icon. Images are cached
        // in memory and on disk, so rows that scroll back into view do not download again.
        mImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon).showImageOnFail(R.drawable.app_default_icon).cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = mInflater.inflate(R.layout.international_hotel_list_item, null);
        }

        // A recycled view already carries its holder in the tag, while a freshly inflated view has
        // none, so the holder is built and attached only once per view.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null)
        {
            viewHolder = new ViewHolder();
            viewHolder.mHotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
            viewHolder.mHotelPriceText = (TextView) view.findViewById(R.id.hotel_price_text);
            viewHolder.mHotelAddressText = (TextView) view.findViewById(R.id.address_text);
            viewHolder.mHotelFacilityText = (TextView) view.findViewById(R.id.facility_text);
            viewHolder.mLogoImage = (ImageView) view.findViewById(R.id.hotel_item_icon);
            view.setTag(viewHolder);
        }

        HotelInfo hotel = (HotelInfo) getItem(position);
        viewHolder.mHotelNameText.setText(hotel.getName());
        viewHolder.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));

        // This fully-booked label is the default and is replaced only when the hotel reports
        // itself available.
        Spanned priceSpanned = Html.fromHtml("满房");
        if (hotel.isAvailable())
        {
            // The lowest price is rounded with Math.round before formatting, so 358.6 becomes 359.
            // The formatted resource string is parsed as HTML, so it may carry markup.
            priceSpanned = Html.fromHtml(mContext.getString(R.string.hotel_item_price,
                    com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(hotel.getLowestPrice()))));
        }
        viewHolder.mHotelPriceText.setText(priceSpanned);

        // An empty or failed logo URI falls back to the default icon through mImageOptions.
        mImageLoader.displayImage(hotel.getLogo(), viewHolder.mLogoImage, mImageOptions);

        SmeCache.getPinPoint();

        // Each facility left after removeSimilar adds one "<img src='name'/> " fragment, so two
        // facilities give two img tags separated by spaces.
        String facilitiesText = "";
        Spanned facilitiesSpanned = null;
        String[] facilities = hotel.getFacilityArray();
        if (facilities != null && facilities.length > 0)
        {
            facilities = HotelFacilitiesUtil.removeSimilar(facilities);
            for (String facility : facilities)
            {
                facilitiesText += String.format("<img src='%1$s'/> ", facility);
            }
        }
        // With no facilities the Spanned stays null, and setting null clears any icons left over
        // from a recycled row.
        if (!"".equals(facilitiesText))
        {
            facilitiesSpanned = Html.fromHtml(facilitiesText, new Html.ImageGetter()
            {
                @Override
                public Drawable getDrawable(String source)
                {
                    Drawable d = null;
                    // The img source is the facility string itself. Only a positive resource id
                    // yields a drawable, and any other value returns null.
                    int resId = HotelFacilitiesUtil.getFacilityResourceId(source);
                    if (resId > 0)
                    {
                        d = mContext.getResources().getDrawable(resId);
                        // Html needs bounds on the drawable to size the image span, so the
                        // drawable's intrinsic size is used.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                    return d;
                }
            }, null);
        }
        viewHolder.mHotelFacilityText.setText(facilitiesSpanned);

        return view;
    }

    /**
     * Appends to the existing rows rather than replacing them, then notifies the list so the new
     * rows are drawn.
     */
    public void addData(List<HotelInfo> tempList)
    {
        data.addAll(tempList);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so that binding a recycled row skips findViewById.
     */
    private class ViewHolder
    {
        private TextView mHotelNameText;
        private TextView mHotelPriceText;
        private TextView mHotelAddressText;
        private TextView mHotelFacilityText;
        private ImageView mLogoImage;
    }

}
