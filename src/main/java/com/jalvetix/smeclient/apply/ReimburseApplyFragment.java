/*
 * Shows the logged-in user's reimbursement claims in a pull-to-refresh list, loaded one page at a
 * time through FlightController. Tapping a row opens ReimburseDetailActivity. Every request goes
 * through getApplyData. mIsLoading keeps a second request from starting while one runs, and
 * mRequestSeq stamps each request so that only the newest response changes the list. onResume and
 * pull-to-refresh start again from page 1 through onRefresh, while onLoad or a tap on the footer
 * asks for the next page. The host must be an ApprovalOrderListActivity, which provides the
 * loading dialog, the toasts and the audited flag.
 */
package com.jalvetix.smeclient.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReimburseApplyFragment extends Fragment implements PullToRefreshListView.OnRefreshListener,PullToRefreshListView.OnLoadListener {
    private PullToRefreshListView mApplyOrderLv;
    private ApprovalOrderListActivity mBaseActivity;
    private ReimburseListAdapter mOrderListAdapter;
    private boolean mIsLoading;
    /**
     * Incremented for each request sent. The callbacks compare the value they captured with this
     * field and drop their response once a newer request has started.
     */
    private int mRequestSeq;
    private TextView mEmptyTxv;
    //for pull up listView Load More Data
    private int mCurrentPage = 1;
    /**
     * -1 means the page count is not known yet. The first successful response after a refresh
     * computes it.
     */
    private int mPageCount = -1;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * Holds the items of the most recent non-empty or empty page, not the full list shown.
     */
    private List<ReimburseList> reimburses;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not an ApprovalOrderListActivity.
        mBaseActivity = (ApprovalOrderListActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.approval_apply_list_activity, container, false);
        // The footer is inflated without a parent. It is attached to the list only while more
        // pages remain.
        mLoadMoreView = inflater.inflate(
                R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar)mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared without checking, so a tap also works as a retry after a
                // failed page. If a request is still running, it is superseded, and its response
                // is dropped by the sequence check.
                mIsLoading = false;
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                getApplyData();
            }
        });
        initView(view);
        // When onResume follows, onRefresh finds a page-1 request already running and does not
        // send a second one. It still clears the adapter, and this request fills it.
        getApplyData();
        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new ReimburseListAdapter(getActivity().getApplicationContext());
        mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(mOrderListAdapter);
        mApplyOrderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(getActivity(), ReimburseDetailActivity.class);
                // The adapter is read at pos - 1, so list position 1 selects the first claim.
                intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", mOrderListAdapter.getItem(pos - 1).getCode());
                // Audited lists open the detail in REMARK mode, others in APPROVE mode.
                intent.putExtra("extra.mode", mBaseActivity.isAudited() ? ReimburseDetailActivity.Mode.REMARK : ReimburseDetailActivity.Mode.APPROVE);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so changes made on the detail screen show up when
        // the user comes back.
        onRefresh();
    }

    private void getApplyData()
    {
        if (!mIsLoading && isAdded())
        {
            mIsLoading = true;
            // Captured for the callbacks below. Each of them returns early unless this is still
            // the latest request.
            final int seq = ++mRequestSeq;
            mBaseActivity.showLoadingDialog();
            ReimburseListParam param = new ReimburseListParam();
            // Filters by the logged-in user's id. mCurrentPage starts at 1, so pages are 1-based.
            param.setBelongEmployeesId(SmeCache.getLoginUser().getId());
            param.setPageIndex(mCurrentPage);
            FlightController.call(false, ClientService.SmeService.GET_WAIT_EXPENSES_REIMBURSE_LIST, new ControllerListener<ReimburseOrderResponse>() {
                @Override
                public void succeed(ReimburseOrderResponse response) {
                    // The response can arrive after the fragment is detached; touching views or
                    // the activity then would fail. A superseded request's response is ignored.
                    if (!isAdded() || seq != mRequestSeq) return;
                    mIsLoading = false;
                    mBaseActivity.dismissLoadingDialog();
                    mApplyOrderLv.onRefreshComplete();
                    ReimburseOrderResponse.ReimburseOrderResponseData data = response.getData();
                    reimburses = data.getData();
                    if (reimburses != null && !reimburses.isEmpty())
                    {
                        mEmptyTxv.setVisibility(View.GONE);
                        mApplyOrderLv.setVisibility(View.VISIBLE);
                        List<ReimburseList> items = reimburses;
                        // Page 1 replaces the adapter contents, and later pages are appended to
                        // them.
                        if (mCurrentPage == 1)
                        {
                            mOrderListAdapter.setData(items);
                        }
                        else
                        {
                            mOrderListAdapter.addData(items);
                        }

                        if (mPageCount == -1)
                        {
                            // Ceiling division with 20 items per page. For a count of 45, 45/20 =
                            // 2, and 40 < 45 raises it to 3 pages. For a count of 40 it stays at
                            // 2.
                            mPageCount = data.getCount() / 20;
                            if (mPageCount * 20 < data.getCount())
                            {
                                mPageCount = mPageCount + 1;
                            }
                        }
                        // This is reached only when the count in the response is negative.
                        if (mPageCount < 0)
                        {
                            mBaseActivity.showToast(R.string.list_data_page_error);
                        }
                        else
                        {
                            if (mPageCount > 1 && mCurrentPage == 1)
                            {
                                mApplyOrderLv.smoothScrollToPosition(0);
                            }

                            // The footer is added only once, on page 1, and only if there is more
                            // than one page. With a single page it never appears.
                            if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0)
                            {
                                mApplyOrderLv.addFooterView(mLoadMoreView);
                            }

                            // With 3 pages, the footer is removed when page 3 loads, because
                            // mCurrentPage is then 3 and 3 >= 3. Without a footer, onLoad does
                            // nothing.
                            if (mCurrentPage >= mPageCount && mApplyOrderLv.getFooterViewsCount() > 0)
                            {
                                mApplyOrderLv.removeFooterView(mLoadMoreView);
                            }
                            // Advances only after a non-empty page, so the next getApplyData asks
                            // for the following page. An empty later page leaves the index
                            // unchanged.
                            mCurrentPage++;
                        }

                    }
                    else if (mCurrentPage == 1)
                    {
                        mEmptyTxv.setVisibility(View.VISIBLE);
                        mApplyOrderLv.setVisibility(View.GONE);
                        // An empty first page clears stale rows; an empty later page keeps
                        // everything already shown.
                        if (mOrderListAdapter.getCount() > 0)
                        {
                            mOrderListAdapter.setData(new ArrayList<ReimburseList>());
                        }
                    }
                }

                @Override
                public void fail(int codeType, String message, ReimburseOrderResponse response) {
                    if (!isAdded() || seq != mRequestSeq) return;
                    mIsLoading = false;
                    mBaseActivity.dismissLoadingDialog();
                    mApplyOrderLv.onRefreshComplete();
                    // Without a footer the error is shown as a toast. With a footer, the footer
                    // shows the failure text instead, and tapping it retries the same page.
                    if (mApplyOrderLv.getFooterViewsCount() == 0)
                    {
                        mBaseActivity.showToast(message);
                    }
                    else
                    {
                        mReqMoreProgress.setVisibility(View.GONE);
                        ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
                    }
                }

                @Override
                public void occurException(Exception e) {
                    if (!isAdded() || seq != mRequestSeq) return;
                    mIsLoading = false;
                    mBaseActivity.dismissLoadingDialog();
                    mApplyOrderLv.onRefreshComplete();
                    if (mApplyOrderLv.getFooterViewsCount() == 0) {
                        // Same handling as fail, but with a generic message because the exception
                        // carries no server text.
                        mBaseActivity.showToast(R.string.message_search_failed);
                    } else {
                        mReqMoreProgress.setVisibility(View.GONE);
                        ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
                    }
                }
            }, new Object[]{param, SmeCache.isBusiness(), mBaseActivity.isAudited()});
        }
    }

    @Override
    public void onRefresh() {
        // A later page still in flight is superseded so the first page is requested now.
        if (mIsLoading && mCurrentPage != 1)
        {
            // Clearing the flag lets getApplyData run now. Because the new request gets a newer
            // sequence number, the older page's response is ignored when it arrives. A page-1
            // request that is already running is left to finish.
            mIsLoading = false;
        }
        // Resetting the count makes the next first page compute it again.
        mPageCount = -1;
        mCurrentPage = 1;
        // Rows disappear at once, before the new first page arrives.
        mOrderListAdapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Loads only while the footer is attached, which means pages remain, and only when no
        // request is running.
        if (!mIsLoading && mApplyOrderLv.getFooterViewsCount() > 0)
        {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            getApplyData();
        }
    }
}
