/*
 * Shows name/value pairs three to a row, each row inflated from a layout whose three cells each
 * hold a name and a value TextView. setPairs clears the old rows and rebuilds the whole grid on
 * every call. A value equal to "无" is drawn gray, and every other value red.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.DisplayUtils;

import java.util.List;

/**
 * <pre>
 * 一行显示三个PairItem 的布局
 * </pre>
 */
public class PairListLayout extends LinearLayout {

    private Context mContext;

    public PairListLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public PairListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setPairs(List<Pair> pairs) {

        // 获取 LayoutInflater 对象
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // 清除 ListLayout 中所有 child 视图
        removeAllViews();

        // A null or empty list leaves the layout with no rows.
        if (pairs == null || pairs.isEmpty()) {
            // pairs 列表为空，直接返回
            return;
        }

        final int itemNum = 3;
        final int pairsNum = pairs.size();
        // Ceiling division: 7 pairs give 7 / 3 = 2 plus 1 for the remainder, so 3 rows.
        int num = pairsNum / itemNum + (pairsNum % itemNum == 0 ? 0 : 1);

        for (int i = 0; i < num; i++) {

            // 从 xml 初始化控件，结构为 LinearLayout + 三个子项
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.common_pair_list_layout_item, null);

            for (int k = 0; k < itemNum; k++) {

                // Row-major index; in the 7-pair example the last row gets index 6 at k=0, then
                // index 7 at k=1 equals pairsNum and stops the loop, so its last two cells keep
                // their inflated defaults.
                int index = i * itemNum + k;

                if (index >= pairsNum) {
                    break;
                }

                // 取 RelativeLayout
                RelativeLayout subLayout = (RelativeLayout) layout.getChildAt(k);

                // 取名字
                TextView nameView = (TextView) subLayout.getChildAt(0);
                nameView.setText(pairs.get(index).getName());

                // 取值
                TextView valueView = (TextView) subLayout.getChildAt(1);
                String value = pairs.get(index).getValue();

                // Exact string match; a null value takes the red branch.
                if ("无".equals(value)) {
                    valueView.setTextColor(getContext().getResources().getColor(R.color.gray_text_color));
                } else {
                    valueView.setTextColor(getContext().getResources().getColor(R.color.first_red_text_color));
                }
                valueView.setText(value);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1 dp top margin separates rows, converted to pixels for the device density.
            lp.setMargins(0, DisplayUtils.dp2pix(getContext(), 1.0F), 0, 0);
            addView(layout, lp);
        }

        invalidate();
    }
}
