/*
 * Abstract base for paged, pull-to-refresh list fragments. A subclass supplies the layout,
 * adapter, request (doFetch) and response parsing, while this class tracks paging, the loading
 * dialog, the empty view and a load-more footer. fetchData works out the next page from how many
 * items are already held and calls doFetch. The subclass then reports back through succeed, fail
 * or occurException, and each of these clears isLoading so another fetch can run. The first page
 * loads when the fragment becomes visible, resumes while visible, or is pulled to refresh. Later
 * pages come from the footer, which is shown only while more pages remain.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.Response;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshListFragment<T, Rp extends Response>
    extends Fragment implements AdapterView.OnItemClickListener {

  /**
   * -1 means the page count has not been read yet; it is read again from each first-page
   * response.
   */
  private int pageNum = -1;
  /**
   * Accumulates every page loaded so far; its size decides which page fetchData asks for next.
   */
  protected List<T> requestedData = new ArrayList<>();
  /**
   * Set in onAttach; the host must be a BaseActivity or the cast there throws.
   */
  private BaseActivity mBaseActivity;
  private PullToRefreshListView listView;
  private TextView emptyText;
  private View loadMoreView;
  protected BaseListAdapter<T> listAdapter;
  /**
   * Guards against overlapping requests: set by fetchData, and cleared by every result callback
   * and by cancelling the loading dialog.
   */
  private boolean isLoading;
  private ProgressBar reqMoreProgress;

  /**
   * Tapping the footer continues paging, or retries after a failure has put the failure text
   * there.
   */
  private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
    public void onClick(View view) {
      reqMoreProgress.setVisibility(View.VISIBLE);
      ((TextView) loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
      fetchData(false);
    }
  };

  public abstract int getLayoutRes();

  public abstract int getPageNum(Rp response);

  public abstract List<T> getData(Rp response);

  public abstract BaseListAdapter<T> initAdapter();

  /**
   * Must start the request for the 1-based page and lead to a call of succeed, fail or
   * occurException; otherwise isLoading stays set until the dialog is cancelled.
   */
  public abstract void doFetch(int pageNo);

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mBaseActivity = (BaseActivity) activity;
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutRes(), container, false);
    // Inflated without a parent because it is only attached later as a list footer, when succeed
    // sees more than one page.
    loadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
    reqMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.progressbar);
    loadMoreView.setOnClickListener(mLoadMoreOnClickListener);
    initView(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming the visible page in the pager reloads from page one.
    if (isVisibleToUser) {
      fetchData(true);
    }
  }

  private void initView(View view) {
    listAdapter = initAdapter();
    // The adapter shares the requestedData list, so addAll followed by notifyDataSetChanged is
    // enough to show new rows.
    listAdapter.setData(requestedData);
    emptyText = (TextView) view.findViewById(R.id.empty_text);
    listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
    listView.setonRefreshListener(refreshListener);
    listView.setonLoadListener(loadListener);
    listView.setAdapter(listAdapter);
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only the visible fragment reloads on resume; isLoading stops this from duplicating a request
    // already started by setUserVisibleHint.
    if (getUserVisibleHint()) {
      fetchData(true);
    }
  }

  @Override
  public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);


  public void fetchData(boolean isRequestFirstPage) {
    // Skips while a request is in flight or before the fragment is attached, because the callbacks
    // need the activity and the views.
    if (isLoading || !isAdded()) {
      return;
    }
    // Pages hold 20 items each
    int pageIndex = requestedData.size() / 20 + 1;
    // A refresh or an empty list restarts from page 1 and drops the old items; otherwise, with 40
    // items held, page 3 is requested.
    if (isRequestFirstPage || pageIndex == 1) {
      if (!requestedData.isEmpty()) {
        requestedData.clear();
      }
      pageIndex = 1;
    }
    if (pageIndex == 1) {
      // The blocking dialog appears only for the first page, and later pages show progress in the
      // footer. Cancelling the dialog only clears isLoading, so a late response is still applied.
      mBaseActivity.showLoadingDialog(dialogCancelListener);
    }
    doFetch(pageIndex);
    isLoading = true;
  }

  public void succeed(Rp response) {
    if (isAdded()) {
      listView.onRefreshComplete();
      mBaseActivity.dismissLoadingDialog();
      List<T> data = getData(response);
      // An empty first page hides the whole list; an empty later page keeps the loaded items.
      if (data == null || data.isEmpty()) {
        // Items already loaded means a later page came back empty, so the footer is removed and
        // the existing list stays.
        if (!requestedData.isEmpty()) {
          if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(loadMoreView);
          }
          isLoading = false;
          return;
        }
        emptyText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyText.setText(R.string.no_orders);
        // Clears rows left from an earlier load. This points the adapter at a new list, and the
        // next success points it back at requestedData.
        if (listAdapter.getCount() > 0) {
          listAdapter.setData(new ArrayList<T>());
          listAdapter.notifyDataSetChanged();
        }
        isLoading = false;
        return;
      }
      emptyText.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      requestedData.addAll(data);
      listAdapter.setData(requestedData);
      listAdapter.notifyDataSetChanged();

      // The page count is read on the first response ever, and whenever this was page one, which
      // is when the list now holds exactly the items just received.
      if (pageNum == -1 || requestedData.size() == data.size()) {
        pageNum = getPageNum(response);
      }

      // A negative page count from getPageNum is treated as a bad response: the items stay shown
      // but the footer is left as it was.
      if (pageNum < 0) {
        Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
        isLoading = false;
        return;
      } else {
        int i;
        // Pages now held, rounded up: 20 items is 1, 21 is 2, 45 is 3.
        if (requestedData.size() % 20 == 0) {
          i = requestedData.size() / 20;
        } else {
          i = requestedData.size() / 20 + 1;
        }
        // After a first page with more pages behind it, jump back to the top and add the footer
        // once.
        if (pageNum > 1 && i == 1) {
          listView.smoothScrollToPosition(0);
        }
        if (pageNum > 1 && i == 1 && listView.getFooterViewsCount() == 0) {
          listView.addFooterView(loadMoreView);
        }
        // Once the held pages reach pageNum the footer is removed (for example 60 items with
        // pageNum 3), so no further load is offered.
        if (i >= pageNum && listView.getFooterViewsCount() > 0) {
          listView.removeFooterView(loadMoreView);
        }
      }
    }
    isLoading = false;
  }

  public void fail(int rpCode, String rpMsg, Rp response) {
    if (isAdded()) {
      listView.onRefreshComplete();
      mBaseActivity.dismissLoadingDialog();
      // Without a footer the message is toasted; with one, the failure text replaces the footer's
      // loading text and tapping the footer retries.
      if (listView.getFooterViewsCount() == 0) {
        Toast.makeText(mBaseActivity, rpMsg, Toast.LENGTH_SHORT).show();
      } else {
        reqMoreProgress.setVisibility(View.GONE);
        ((TextView) loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
      }
    }
    isLoading = false;
  }

  public void occurException(Exception e) {
    if (isAdded()) {
      listView.onRefreshComplete();
      mBaseActivity.dismissLoadingDialog();
      // Same routing as fail, but with a fixed search-failed message instead of the response text.
      if (listView.getFooterViewsCount() == 0) {
        Toast.makeText(mBaseActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
      } else {
        reqMoreProgress.setVisibility(View.GONE);
        ((TextView) loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
      }
    }
    isLoading = false;
  }


  private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
    public void onCancel(DialogInterface dialog) {
      // Lets a new fetch start after the user dismisses the dialog; nothing here stops the pending
      // request.
      isLoading = false;
    }
  };

  private PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
    public void onRefresh() {
      fetchData(true);
    }
  };

  private PullToRefreshListView.OnLoadListener loadListener = new PullToRefreshListView.OnLoadListener() {
    public void onLoad() {
      // Loads the next page only while a footer is shown, meaning more pages remain, and no
      // request is running.
      if (!isLoading && listView.getFooterViewsCount() > 0) {
        reqMoreProgress.setVisibility(View.VISIBLE);
        ((TextView) loadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
        fetchData(false);
      }
    }
  };

}
