/*
 * Lets the user search the cached employee list as they type and opens the chosen employee's
 * details. The full list is read from SmeCache once in onCreate and shown while the query is
 * empty; each text change replaces the adapter data with the result of searchItem. Lowercase-only
 * queries are matched against each employee's space-separated name spelling through
 * isStringMatchCondition, and other queries by substring of the display name. Picking a row starts
 * EmployeeDetailActivity and finishes this screen.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryEmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The two-letter initials zh, ch and sh: typing just one of these is enough to abbreviate its
     * syllable.
     */
    private static final List<String> retroflexInitials = new ArrayList<>();
    static {
        retroflexInitials.add("zh");
        retroflexInitials.add("ch");
        retroflexInitials.add("sh");
    }
    private EditText mQueryEdit;
    private ListView mEmployeeList;
    private QueryEmployeeListAdapter mAdapter;
    private List<EmployeeListDataDTO> mEmployees;
    private String mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_query_employee_activity);
        initData();
        initView();
    }
    @Override
    protected String getActionBarTitle() {
        return "搜索员工";
    }
    private void initData() {
        mEmployees = SmeCache.getEmployeesForQuery();
        mAdapter = new QueryEmployeeListAdapter(this);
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
                // An empty query restores the full list; anything else is filtered afresh from
                // mEmployees, so both narrowing and widening the query work.
                mQuery = mQueryEdit.getText().toString();
                if(StringUtils.isEmpty(mQuery)) {
                    mAdapter.clear();
                    mAdapter.setData(mEmployees);
                }else {
                    mAdapter.clear();
                    mAdapter.setData(searchItem(mQuery));
                }
            }
        });
        mEmployeeList = (ListView) findViewById(R.id.employee_list);
        mEmployeeList.setOnItemClickListener(this);
        mEmployeeList.setAdapter(mAdapter);
        mAdapter.setData(mEmployees);
    }

    public List<EmployeeListDataDTO> searchItem(String searchStr) {
        List<EmployeeListDataDTO> employeeList = new ArrayList<EmployeeListDataDTO>(0);
        if(searchStr != null && searchStr.length() > 0) {
            // Only strings made entirely of a to z take the spelling path; "ZS" or a string with
            // Chinese characters falls through to the name substring test.
            if (searchStr.matches("[a-z]+")) {
                for (EmployeeListDataDTO employee : mEmployees) {
                    String[] pinyin = employee.getNameSpell().split(" ");
                    Logger.e("pinyin.length is "+pinyin.length);
                    Logger.e("pinyin is " + Arrays.toString(pinyin));
                    PinyinMatch s = isStringMatchCondition(pinyin, searchStr);
                    // Only matches that begin at the name's first syllable count, so "zs" finds
                    // zhang san but "san" does not, because its match starts at syllable 1.
                    if(s != null && s.start == 0) {
                        employeeList.add(employee);
                    }
                    
                }
                
            }else {
                for (EmployeeListDataDTO employee : mEmployees) {
                    if (employee.getName().contains(searchStr)) {
                        employeeList.add(employee);
                    }
                }
            }
        }
        return employeeList;
    }
    // Matches the typed letters against the pinyin syllables, allowing each syllable
    // to be abbreviated; returns null when there is no match.
    public PinyinMatch isStringMatchCondition(String[] pinyin, String condition){
        PinyinMatch s  = new PinyinMatch();
        // i indexes the syllable, j the letter within it, and k the position in condition; s.start
        // holds the syllable where the current attempt began.
        int i = 0, j = 0, k = 0;
        boolean fuzzyMatch = false;
        while (i < pinyin.length) {
            while(j < pinyin[i].length() && k < condition.length() && condition.charAt(k) != ',' && pinyin[i].charAt(j) == condition.charAt(k)) {
                ++j;
                ++k;
            }
            // All typed letters are consumed. Trace for ["zhang","san"] and "zs": z matches, h
            // fails, the fuzzy branch moves to syllable 1 with k back at 1, s matches, and k
            // reaches 2, giving start 0 and length 2.
            if (k == condition.length()) {
                s.length = (i - s.start + 1);
                return s;
            }
            fuzzyMatch = (fuzzyMatch || j > 0);
            // k is below condition.length() here, because the return above handles the end. Commas
            // come only from the insertion below, since searchItem passes letters only; a comma
            // forces the next letter onto the next syllable.
            if (condition.charAt(k) == ',') {
                ++i;
                ++k;
                fuzzyMatch = false;
            }else if (j == pinyin[i].length()) {
                ++i;
                fuzzyMatch = false;
            }else if (j == 2 && retroflexInitials.contains(pinyin[i].substring(0, 2))) {
                ++i;
                fuzzyMatch = false;
            }else if (fuzzyMatch) {
                ++i;
                k = k - j + 1;
                fuzzyMatch = false;
            }else{
                // Nothing matched at this syllable. If the letters already consumed contain zh, ch
                // or sh, a comma is inserted before that h so that the letter before it ends one
                // syllable and h starts the next, and matching restarts from syllable 0.
                int index = condition.substring(0, k).indexOf('h');
                if (index > 0 && retroflexInitials.contains(condition.substring(index-1, index+1))) {
                    StringBuilder tmp = new StringBuilder(condition);
                    condition = tmp.insert(index, ',').toString();
                    i = 0;
                    k = 0;
                    fuzzyMatch = false;
                }else {
                    // Otherwise a new attempt starts one syllable after the last start; "san"
                    // against zhang fails at syllable 0 and is retried from syllable 1.
                    i = s.start + 1;
                    k = 0;
                    fuzzyMatch = false;
                }
            }
            j = 0;
            if (k == 0) s.start = i;
        }
        return null;
    }
    public class PinyinMatch {
        public int start, length;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current, possibly filtered, list, not mEmployees.
        EmployeeListDataDTO selectedEmployee = (EmployeeListDataDTO) mAdapter.getItem(position);
        Intent intent = new Intent(this, EmployeeDetailActivity.class);
        intent.putExtra("EXTRA_EMPLYEE_ID", selectedEmployee.getId());
        intent.putExtra("EXTRA_IS_LOGIN_USER", selectedEmployee.getId().equals(SmeCache.getLoginUser().id));
        startActivity(intent);
        this.finish();
    }
    
}
