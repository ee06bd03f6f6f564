/*
 * Runs the hybrid web screen as is, except that initView calls the base initView first and then
 * disables pull-to-refresh.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * 描述：改签页面
 */

public class FlightResignWebActivity extends HybridActivity{
	
	@Override
	protected void initView(){
		super.initView();
		mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
}
