/*
 * Shows a swipeable gallery of hotel images, passed in the launching Intent under "hotel_icons",
 * with a caption and an "n/total" counter beside the pager. onCreate reads the list in initData
 * before initView, because initView binds the adapter and reads the first image's title. The inner
 * pager adapter inflates one ImageView per page, starts loading its URL through the shared
 * ImageLoader, and on destroy removes the view and recycles its bitmap. Page changes update the
 * caption and counter from the same list the adapter pages over, and UmengUtil page tracking
 * brackets each resume/pause pair.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.hotel.response.GetHotelDetailResponse.ImageInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisplayHotelIconActivity extends Activity {
    private ViewPager mViewPager;
    private TextView mIconDescText;
    private TextView mPageNumText;
    private final List<Bitmap> mIconsToRecycle = new ArrayList<Bitmap>();
    private HotelIconPagerAdapter mHotelIconPagerAdapter;
    private ArrayList<ImageInfo> mHotelIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_display_icon);
        // initData must come first: initView hands mHotelIconPagerAdapter to the pager and reads
        // mHotelIcons.get(0), so the reverse order would bind a null adapter and throw on the null
        // list.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name is the runtime class's simple name, so it matches the onPageEnd call in
        // onPause.
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        UmengUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UmengUtil.onPageEnd(this.getClass().getSimpleName());
        UmengUtil.onPause(this);
    }

    private void initData() {
        // The cast is unchecked, so a list holding other element types is only detected later,
        // when an element is read as ImageInfo; a missing extra yields null.
        @SuppressWarnings("unchecked")
        ArrayList<ImageInfo> hotelIcons =
                (ArrayList<ImageInfo>) getIntent().getSerializableExtra("hotel_icons");
        mHotelIcons = hotelIcons;
        // The adapter gets the same list reference, so pager positions index mHotelIcons directly.
        mHotelIconPagerAdapter = new HotelIconPagerAdapter(hotelIcons);
    }

    /**
     * Turns a 0-based pager position into a 1-based label, e.g. position 2 of 5 images gives
     * "3/5"; with a null or empty list it returns null, which leaves the TextView empty.
     */
    private String getPageNumText(int pageNum) {
        String pageNumText = null;
        if (mHotelIcons != null && !mHotelIcons.isEmpty()) {
            StringBuilder pageStrBuilder = new StringBuilder();
            pageStrBuilder.append(pageNum + 1).append("/").append(
                    mHotelIcons.size());
            pageNumText = pageStrBuilder.toString();
        }
        return pageNumText;
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.my_finder_pager);
        mViewPager.setAdapter(mHotelIconPagerAdapter);
        mIconDescText = (TextView) findViewById(R.id.desc);
        mPageNumText = (TextView) findViewById(R.id.page_num_text);
        // The pager does not report the initial page through onPageSelected, so the labels for
        // position 0 are set here by hand.
        mPageNumText.setText(getPageNumText(0));
        // Requires at least one image in the extra.
        mIconDescText.setText(mHotelIcons.get(0).getTitle());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.e("onPageSelected()--start");
                ImageInfo selectedIcon = mHotelIcons.get(position);
                Logger.e("onPageSelected() -- selectedIcon.getTitle() is " + selectedIcon.getTitle());
                mIconDescText.setText(selectedIcon.getTitle());
                mPageNumText.setText(getPageNumText(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class HotelIconPagerAdapter extends PagerAdapter {
        private LayoutInflater mLayoutInflater;
        private DisplayImageOptions mDisplayImageOptions;
        private ImageLoader mImageLoader;
        private List<ImageInfo> hotelImages;

        /**
         * Only shared setup; hotelImages stays null until the list constructor assigns it, and
         * getCount then reports 0.
         */
        private HotelIconPagerAdapter() {
            mLayoutInflater = DisplayHotelIconActivity.this.getLayoutInflater();
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.app_default_icon)
                    .showImageForEmptyUri(R.drawable.app_default_icon)
                    .showImageOnFail(R.drawable.app_default_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            mImageLoader = ImageLoader.getInstance();
        }

        private HotelIconPagerAdapter(List<ImageInfo> hotelImages) {
            this();
            this.hotelImages = hotelImages;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (hotelImages != null) {
                count = hotelImages.size();
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // matches a page to its view.
            return view == (View) obj;
        }

        /**
         * Returns null only when the list is null or empty, in which case getCount is 0 and the
         * pager asks for no pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView hotelImageView = null;
            Logger.e("instantiateItem() -- position is " + position);
            if (hotelImages != null && !hotelImages.isEmpty()) {
                // The root of R.layout.image_view must itself be an ImageView, because the
                // inflated view is cast directly; it is inflated without a parent and then added
                // to the container below.
                View view = mLayoutInflater.inflate(R.layout.image_view, null);
                hotelImageView = (ImageView) view;
                mImageLoader.displayImage(hotelImages.get(position).getUrl(), hotelImageView);
                container.addView(hotelImageView);
            }
            return hotelImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            Logger.e("destroyItem() -- start");
            ImageView imageView = (ImageView) object;
            Bitmap bitmap = null;
            // The drawable is null if nothing has been set on the view yet, in which case there is
            // nothing to recycle.
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // The cast requires the view to hold a BitmapDrawable.
                BitmapDrawable  bitmapDrawable = ((BitmapDrawable) drawable);
                bitmap = bitmapDrawable.getBitmap();
            }
            // The view is detached from the pager before its bitmap is recycled, so the pager no
            // longer draws the recycled bitmap.
            container.removeView((View) object);
            if (bitmap != null) {
                Logger.e("destroyItem() -- start to recycle");
                bitmap.recycle();
            }
        }
    }
}
