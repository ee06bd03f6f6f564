/*
 * Filters the cached passenger list as the user types and returns the tapped passenger to the
 * caller. Every text change replaces the adapter's list: empty text restores all cached
 * passengers, lowercase letters are matched against each passenger's space-separated pinyin
 * syllables, and anything else is matched as a substring of the name. Tapping a row finishes the
 * screen with RESULT_OK and the passenger as an intent extra.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryPassengerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Initials the matcher treats as one unit: typing only such an initial moves the scan on to
     * the next syllable, and a typed one may also be split across two syllables.
     */
    private static final List<String> retroflexInitials = new ArrayList<String>();

    static {
        retroflexInitials.add("zh");
        retroflexInitials.add("ch");
        retroflexInitials.add("sh");
    }

    private List<Passenger> mPassengers;

    private EditText mQueryEdit;
    private ListView mPassengerList;
    private String mQuery;

    private QueryPassengerListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_query_passenger_activity);
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索乘客";
    }

    private void initData() {
        mPassengers = SmeCache.getPassengersForQuery();

        mAdapter = new QueryPassengerListAdapter(this);
    }

    private void initView() {
        mQueryEdit = (EditText) findViewById(R.id.query_edit);
        mQueryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuery = mQueryEdit.getText().toString();

                if (StringUtils.isEmpty(mQuery)) {
                    mAdapter.clear();
                    mAdapter.setData(mPassengers);
                } else {
                    mAdapter.clear();
                    mAdapter.setData(searchItem(mQuery));
                }
            }
        });
        mPassengerList = (ListView) findViewById(R.id.passenger_list);
        mPassengerList.setOnItemClickListener(this);
        mPassengerList.setAdapter(mAdapter);
        mAdapter.setData(mPassengers);
    }

    public List<Passenger> searchItem(String query) {
        List<Passenger> passengerList = new ArrayList<Passenger>(0);

        if (query != null && query.length() > 0) {

            // Only a-z passes here, so the user can never type a comma into the matcher; uppercase
            // letters, digits or Chinese characters fall back to a substring search on the name.
            if (query.matches("[a-z]+")) {
                for (Passenger passenger : mPassengers) {
                    String[] pinyin = passenger.namePinyin.split(" ");
                    Logger.e("pinyin.length is " + pinyin.length);
                    Logger.e("pinyin is " + Arrays.toString(pinyin));
                    PinyinMatch match = isStringMatchCondition(pinyin, query);
                    // Only matches that begin at the first syllable count: "s" matches "zhang san"
                    // with start 1 and is rejected.
                    if (match != null && match.start == 0) {
                        passengerList.add(passenger);
                    }
                }
            } else {
                for (Passenger passenger : mPassengers) {
                    if (passenger.name.contains(query)) {
                        passengerList.add(passenger);
                    }
                }
            }
        }

        return passengerList;
    }

    /**
     * Scans syllable i, letter k and query position n together, and each syllable consumes a full
     * syllable, a zh/ch/sh initial or just its first letter before the scan moves on. Returns the
     * first syllable index and the number of syllables spanned, or null once the syllables run
     * out. E.g. "zs" on ["zhang","san"]: 'z' matches, 'h' differs from 's' so only 'z' counts for
     * "zhang", then 's' matches "san", giving start 0, length 2.
     */
    public PinyinMatch isStringMatchCondition(String[] pinyin, String condition) {
        PinyinMatch result = new PinyinMatch();

        int i = 0;
        int k = 0;
        int n = 0;
        boolean matchedAtLeastOneLetter = false;

        for (; i < pinyin.length;) {

            // A comma in the query stops the run even where the letters would match.
            for (; k < pinyin[i].length() && n < condition.length()
                    && condition.charAt(n) != ','
                    && pinyin[i].charAt(k) == condition.charAt(n); k++, n++);

            if (n == condition.length()) {
                result.length = i - result.start + 1;
                return result;
            }

            // Every branch below clears the flag, so at this point it only says whether this
            // syllable matched a letter.
            if (matchedAtLeastOneLetter || k > 0) matchedAtLeastOneLetter = true;
            else matchedAtLeastOneLetter = false;

            // Commas are only ever inserted below; one forces the next query letter onto the next
            // syllable.
            if (condition.charAt(n) == ',') {
                ++i;
                k = 0;
                matchedAtLeastOneLetter = false;
                n++;
            } else if (k == pinyin[i].length()) {
                ++i;
                k = 0;
                matchedAtLeastOneLetter = false;
            } else if (k == 2 && retroflexInitials.contains(pinyin[i].substring(0, 2))) {// pinyin like: zhang san
                ++i;
                k = 0;
                matchedAtLeastOneLetter = false;
            } else if (matchedAtLeastOneLetter) {
                // Partial prefix: keep only the syllable's first letter as its initial and rewind
                // n to just after that letter.
                n = n - k + 1;
                ++i;
                k = 0;
                matchedAtLeastOneLetter = false;
            } else {
                // Nothing matched here. If the first 'h' already consumed follows z, c or s,
                // insert a comma before it and rescan from the first syllable: "zhua" on
                // ["zhang","hua"] fails at "hua", becomes "z,hua", then matches with start 0,
                // length 2.
                int tmpIndex = condition.substring(0, n).indexOf('h');// 在第n个字符之前找到h的位置
                if (tmpIndex > 0
                        && retroflexInitials.contains(condition.substring(tmpIndex - 1, tmpIndex + 1))) {
                    k = 0;
                    n = 0;
                    StringBuilder sb = new StringBuilder(condition);
                    sb.insert(tmpIndex, ',');
                    condition = sb.toString();
                    i = 0;
                    matchedAtLeastOneLetter = false;
                } else {
                    // Otherwise retry the whole query from the syllable after the current start.
                    i = result.start + 1;
                    k = 0;
                    n = 0;
                    matchedAtLeastOneLetter = false;
                    result.start = i;
                }
            }
            if (n == 0) {
                result.start = i;
            }
        }

        result = null;

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Passenger selectedPassenger = (Passenger) mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PASSENGERS_QUERY_RESULT", selectedPassenger);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * start is the syllable where the match begins; length counts the syllables it covers.
     */
    public class PinyinMatch {
        public int start;
        public int length;
    }
}
