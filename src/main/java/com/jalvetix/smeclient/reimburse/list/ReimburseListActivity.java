/*
 * Shows the logged-in user's reimbursement orders as a paged list. Each resume, pull-to-refresh or
 * new search restarts it from page 1, and later pages load through the list's load callback or a
 * tap on the load-more footer. Every path first changes the page index on the shared searchParam
 * and then calls getExpensesClaimList. Its success handler replaces the adapter rows on page 1 and
 * appends them on later pages. The footer also records the paging state: it decides whether a
 * failure is toasted or shown as a retry message in the footer.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ReimburseListActivity extends BaseActivity implements
	PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
	
	protected PullToRefreshListView mExpensesClaimLv;
	protected ReimburseListAdapter mAdapter;
	private TextView mEmptyTxv;
	private View mLoadMoreView;
	private ProgressBar mReqMoreProgress;
	protected ReimburseListParam searchParam = new ReimburseListParam();
	/**
	 * Collects every page loaded since the last reset and is used only to choose between the empty
	 * text and the list; the adapter keeps its own row list.
	 */
	private List<ReimburseList> reimburses = new ArrayList<ReimburseList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expenses_claim_list);
		mExpensesClaimLv = (PullToRefreshListView)findViewById(R.id.expenses_claim_list);

		mAdapter = new ReimburseListAdapter(getApplicationContext());
		mExpensesClaimLv.setonRefreshListener(this);
		mExpensesClaimLv.setonLoadListener(this);
		mExpensesClaimLv.setAdapter(mAdapter);
		mExpensesClaimLv.setOnItemClickListener(createItemClickListener());

		mEmptyTxv = (TextView)findViewById(R.id.empty_text);

		mLoadMoreView = getLayoutInflater().inflate(
				R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar)mLoadMoreView.findViewById(R.id.progressbar);
		// Moves to the next page and shows the loading text; if that request fails, the failure
		// handlers step the page back, so another tap retries the same page.
		mLoadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReqMoreProgress.setVisibility(View.VISIBLE);
				((TextView)mLoadMoreView.findViewById(R.id.foot_message))
				.setText(R.string.foot_view_loading_text);
				searchParam.setPageIndex(searchParam.getPageIndex() + 1);
				getExpensesClaimList();
			}
		});

		findViewById(R.id.new_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),ReimburseBookActivity.class);
						intent.putExtra("param.mode","BOOK");
						startActivity(intent);
					}
				});

		// The create right is read only here, so the button's visibility is fixed for the life of
		// this activity instance.
		boolean canCreate = SmeCache.getLoginUser().hasReimburseCreateRight();
		findView(R.id.new_button).setVisibility(canCreate ? View.VISIBLE : View.GONE);
	}

	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			// Subtracts one from the list position before indexing the adapter, so a tap reported
			// at position 3 opens adapter item 2 in EDIT mode, keyed by its code.
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
							 int position, long arg3) {
				// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
				ReimburseList reimburse = mAdapter.getItem(position - 1);
				Intent intent = new Intent(ReimburseListActivity.this, ReimburseDetailActivity.class);
				intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", reimburse.getCode());
				intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.EDIT);
				startActivity(intent);
			}
		};
	}

	/**
	 * The dialog edits its own model; only when it completes does search(ReimburseListParam)
	 * replace searchParam and reload.
	 */
	public void search(View view) {
		ReimburseListSearchDialog searchDialog = new ReimburseListSearchDialog(this,
				searchParam, new OnReturn<ReimburseListParam>() {

					@Override
					public void onComplete(ReimburseListParam result) {
						search(result);
					}

		});
		searchDialog.show();
	}

	@Override
	protected String getActionBarTitle() {
		return "我的费用报销";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen drops the loaded rows and restarts at page 1.
		searchParam.setPageIndex(1);
		mAdapter.clearData();
		reimburses.clear();
		//begin first request
		showLoadingDialog();
		getExpensesClaimList();
	}

	@Override
	public void onRefresh() {
		showLoadingDialog();
		searchParam.setPageIndex(1);
		mAdapter.clearData();
		reimburses.clear();
		getExpensesClaimList();
	}

	public void search(ReimburseListParam searchParam) {
        // The page index is reset on the incoming object before it replaces the field, so a new
        // filter always starts at page 1.
        searchParam.setPageIndex(1);
        mAdapter.clearData();
		this.searchParam = searchParam;
		reimburses.clear();
		getExpensesClaimList();
	}

	@Override
	public void onLoad() {
		// Pages only while the load-more footer is attached, that is, while the last response
		// reported more rows than have been loaded.
		if (mExpensesClaimLv.getFooterViewsCount() > 0) {
			showLoadingDialog();
			searchParam.setPageIndex(searchParam.getPageIndex() + 1);
			getExpensesClaimList();
		}
	}

	protected void getExpensesClaimList() {
		showLoadingDialog();
		// The owner id is overwritten on every request with the logged-in user's id, whatever the
		// search dialog returned.
		searchParam.setBelongEmployeesId(SmeCache.getLoginUser().getId());
		FlightController.call(
				false,
				ClientService.SmeService.GET_EXPENSES_REIMBURSE_LIST,
				new ControllerListener<ReimburseOrderResponse>() {

					@Override
					public void succeed(ReimburseOrderResponse response) {
						dismissLoadingDialog();
						mExpensesClaimLv.onRefreshComplete();
						ReimburseOrderResponse.ReimburseOrderResponseData data = response.getData();
						// The check runs after appending, so an empty later page keeps the list
						// visible as long as earlier pages had rows.
						reimburses.addAll(data.getData());
						if (reimburses.isEmpty()) {
							mEmptyTxv.setVisibility(View.VISIBLE);
							mExpensesClaimLv.setVisibility(View.GONE);
							if (mAdapter.getCount() > 0) {
								mAdapter.setData(new ArrayList<ReimburseList>());
							}
						} else {
							mEmptyTxv.setVisibility(View.GONE);
							mExpensesClaimLv.setVisibility(View.VISIBLE);
							List<ReimburseList> items = data.getData();
							if (searchParam.getPageIndex() == 1) {
								// On page 1 the adapter keeps the response's list by reference,
								// and later pages are appended into that same list.
								mAdapter.setData(items);
							} else {
								mAdapter.addData(items);
							}

							int totalCount = data.getCount();
							// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
							boolean hasMore = searchParam.getPageIndex() * 20 < totalCount;
							if (!hasMore && searchParam.getPageIndex() ==  1) {
								mExpensesClaimLv.smoothScrollToPosition(0);
							}
							// The footer is added only from page 1, and the footer count keeps it
							// from being added twice.
							if (hasMore && searchParam.getPageIndex() == 1
									&& mExpensesClaimLv.getFooterViewsCount() == 0) {
								mExpensesClaimLv.addFooterView(mLoadMoreView);
							}
							if (!hasMore && mExpensesClaimLv.getFooterViewsCount() > 0) {
								mExpensesClaimLv.removeFooterView(mLoadMoreView);
							}
						}
					}

					@Override
					public void fail(int code, String message, ReimburseOrderResponse response) {
						dismissLoadingDialog();
						mExpensesClaimLv.onRefreshComplete();
						// With no footer, no paging is under way and the message is toasted.
						// Otherwise the page is stepped back (never below 1) and the footer shows
						// a retry message.
						if (mExpensesClaimLv.getFooterViewsCount() == 0) {
							showToast(message);
						} else {
							if (searchParam.getPageIndex() > 1) {
								searchParam.setPageIndex(searchParam.getPageIndex() - 1);
							}
							mReqMoreProgress.setVisibility(View.GONE);
							((TextView)mLoadMoreView
									.findViewById(R.id.foot_message))
									.setText(R.string.foot_view_request_fail);
						}
					}

					@Override
					public void occurException(Exception exception) {
						// Same handling as fail, but with a fixed search-failed string in place of
						// a server message.
						dismissLoadingDialog();
						mExpensesClaimLv.onRefreshComplete();
						if (mExpensesClaimLv.getFooterViewsCount() == 0) {
							showToast(R.string.message_search_failed);
						} else {
							if (searchParam.getPageIndex() > 1) {
								searchParam.setPageIndex(searchParam.getPageIndex() - 1);
							}
							mReqMoreProgress.setVisibility(View.GONE);
							((TextView)mLoadMoreView
									.findViewById(R.id.foot_message))
									.setText(R.string.foot_view_request_fail);
						}
					}

				}, new Object[]{searchParam});

	}

}
