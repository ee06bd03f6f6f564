/*
 * Lets the user pick a city from a list that is loaded once from a JSON asset, with an action-bar
 * search that filters the list by name. onCreate reads the asset into mCities and hands that list
 * to the adapter. Typing in the search view swaps the adapter to a filtered copy, and clearing or
 * collapsing the search swaps it back to the full list. Tapping a row finishes the screen with
 * RESULT_OK and the chosen TaxiCity as an extra under TAXI_CITY.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public class TaxiCitiesActivity extends BaseActivity {

    /**
     * Extra key under which the picked city is returned to the caller.
     */
    public static final String TAXI_CITY = "taxi_city";
    /**
     * Asset read into a list of TaxiCity objects; JSON fields other than id and cityName are
     * ignored.
     */
    public static final String FILE_NAME_CITIES = "df_taxi_cities.json";
    /**
     * Full city list. It is replaced only when the load succeeds, so it stays empty if the asset
     * cannot be read or parsed.
     */
    private List<TaxiCity> mCities = new ArrayList<>();
    private MyAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_cities);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar)findView(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.header_blue_color));

        // Must run before the adapter is filled, because setCities keeps the reference that this
        // load assigns to mCities.
        getCitiesFromJson();

        ListView citiesLv = (ListView)findViewById(R.id.taxi_cities);
        mAdapter = new MyAdapter();
        mAdapter.setCities(mCities);
        citiesLv.setAdapter(mAdapter);
    }

    private void initActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.header_blue_color)));
        String title = getActionBarTitle();
        if (StringUtils.isNotEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    private void getCitiesFromJson() {
        try {
            InputStream is = getAssets().open(FILE_NAME_CITIES);
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty file throws NoSuchElementException, which the catch
            // below absorbs.
            String json = new Scanner(is, "utf-8").useDelimiter("\\A").next();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The anonymous TypeReference subclass keeps the generic element type, so Jackson
            // builds TaxiCity objects rather than maps.
            mCities = objectMapper.readValue(json, new TypeReference<List<TaxiCity>>() {
            });
        } catch (Exception e) {
            // Any failure is only printed, leaving mCities empty, so the list shows no rows.
            e.printStackTrace();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_choosefrom_city);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up arrow closes the screen without setting a result.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint("汉字");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit, since filtering already happens as the text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text shows a newly filtered list; empty or null text restores the full
                // list.
                if (newText != null && !newText.isEmpty()) {
                    List<TaxiCity> tmpSrcs;
                    tmpSrcs = searchCities(newText);
                    mAdapter.setCities(tmpSrcs);
                }
                else {
                    mAdapter.setCities(mCities);
                }
                return true;
            }
        });
        MenuItem searchMenuItem = menu.add("Search").setIcon(R.drawable.common_search_city);
        searchMenuItem.setActionView(searchView);
        // IF_ROOM shows the icon when there is space, and COLLAPSE_ACTION_VIEW makes the item
        // expand into the search view when it is tapped.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing always restores the full list, even if a filter was showing.
                mAdapter.setCities(mCities);

                return true;
            }
        });
        return true;
    }

    /**
     * Case-sensitive substring match on the city name, kept in asset order. For example, "an"
     * keeps a name containing "an" but not one containing only "An". No match gives an empty list.
     */
    private List<TaxiCity> searchCities(String content) {
        List<TaxiCity> list = new ArrayList<>();
        for (TaxiCity city : mCities) {
            if (city.getCityName().contains(content)) {
                list.add(city);
            }
        }
        return list;
    }

    class MyAdapter extends BaseAdapter {

        List<TaxiCity> cities = new ArrayList<>();

        /**
         * Stores the given list itself rather than a copy, then redraws the rows.
         */
        public void setCities(List<TaxiCity> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.common_city_list_item, null);
            TextView tv = (TextView) convertView.findViewById(R.id.city_name);
            tv.setText(cities.get(position).getCityName());
            // The row's tag holds its city, so the click handler reads the choice from the clicked
            // view instead of from a position.
            convertView.setTag(cities.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // return to previous activity
                    Intent intent = new Intent();
                    intent.putExtra(TAXI_CITY, (TaxiCity) v.getTag());
                    // RESULT_OK with the city extra is what the caller reads back; finish then
                    // returns control to it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}
