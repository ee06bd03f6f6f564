/*
 * Abstract serializable list entry that supplies display text plus full and short pinyin
 * spellings, with two item-type constants.
 */
package com.jalvetix.smeclient.common.diao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiaoListView extends FrameLayout {

    /**
     * Display rows in order: String header rows mixed with DiaoListItem rows.
     */
    private List<Object> allItems = new ArrayList<Object>();
    /**
     * Rows shown during a search; holds only matched entities, no headers.
     */
    private List<Object> searchResult = new ArrayList<Object>();
    /**
     * Items of the last group from setData; the only items searchItem looks at.
     */
    private List<DiaoListItem> allEntities = new ArrayList<DiaoListItem>();

    /**
     * Result of isStringMatchCondition: start is the index of the first matched syllable, length
     * the number of syllables the match spans.
     */
    public class PinyinMatch {
        public int start;
        public int length;
    }

    /**
     * Two-letter initials the matcher treats specially: a fully typed one counts as a whole
     * syllable prefix, and a typed h after z, c or s may be split off.
     */
    private static final List<String> retroflexInitials = new ArrayList<String>(); //卷舌音
    static {
        retroflexInitials.add("zh");
        retroflexInitials.add("ch");
        retroflexInitials.add("sh");
    }

    /**
     * Insertion order is kept, so the keys handed to the bar follow header order: group keys
     * first, then the letters.
     */
    private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();
    private DiaoListAdapter listAdapter;
    private QuickAlphabeticBar alphabeticBar;
    private ListView listView;

    private static final int MESSAGE_FINISH_SEARCH = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so results
     * posted from the search thread are applied on that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISH_SEARCH:
                    searchResult.clear();
                    // obj is the ArrayList built by searchItem in searchItemAsync.
                    List<DiaoListItem> result = (ArrayList<DiaoListItem>) msg.obj;
                    for (DiaoListItem locationItem: result){
                        searchResult.add(locationItem);
                    }
                    listAdapter.setData(searchResult);
                    hideAlphabeticBar();
                    break;
                default:
                    break;
            }
        }
    };

    public DiaoListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addView(inflate(context, R.layout.common_diao_list_view, null));

        alphabeticBar = (QuickAlphabeticBar)findViewById(R.id.fast_scroller);
        alphabeticBar.init((TextView) findViewById(R.id.fast_position));
        listView = (ListView) findViewById(R.id.list_view);
        alphabeticBar.setParent(this);

        // Stays hidden until setData builds the lettered section.
        hideAlphabeticBar();
    }

    public void setAdapter(DiaoListAdapter adapter) {
        listAdapter = adapter;
        listView.setAdapter(listAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void smoothScrollToPosition(int position){
        listView.smoothScrollToPosition(position);
    }

    /**
     * Null data is ignored and leaves the current rows. Example: {"Hot": [a, b], "All": [x with
     * pinyin "bei jing", y with pinyin "shang hai"]} yields rows ["Hot", a, b, "B", x, "S", y]
     * with Hot→0, B→3, S→5.
     */
    public void setData(LinkedHashMap<String, List<? extends DiaoListItem>> data) {
        if (data != null) {
            allEntities.clear();
            allItems.clear();
            sectionIndex.clear();

            int i = 0;

            for (String key : data.keySet()) {
                // The post-increment compares the old count, so this branch runs only for the last
                // key.
                if (i++ == data.size() - 1) {
                    allEntities.clear();
                    allEntities.addAll(data.get(key));
                    splitDataByFirstLetter(data.get(key));
                    // The bar is shown whenever the map has at least one key, since the last key
                    // always reaches this branch.
                    showAlphabeticBar();
                } else {
                    List<? extends DiaoListItem> items = data.get(key);
                    // Empty or null non-last groups get no header row.
                    if (items == null || items.size() <= 0) {
                        continue;
                    }
                    allItems.add(key);
                    sectionIndex.put(key, allItems.size() - 1);
                    allItems.addAll(items);
                }
            }
            listAdapter.setData(allItems);
            listAdapter.notifyDataSetChanged();
            // The bar gets every section key, group names as well as letters.
            alphabeticBar.refresh(sectionIndex.keySet().toArray(new String[0]));
        }
    }

    /**
     * Buckets entities by the uppercased first letter of their trimmed pinyin and appends each
     * non-empty bucket from A to Z as a letter header followed by its entities in input order.
     * Entries whose pinyin is null, shorter than two characters, or starts outside A–Z are left
     * out of the rows, though they remain searchable.
     */
    private void splitDataByFirstLetter(List<? extends DiaoListItem> list) {
        Map<String, List<DiaoListItem>> map = new HashMap<String, List<DiaoListItem>>();
        for (int j = 0; j < list.size(); j++) {
            DiaoListItem city = list.get(j);
            String pinyin = city.getPinyin();
            if (pinyin == null) {
                continue;
            }
            pinyin = pinyin.trim();
            if (pinyin.length() > 1) {
                String firstLetter = pinyin.substring(0, 1).toUpperCase();
                List<DiaoListItem> cityListOfLetter = map.get(firstLetter);
                if (cityListOfLetter == null) {
                    cityListOfLetter = new ArrayList<DiaoListItem>();
                    map.put(firstLetter, cityListOfLetter);
                }
                cityListOfLetter.add(city);
            }
        }
        for (char i = 'A'; i <= 'Z'; i++) {
            String index = String.valueOf(i);
            if (map.keySet().contains(index)) {
                allItems.add(String.valueOf(i));
                sectionIndex.put(index, allItems.size() - 1);
                List<DiaoListItem> cityListOfLetter = map.get(index);
                if (cityListOfLetter != null) {
                    allItems.addAll(cityListOfLetter);
                }
            }
        }
    }

    public void restore() {
        listAdapter.setData(allItems);
        showAlphabeticBar();
    }

    /**
     * An unknown key makes get return null, and intValue then throws NullPointerException.
     */
    public int getSectionStart(String sectionKey) {
        return sectionIndex.get(sectionKey).intValue();
    }

    /**
     * A null or empty query returns an empty list. An all-lowercase a–z query matches when its
     * syllable match starts at the first syllable of the space-split pinyin, or when it is a
     * substring of the short pinyin; any other query is a substring test on the text.
     */
    public ArrayList<DiaoListItem> searchItem(String s) {
        ArrayList<DiaoListItem> cityList = new ArrayList<DiaoListItem>();
        if (s == null || s.length() <= 0) {
            return cityList;
        }
        if (s.matches("[a-z]+")) {
            for (DiaoListItem cityItem : allEntities) {
                Logger.e("cityItem.getPinyin() is " + cityItem.getPinyin());
                String[] pinyin = cityItem.getPinyin().split(" ");
                Logger.e("pinyin.length is " + pinyin.length);
                Logger.e("pinyin is " + Arrays.toString(pinyin));
                PinyinMatch match = isStringMatchCondition(pinyin, s);
                // Example: pinyin "bei jing" with "bj" matches at start 0 and is kept; "jing"
                // matches at start 1 and is kept only if the short pinyin contains it.
                if (match != null && match.start == 0){
                    cityList.add(cityItem);
                }else{
                    if (cityItem.getShortPinyin() != null && cityItem.getShortPinyin().contains(s)) {
                        cityList.add(cityItem);
                    }
                }
            }
        } else {
            for (DiaoListItem cityItem : allEntities) {
                if (cityItem.getText().contains(s)) {
                    cityList.add(cityItem);
                }
            }
        }

        return cityList;
    }

    /**
     * Each call starts its own thread; overlapping searches each post a message, and the last one
     * handled is what stays on screen.
     */
    public void searchItemAsync(final String s){
        Thread threadSearchLocation = new Thread(){
            public void run() {
                ArrayList<DiaoListItem> result = searchItem(s);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MESSAGE_FINISH_SEARCH;
                mHandler.sendMessage(msg);
            }
        };
        threadSearchLocation.start();
    }

    /**
     * Matches the query against prefixes of consecutive syllables, left to right, and returns
     * where the match starts and how many syllables it spans, or null when no start works. A ','
     * in the query forces a move to the next syllable.
     */
    public PinyinMatch isStringMatchCondition(String[] pinyin, String condition){
        PinyinMatch result = new PinyinMatch();

        int i = 0, j = 0, k = 0;
        boolean found = false;
        while (i < pinyin.length) {
            // Advances through the syllable and the query together while characters agree; a ','
            // stops the run.
            while (j < pinyin[i].length() && k < condition.length()) {
                if (condition.charAt(k) == ',') {
                    break;
                }
                if (pinyin[i].charAt(j) == condition.charAt(k)) {
                    j++;
                    k++;
                } else {
                    break;
                }
            }
            if (k == condition.length()) {
                result.length = i - result.start + 1;
                return result;
            }
            // found becomes true once any character of the current syllable has matched.
            if (!found && j <= 0) {
                found = false;
            } else {
                found = true;
            }
            // k is below the query length here, since a full match has already returned above.
            if (condition.charAt(k) == ',') {
                i++;
                j = 0;
                k++;
                found = false;
            } else if (j == pinyin[i].length()) {
                i++;
                j = 0;
                found = false;
            } else if (j == 2 && retroflexInitials.contains(pinyin[i].substring(0, 2))) {
                i++; // full retroflex initial input
                j = 0;
                found = false;
            } else if (found) {
                k = k - j + 1;
                i++;
                j = 0;
                found = false;
            } else {
                String subCondition = condition.substring(0, k);
                int pos = subCondition.indexOf('h');
                if (pos > 0 && retroflexInitials.contains(condition.substring(pos - 1, pos + 1))) {
                    StringBuilder builder = new StringBuilder(condition);
                    builder.insert(pos, ',');
                    condition = builder.toString();
                    i = 0;
                    j = 0;
                    k = 0;
                    found = false;
                } else {
                    j = 0;
                    k = 0;
                    i = result.start + 1;
                    found = false;
                }
            }
            // Whenever no query character is consumed, the next syllable tried becomes the
            // candidate start.
            if (k == 0)
                result.start = i;
        }

        return null;
    }

    private void showAlphabeticBar(){
        alphabeticBar.setVisibility(View.VISIBLE);
    }
    private void hideAlphabeticBar(){
        alphabeticBar.setVisibility(View.GONE);
    }

    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public void removeHeaderView(View headerView) {
        listView.removeHeaderView(headerView);
    }
}
