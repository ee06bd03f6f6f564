/*
 * Hosts the approval screen: a tabbed ViewPager whose pages are application and order lists, with
 * reimbursement and budget tabs added only when the company config enables them. mFragments and
 * mTitles are parallel lists that fix the tab order, and Title keys both the badge views and the
 * badge counts. A toolbar toggle flips isAudited between pending and approved modes, which child
 * fragments read back through isAudited(). It then asks each added refreshable fragment to reload.
 * Pending counts are fetched on each resume and shown as badges only in pending mode.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApprovalApplyListFragment;
import com.jalvetix.smeclient.apply.ReimburseApplyFragment;
import com.jalvetix.smeclient.budget.BudgetApprovalFragment;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.MineActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalOrderListActivity extends BaseActivity {
    /**
     * Holds the same extra name that the hotel fragment puts on its detail intent.
     */
    public static final String EXTRAS_AUDITED = "EXTRA_AUDITED";

    private ApprovalPagerAdapter mPagerAdapter;
    /**
     * Pager pages in tab order; index i here pairs with index i of mTitles.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<Title> mTitles = new ArrayList<>();

    private TextView titleTxv;
    private TextView menuTxv;

    /**
     * False shows pending approvals and true shows approved ones; child fragments read it through
     * isAudited().
     */
    private boolean isAudited = false;

    /**
     * Badge TextViews per tab, filled in initView; only titles that have a tab get an entry.
     */
    private Map<Title, TextView> badgeText = new HashMap<>();
    /**
     * Latest counts from the server. It can hold titles with no tab, such as BUDGET when budgets
     * are off, and updateNumViews ignores those.
     */
    private Map<Title, Integer> badgeNum = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.approval_order_list_activity);

        // Each fragment and its title must be added together, since the positions in the two lists
        // are paired.
        mFragments.add(new ApprovalApplyListFragment());
        mTitles.add(Title.APPLY);

        if (SmeCache.getCompany().getCompanyConfig().isOpenReimburse()) {
            mFragments.add(new ReimburseApplyFragment());
            mTitles.add(Title.CLAIM);
        }
        if (SmeCache.getCompany().getCompanyConfig().isOpenBudget()) {
            mFragments.add(new BudgetApprovalFragment());
            mTitles.add(Title.BUDGET);
        }
        mFragments.add(new ApprovalFlightOrderFragment());
        mTitles.add(Title.FLIGHT);
        mFragments.add(new ApprovalTrainOrderFragment());
        mTitles.add(Title.TRAIN);
        mFragments.add(new ApprovalHotelOrderFragment());
        mTitles.add(Title.HOTEL);


        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts are fetched again every time the activity resumes.
        getUnAuditNums();
    }

    @Override
    protected String getActionBarTitle() {
        // Returns the title for the mode at the moment it is read; the toggle below sets titleTxv
        // directly afterwards.
        return isAudited ? "已审批单" : "待审批单";
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new ApprovalPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.setupWithViewPager(viewPager);

        titleTxv = (TextView) findViewById(R.id.toolbar_title);

        menuTxv = (TextView) findView(R.id.toolbar_menu);
        menuTxv.setTextColor(getResources().getColor(R.color.theme_blue));
        menuTxv.setText("查看已审批");
        menuTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches mode and relabels the title and the button for the other mode.
                // It then updates the badges and reloads every added fragment that implements
                // OnRefreshListener, so its next request uses the new flag.
                isAudited = !isAudited;
                if (isAudited) {
                    titleTxv.setText("已审批单");
                    menuTxv.setText("查看待审批");
                } else {
                    titleTxv.setText("待审批单");
                    menuTxv.setText("查看已审批");
                }
                updateNumViews();
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PullToRefreshListView.OnRefreshListener && fragment.isAdded()) {
                        ((PullToRefreshListView.OnRefreshListener) fragment).onRefresh();
                    }
                }
            }
        });

        //添加自定义角标
        ViewGroup tabView = (ViewGroup) tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child and holds one tab view per pager page, so
        // tab i is paired with mTitles.get(i) and gets a badge laid out beside its label.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) tabView.getChildAt(i);
            child.setOrientation(LinearLayout.HORIZONTAL);
            View badge = getLayoutInflater().inflate(R.layout.badge_view, child, false);
            child.addView(badge);
            badgeText.put(mTitles.get(i), (TextView) badge.findViewById(R.id.badge_txv));
        }

        // At this point badgeNum is empty, so every badge starts hidden.
        updateNumViews();
    }

    private void getUnAuditNums() {
        FlightController.call(false,  ClientService.SmeService.GET_UNAUDIT_ORDER_COUNT, new ControllerListener<GetApprovalCountResponse>() {
            @Override
            public void succeed(GetApprovalCountResponse response) {
                badgeNum.put(Title.APPLY, response.getData().getApplyCount());
                badgeNum.put(Title.BUDGET, response.getData().getBudgetCount());
                badgeNum.put(Title.CLAIM, response.getData().getReimburseCount());
                // The flight and hotel badges each add the two counts the response gives for that
                // kind; for example, 2 and 1 give 3.
                badgeNum.put(Title.FLIGHT, response.getData().getFlightCount() + response.getData().getFlighti18NCount());
                badgeNum.put(Title.TRAIN, response.getData().getTrainCount());
                badgeNum.put(Title.HOTEL, response.getData().getHotelCount() + response.getData().getHoteli18NCount());
                updateNumViews();
            }

            @Override
            public void fail(int errcode, String errmsg, GetApprovalCountResponse response) {
                // On failure the badges keep their previous counts.
                showToast(errmsg);
            }

            @Override
            public void occurException(Exception ex) {
                showToast(R.string.message_search_failed);
            }
        }, SmeCache.getLoginUser().id);
    }

    private void updateNumViews() {
        if (isAudited) {
            // 已审批单不显示角标
            for (TextView text : badgeText.values()) {
                text.setVisibility(View.GONE);
            }
        } else {
            for (Title title : mTitles) {
                Integer num = badgeNum.get(title);
                TextView text = badgeText.get(title);

                // A badge is shown only for a non-null, non-zero count.
                text.setVisibility(num != null && num != 0 ? View.VISIBLE : View.GONE);
                text.setText(String.valueOf(num));
            }
        }
    }

    public class ApprovalPagerAdapter extends FragmentPagerAdapter {
        ApprovalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from Title.name, while tab order comes from the order of mTitles
            // rather than from Title.index.
            return mTitles.get(position).name;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen. It starts MineActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing MineActivity in
        // the task.
        Intent mineIntent = new Intent(this, MineActivity.class);
        mineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mineIntent);
    }

    private enum Title {
        APPLY(0, "出差申请"),
        CLAIM(1, "报销申请"),
        BUDGET(2, "成本中心"),
        FLIGHT(3, "机票订单"),
        TRAIN(4, "车票订单"),
        HOTEL(5, "酒店订单");

        public final int index;
        public final String name;

        Title(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    /**
     * Reloads the badge counts and every added refreshable fragment without changing the mode.
     */
    public void refresh() {
        getUnAuditNums();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PullToRefreshListView.OnRefreshListener && fragment.isAdded()) {
                ((PullToRefreshListView.OnRefreshListener) fragment).onRefresh();
            }
        }
    }

    public boolean isAudited() {
        return isAudited;
    }
}
