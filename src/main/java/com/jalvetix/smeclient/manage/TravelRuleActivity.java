/*
 * Loads the login user's travel rule from the server and shows it in three tabs, flight, hotel and
 * train, backed by TravelRuleFragmentPagerAdapter. onCreate sets up the pager first, then shows a
 * loading dialog and starts the GET_TRAVEL_RULE_DETAIL request with the user's travel rule id. On
 * success the rule is stored in mTravelRuleDetailDTO, and an empty message to mHandler makes the
 * flight fragment refresh. The other fragments read the stored rule through
 * getmTravelRuleDetailDTO when their views are created.
 */
package com.jalvetix.smeclient.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.common.response.GetTravelRuleDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

public class TravelRuleActivity extends BaseActivity {
    //fragmentpage中的标题数组
    public final static String[] mTitles = new String[] {"机票", "酒店", "火车票"};

    //flight rule tab
    private TabLayout.Tab mFlightTravelRuleTab;

    //hotel rule tab
    private TabLayout.Tab mHotelTravelRuleTab;

    //train rule tab
    private TabLayout.Tab mTrainTravelRuleTab;

    //tab layout widget
    private TabLayout mTabLayout;

    //view pager widget
    private ViewPager mViewPager;

    private TravelRuleDetailDTO mTravelRuleDetailDTO;

    private TravelRuleFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Created with the looper of the thread that constructs the activity, so handleMessage runs on
     * the main thread and can update views; the message code is not checked.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSupportFragmentManager().getFragments();
            ((FlightRuleFragment) myFragmentPagerAdapter.instantiateItem(mViewPager, 0)).refreshUI(mTravelRuleDetailDTO);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_rule_activity);
        initData();
        initView();
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_TRAVEL_RULE_DETAIL, new ControllerListener<GetTravelRuleDetailResponse>() {

            @Override
            public void succeed(GetTravelRuleDetailResponse response) {
                dismissLoadingDialog();
                // The rule is stored before the message is sent, so the handler and any fragment
                // created later see the loaded rule.
                mTravelRuleDetailDTO = response.getData().getData();
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void fail(int resultCode, String message, GetTravelRuleDetailResponse response) {
                dismissLoadingDialog();
                Toast.makeText(TravelRuleActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void occurException(Exception ex) {
                dismissLoadingDialog();
            }
        }, new Object[]{SmeCache.getLoginUser().getTravelRuleId()});
    }

    @Override
    protected String getActionBarTitle() {
        return "差旅标准";
    }

    private void initData() {

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        //配置适配器
        myFragmentPagerAdapter = new TravelRuleFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myFragmentPagerAdapter);
        //配置TabLayout, 关联ViewPager
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        //将TabLayout与ViewPager绑定在一起
        mTabLayout.setupWithViewPager(mViewPager);
        //指定Tab的位置
        mFlightTravelRuleTab = mTabLayout.getTabAt(0);
        mTrainTravelRuleTab = mTabLayout.getTabAt(1);
        mHotelTravelRuleTab = mTabLayout.getTabAt(2);
    }

    public TravelRuleDetailDTO getmTravelRuleDetailDTO() {
        return mTravelRuleDetailDTO;
    }
}
