/*
 * Shows a tabbed order list. Subclasses supply the ViewPager adapter and the tab titles, and
 * onCreate connects them to the TabLayout. It then selects the tab named in the starting Intent
 * and scrolls the tab strip toward it. Each time the screen resumes, it puts a new FlightFilter
 * and cleared values into SmeCache, so pages opened from here start from a fresh filter.
 */
package com.jalvetix.smeclient.order;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseOrderListActivity extends BaseActivity
{

    /**
     * The Intent extra that initData reads as the index of the tab to select; if the extra is
     * missing, tab 0 is selected.
     */
    public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";

    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

    private TabLayout mTabLayout;

    private int mSelectedOrderTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // initData must run before initView, because initView reads mSelectedOrderTypeId to choose
        // the starting tab.
        initData();
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SmeCache.setFlightFilter(new FlightFilter());
        SmeCache.setOa_wipe_code(null);
        SmeCache.setTravellerName(null);
        SmeCache.setPlanId(null);
    }

    private void initData()
    {
        mSelectedOrderTypeId = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
    }

    private void initView()
    {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(getPagerAdapter());
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(viewPager);

        /**
         * 通过反射取出TabLayout内部的mTabStrip，
         * 去掉每个tab的内边距，并给每个tab设置相同的左右外边距
         */
        Class tablayout = mTabLayout.getClass();
        Field tabStrip;
        try
        {
            // Looks up the TabLayout's internal tab container by field name. If the field is
            // missing or is not a LinearLayout, the exception is caught below and the tabs keep
            // their default padding and margins.
            tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++)
            {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Start and end margins exist only from API 17, so older devices get the padding
                // removed and no margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    params.setMarginStart(Util.dp2Px(this, 20.0F));
                    params.setMarginEnd(Util.dp2Px(this, 20.0F));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        recomputeTlOffset(mSelectedOrderTypeId);
    }

    /**
     * 选中指定tab，并将TabLayout滚动到该tab的位置
     *
     * @param index 选中tab的索引值
     */
    private void recomputeTlOffset(int index)
    {
        // getTabAt returns null for an index past the last tab, and then no tab is selected.
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null)
        {
            tab.select();
        }
        // 计算tablayout的偏移量
        int width = (int) (getTablayoutOffsetWidth(index) * getResources().getDisplayMetrics().density);
        // Converts the dp estimate to pixels with the screen density; for example, 80 dp at
        // density 2.0 gives 160 px. The copy is final so the Runnable below can capture it.
        final int finalWidth = width;
        // Posting runs the scroll on a later pass of the message loop, after the layout set up in
        // onCreate.
        mTabLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                mTabLayout.smoothScrollTo(finalWidth, 0);
            }
        });
    }

    /**
     * 估算某个tab之前的偏移
     *
     * @param index tab的索引
     * @return 偏移量（dp）
     */
    private int getTablayoutOffsetWidth(int index)
    {
        // 之前每个标题字符按14dp计算，每个tab间距按12dp计算
        String str = TextUtils.join("", getFragmentTitles().subList(0, index));
        // Example: two titles of two characters each before index 2 give 4 characters, so 4*14 +
        // 2*12 = 80 dp. subList throws if index is larger than the number of titles.
        return str.length() * 14 + index * 12;
    }

    /**
     * 子类提供ViewPager所需的适配器，在onCreate中被调用
     *
     * @return 返回 ViewPager所需的适配器
     */
    public abstract FragmentPagerAdapter getPagerAdapter();

    /**
     * 子类提供各个tab的标题集合
     *
     * @return 返回用于显示的标题集合
     */
    public abstract List<String> getFragmentTitles();

    /**
     * 点击toolbar的返回图标时返回上一页
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isOK = true;
        switch (item.getItemId())
        {
            // The toolbar's up icon arrives as android.R.id.home and is handled like the back key;
            // any other item is passed to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                isOK = super.onOptionsItemSelected(item);
                break;
        }
        return isOK;
    }
}
