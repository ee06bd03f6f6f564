// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served in a version with
// the 2.x API on the support RecyclerView): the row holder BaseQuickAdapter works with.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lacks the library's view helpers such as setText.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
