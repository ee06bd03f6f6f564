/*
 * Hosts three order-list tabs (flight, train, hotel) in a ViewPager tied to a TabLayout, opening
 * on the tab whose index comes in the launching intent. onCreate reads that index in initData
 * before initView builds the pager, restyles the tab views, then selects and scrolls to the
 * requested tab. Each resume clears search state held in SmeCache. Both the back key and the
 * action-bar home button leave by starting MineActivity with FLAG_ACTIVITY_CLEAR_TOP rather than
 * just finishing.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;

import java.lang.reflect.Field;

public class OrderListActivity extends BaseActivity {

  /**
   * Intent extra holding one of the ORDER_TYPE_* values, which is also used directly as the tab
   * index to open.
   */
  public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
  public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";

  public static final int ORDER_TYPE_FLIGHT = 0;//机票
  public static final int ORDER_TYPE_TRAIN = 1;//火车票
  public static final int ORDER_TYPE_HOTEL = 2;//酒店
  /** Set by the older review screens when they close (user/ReviewOrderActivity and the like). */
  public static boolean IS_BACK_FROM_DETAIL;

  /**
   * Titles indexed by order type; getTablayoutOffsetWidth also uses their character counts to
   * estimate scroll offsets.
   */
  public static final String[] mTitles = {"机票订单", "火车票订单", "酒店订单"};
  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private OrderFragmentPagerAdapter myFragmentPagerAdapter;
  private TabLayout.Tab mFlightOrderTab;
  private TabLayout.Tab mTrainOrderTab;
  private TabLayout.Tab mHotelOrderTab;
  private int mSelectedOrderTypeId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_list_activity);
    initData();
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each return to the foreground resets the shared flight filter and clears the cached
    // oa_wipe_code, traveller name and plan id, so a new booking flow does not inherit old values.
    SmeCache.setFlightFilter(new FlightFilter());
    SmeCache.setOa_wipe_code(null);
    SmeCache.setTravellerName(null);
    SmeCache.setPlanId(null);
  }

  @Override
  protected String getActionBarTitle() {
    return "我的订单";
  }

  private void initData() {
    Intent intent = getIntent();
    // A missing extra defaults to 0, the flight tab.
    mSelectedOrderTypeId = intent.getIntExtra(OrderListActivity.EXTRA_ORDER_TYPE, 0);
  }

  private void initView() {
    mViewPager = (ViewPager) findViewById(R.id.viewPager);
    myFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(myFragmentPagerAdapter);
    mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    mTabLayout.setupWithViewPager(mViewPager);
    Class<?> tabLayoutClass = mTabLayout.getClass();

    // Remove the tab padding and set fixed margins via the private tab strip
    try {
      // Reads the private tab strip by reflection; if the field is absent or the cast fails, the
      // exception is only printed, the tabs keep their default padding and setup still continues
      // with tab selection below.
      Field mTabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
      mTabStrip.setAccessible(true);

      LinearLayout ll_tab = (LinearLayout) mTabStrip.get(mTabLayout);

      for (int i = 0; i < ll_tab.getChildCount(); i++) {
        View child = ll_tab.getChildAt(i);
        child.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

        // setMarginStart and setMarginEnd exist only from API 17, so older devices get the zero
        // padding but no extra margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          params.setMarginStart(Util.dp2Px(this, 20));
          params.setMarginEnd(Util.dp2Px(this, 20));
        }
        child.setLayoutParams(params);
        child.invalidate();
      }


    } catch (Exception e) {
      e.printStackTrace();
    }
    mFlightOrderTab = mTabLayout.getTabAt(0);
    mTrainOrderTab = mTabLayout.getTabAt(1);
    mHotelOrderTab = mTabLayout.getTabAt(2);
    recomputeTlOffset(mSelectedOrderTypeId);
  }

  private void recomputeTlOffset(int index) {
    // getTabAt returns null for an index with no tab, so an unknown order type leaves the current
    // selection unchanged.
    if (mTabLayout.getTabAt(index) != null) {
      mTabLayout.getTabAt(index).select();
    }
    float density = getResources().getDisplayMetrics().density;
    // The offset is estimated in dp and scaled to pixels: for index 1 it is 4 title characters
    // times 14 plus 12, giving 68 dp, which is 136 px at density 2.0.
    final int width = (int) (getTablayoutOffsetWidth(index) * density);
    // Posted to the view's message queue so the scroll runs after the pending layout pass instead
    // of during onCreate.
    mTabLayout.post(new Runnable() {
      @Override
      public void run() {
        mTabLayout.smoothScrollTo(width, 0);
      }
    });
  }

  private int getTablayoutOffsetWidth(int index) {
    String titles = "";
    for (int i = 0; i < index; i++) {
      titles += mTitles[i];
    }
    // Sums the lengths of all titles before index, allowing 14 per character and 12 per tab: index
    // 2 gives (4 + 5) * 14 + 2 * 12 = 150, and index 0 gives 0.
    return titles.length() * 14 + index * 12;

  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home follows the same path as the back key.
        onBackPressed();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  public void onBackPressed() {
      // CLEAR_TOP removes activities stacked above an existing MineActivity, this one included,
      // instead of pushing another copy on top.
      Intent mineIntent = new Intent(this, MineActivity.class);
      mineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(mineIntent);

  }

}
