/*
 * Shows a paged list of company budgets for the logged-in employee to assess, fetched through
 * BudgetController with queryCompanyBudgetAssessorList and the host's isAudited flag. A pull to
 * refresh clears the list and restarts from the first page. Reaching the end, or tapping the
 * footer, asks for the next page. mIsLoading stops requests from overlapping, and mRequestSeq lets
 * each callback drop a response that a newer request has replaced. A successful page advances
 * param's page and decides from the reported total whether the load-more footer stays. The host
 * must be an ApprovalOrderListActivity, which supplies the loading dialog, toasts and the audited
 * flag.
 */
package com.jalvetix.smeclient.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.QueryCompanyBudgetParam;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;

import java.util.ArrayList;
import java.util.List;

public class BudgetApprovalFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

    /**
     * Footer shown only while more pages remain. The same view is reused, and it is tappable to
     * retry after a failed page.
     */
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;

    private PullToRefreshListView mApplyOrderLv;
    private TextView mEmptyTxv;

    private ApprovalOrderListActivity mBaseActivity;
    /**
     * Non-null from construction so onRefresh can always call clearData. initView swaps in an
     * adapter built on the host activity.
     */
    private BudgetApprovalAdapter adapter = new BudgetApprovalAdapter(null);
    /**
     * Carries the paging position between calls: moveToFirstPage on refresh, moveToNextPage after
     * each non-empty page.
     */
    private QueryCompanyBudgetParam param;

    /**
     * True while a request is in flight. getApplyData returns at once while it is set, and
     * callbacks clear it.
     */
    private boolean mIsLoading;
    /**
     * Incremented by each request that actually starts. Callbacks compare their captured value
     * with it and ignore themselves once a later request has begun.
     */
    private int mRequestSeq;

    public BudgetApprovalFragment() {
        this.param = new QueryCompanyBudgetParam();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mBaseActivity = (ApprovalOrderListActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_apply_list_activity, container, false);

        // Inflated without a parent because the list adds it later as a footer.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared so a retry goes through even if a request is still flagged. The new
                // sequence number makes any older response be ignored.
                mIsLoading = false;
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                getApplyData();
            }
        });
        initView(view);
        // The first page is requested here. onResume then calls onRefresh, but param is still on
        // the first page and mIsLoading is set, so that call only clears the adapter and starts no
        // second request.
        getApplyData();
        return view;
    }

    private void initView(View view) {

        this.adapter = new BudgetApprovalAdapter(mBaseActivity);

        mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


    /**
     * Starts one request for the page param currently points at. Nothing happens while loading or
     * once the fragment is detached.
     */
    private void getApplyData() {
        if (mIsLoading || !isAdded()) {
            return;
        }
        mIsLoading = true;
        // Captured as final so the anonymous callbacks can tell whether they still belong to the
        // latest request.
        final int seq = ++mRequestSeq;
        mBaseActivity.showLoadingDialog();

        // Set on every call, so the query always follows the current login user.
        param.setBelongEmployeeId(SmeCache.getLoginUser().id);
        BudgetController.call(false, ClientService.SmeService.queryCompanyBudgetAssessorList, new ControllerListener<CompanyBudgetListResponse>() {
            @Override
            public void succeed(CompanyBudgetListResponse response) {
                // The response may arrive after detach; touching views then would act on a dead
                // fragment. A superseded request's response is ignored.
                if (!isAdded() || seq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;

                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();

                ListWrapper<CompanyBudget> d = response.getData();
                // An empty response hides the list and does not advance the page. The adapter is
                // reset only if it still holds rows.
                if (d.isEmpty()) {
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mApplyOrderLv.setVisibility(View.GONE);
                    if (adapter.getCount() > 0) {
                        adapter.setData(new ArrayList<CompanyBudget>());
                    }
                } else {
                    mEmptyTxv.setVisibility(View.GONE);
                    mApplyOrderLv.setVisibility(View.VISIBLE);
                    List<CompanyBudget> data = d.getData();

                    // The first page replaces the rows; later pages are appended.
                    if (param.isFirstPage()) {
                        adapter.setData(data);
                    } else {
                        adapter.addData(data);
                    }

                    adapter.notifyDataSetChanged();

                    // Compares the reported count with pageSize × pageIndex. With count 25 and
                    // page size 10, index 2 gives 25 > 20 (more to load) and index 3 gives 25 > 30
                    // (done).
                    boolean hasData = d.getCount() > param.getPageSize() * param.getPageIndex();

                    if (param.isFirstPage()) {
                        mApplyOrderLv.smoothScrollToPosition(0);
                    }

                    // The footer is added only on the first page and only if absent, so it is
                    // never attached twice.
                    if (hasData && param.isFirstPage() && mApplyOrderLv.getFooterViewsCount() == 0) {
                        mApplyOrderLv.addFooterView(mLoadMoreView);
                    }
                    if (!hasData && mApplyOrderLv.getFooterViewsCount() > 0) {
                        mApplyOrderLv.removeFooterView(mLoadMoreView);
                    }
                    // Advanced only after a non-empty page has been shown, so the next call asks
                    // for the following page.
                    param.moveToNextPage();
                }
            }

            @Override
            public void fail(int status, String message, CompanyBudgetListResponse response) {
                if (!isAdded() || seq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();

                // A missing footer is taken to mean nothing has loaded yet, so a toast is shown.
                // Otherwise the footer shows the failure text and becomes a retry.
                if (mApplyOrderLv.getFooterViewsCount() == 0) { // 初次加载数据失败
                    mBaseActivity.showToast(message);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
                }
            }

            @Override
            public void occurException(Exception e) {
                if (!isAdded() || seq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();

                if (mApplyOrderLv.getFooterViewsCount() == 0) { // 初次加载数据失败
                    mBaseActivity.showToast(R.string.message_search_failed);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                            .setText(R.string.foot_view_request_fail);
                }
            }
        }, param, mBaseActivity.isAudited());
    }

    @Override
    public void onRefresh() {
        // A later page still in flight is superseded so the first page is requested now.
        if (mIsLoading && !param.isFirstPage()) {
            mIsLoading = false;
        }
        // If the first page is itself still in flight, mIsLoading stays set and getApplyData
        // returns, leaving that response to fill the cleared adapter.
        param.moveToFirstPage();
        adapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Acts only when idle and when the footer is present, meaning the last page showed more
        // data remained.
        if (!mIsLoading) {
            if (mApplyOrderLv.getFooterViewsCount() > 0) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_loading_text);
                getApplyData();
            }
        }
    }
}
