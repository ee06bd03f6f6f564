/*
 * Lets the user pick one nationality from the cached list in a titleless dialog with a search box.
 * The list is read from SmeCache once, at construction. Every text change builds a new
 * CountryListAdapter with the typed filter over that same list, so the selection resets with each
 * keystroke. The adapter keeps one checked index, shown with a grey background. OK hands the
 * checked entry to NationalityPickListener and then dismisses; Cancel only dismisses.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 国籍选择弹框
 */
public class NationalityDialogPicker extends Dialog {

    /**
     * Read once in the constructor; each adapter built for a search copies its entries from this
     * same list.
     */
    private List<Nationality> nationalityList;
    /**
     * Replaced on every text change. OK reads the current adapter, so the pick comes from the list
     * on screen.
     */
    private CountryListAdapter listAdapter;

    /**
     * 构建 NationalityDialog
     *
     * @param context        上下文
     * @param pickListener   选择国籍的回调
     */
    public NationalityDialogPicker(final Context context, final NationalityPickListener pickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 尝试初始化国籍列表
        nationalityList = SmeCache.getNationalityList();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_i18n_nationality_picker, null);
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ListView listView = (ListView) view.findViewById(R.id.list);
        // A null filter means the full list, with checkDefault choosing the initially checked
        // entry.
        listAdapter = new CountryListAdapter(context, null);
        listAdapter.setOriginalData(nationalityList);
        listView.setAdapter(listAdapter);

        EditText searchEdit = (EditText) view.findViewById(R.id.search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 按输入内容重建列表
                listAdapter = new CountryListAdapter(context, String.valueOf(s));
                listAdapter.setOriginalData(nationalityList);
                listView.setAdapter(listAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or no checked item, the dialog still closes without reporting
                // anything.
                if (pickListener != null && listAdapter.getCheckedItem() != null) {
                    pickListener.onNationalityPick(listAdapter.getCheckedItem());
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 国籍列表
     */
    private static class CountryListAdapter extends BaseListAdapter<Nationality> {

        /**
         * The adapter's own copy of the source list; the filtered view is passed to the base
         * adapter through setData.
         */
        private List<Nationality> originalData = new ArrayList<>();
        private String filter;
        /**
         * A position in the currently shown, possibly filtered, list, not in originalData.
         */
        private int checkedIndex = 0;

        public CountryListAdapter(Context context, String filter) {
            super(context);
            this.filter = filter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = Util.dp2Px(mContext, 8.0F);
                convertView.setPadding(padding, padding, padding, padding);
            }

            TextView textView = (TextView) convertView;
            textView.setText(getItem(position).getName());
            textView.setBackgroundColor(mContext.getResources().getColor(
                    (position == checkedIndex) ? android.R.color.darker_gray : android.R.color.white));
            // The listener is set on each bind so the closure captures the row's current position;
            // a tap moves the highlight and redraws the rows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedIndex = position;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public Nationality getCheckedItem() {
            return getItem(checkedIndex);
        }

        public void setOriginalData(List<Nationality> data) {
            originalData.clear();
            if (data != null) originalData.addAll(data);
            // With no filter, checkDefault picks the entry named "中国大陆"; a filtered list
            // starts with the first item selected.
            doFilter();
            if (filter == null || "".equals(filter.trim())) checkDefault();
        }

        private void checkDefault() {
            // These indices refer to originalData. They match the shown list only because this
            // runs when no filter is set, where doFilter passed originalData through unchanged. If
            // no entry matches, checkedIndex stays at 0 from doFilter.
            for (int i = 0, size = originalData.size(); i < size; i++) {
                if (originalData.get(i).getName().equals("中国大陆")) {
                    checkedIndex = i;
                    break;
                }
            }
        }

        private void doFilter() {
            checkedIndex = 0;   // 每次改变查询后，都选择第一个
            if (originalData != null) {
                if (filter == null || "".equals(filter.trim())) {
                    setData(originalData);
                } else {
                    setData(filter(filter.trim().toLowerCase()));
                }
            }
        }

        /**
         * Case-insensitive substring match over id, English name, code, name spelling and name,
         * with null fields skipped. The else-if chain adds each nationality at most once, in
         * source order. For example, input " CN " is trimmed and lowered to "cn" and matches an
         * entry whose code is "CN".
         */
        private List<Nationality> filter(String filter) {
            List<Nationality> nationalityList = new ArrayList<Nationality>();
            for (Nationality nationality : originalData) {
                String id = nationality.getId();
                String englishName = nationality.getEnglishName();
                String code = nationality.getCode();
                String nameSpell = nationality.getNameSpell();
                String name = nationality.getName();

                if (id != null && id.toLowerCase().contains(filter)) {
                    nationalityList.add(nationality);
                } else if (englishName != null && englishName.toLowerCase().contains(filter)) {
                    nationalityList.add(nationality);
                } else if (code != null && code.toLowerCase().contains(filter)) {
                    nationalityList.add(nationality);
                } else if (nameSpell != null && nameSpell.toLowerCase().contains(filter)) {
                    nationalityList.add(nationality);
                } else if (name != null && name.toLowerCase().contains(filter)) {
                    nationalityList.add(nationality);
                }
            }
            return nationalityList;
        }
    }

    /**
     * 选择国籍的回调
     */
    public interface NationalityPickListener {

        void onNationalityPick(Nationality nationality);
    }

    public static class Builder {

    }
}
