/*
 * Shows flight cities as a sectioned ListView with a bar of tabs that jump to sections, and can
 * swap in server search results. setData flattens an ordered map of section keys to city items
 * into one list of String headers, each followed by its items, and records each header's position
 * in sectionIndex. The tab listeners set up by initCityTypeBar look those positions up.
 * searchItemAsync asks I18nFlightController for matching cities, and its listener hands
 * searchResult to the adapter; restore points the adapter back at the full list. The inner adapter
 * draws String entries as section headers and FlightCityListItem entries as selectable city rows.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class InterFlightCityListView extends FrameLayout {

    /**
     * The msg.what value handled by mHandler, which refills searchResult from the list in msg.obj.
     */
    private static final int MESSAGE_FINISH_SEARCH = 1;

    private Context mContext;

    private LinearLayout mCityTypeLayout;
    private ListView mListView;
    private InterFlightCityListAdapter mListAdapter;

    /**
     * A flat list in which each String is a section header and the FlightCityListItem entries
     * after it belong to that section. The adapter holds this same list object while the full list
     * is shown.
     */
    private List<Object> mAllItems = new ArrayList<Object>();

    /**
     * Reused for every search: it is cleared and refilled in place, then handed to the adapter.
     */
    private List<Object> searchResult = new ArrayList<Object>();

    /**
     * Maps each section key to the position of its header in mAllItems. As a LinkedHashMap, it
     * keeps keys in the order setData added them.
     */
    private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();

    private ChooseInterFlightCityActivity mActivity;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the view, and it updates the adapter on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISH_SEARCH:
                    searchResult.clear();
                    // msg.obj must be an ArrayList of FlightCityEntity; the entities are added as
                    // they are.
                    List<FlightCityEntity> list = (ArrayList<FlightCityEntity>) msg.obj;
                    for (FlightCityEntity entity : list) {
                        searchResult.add(entity);
                    }
                    mListAdapter.setData(searchResult);
                    break;
            }
        }
    };

    public InterFlightCityListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // The inflated layout is added as the only child, so the findViewById calls below search
        // inside it.
        addView(inflate(context, R.layout.inter_flight_city_list_view, null));

        mCityTypeLayout = (LinearLayout) findViewById(R.id.city_type_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        mListAdapter = new InterFlightCityListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null map leaves the current list and sections unchanged. Sections with a null or empty
     * list are skipped entirely, so no header appears without cities. For example, {"A": [x, y],
     * "B": [], "C": [z]} becomes ["A", x, y, "C", z], with sectionIndex A=0 and C=3.
     */
    public void setData(LinkedHashMap<String, List<? extends FlightCityListItem>> data) {
        if (data != null) {
            mAllItems.clear();
            sectionIndex.clear();
            for (String key : data.keySet()) {
                List<? extends FlightCityListItem> value = data.get(key);
                if (value != null && value.size() > 0) {
                    mAllItems.add(key);
                    // The header's position is recorded before its items are added, so it points
                    // at the header itself. sectionIndex is cleared first, so keys from an earlier
                    // call are dropped.
                    sectionIndex.put(key, mAllItems.size() - 1);
                    for (FlightCityListItem item : value) {
                        mAllItems.add(item);
                    }
                }
            }
            // Points the adapter back at mAllItems, which also replaces any search result being
            // shown.
            mListAdapter.setData(mAllItems);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only types 3 and 4 set up the bar; any other value leaves the six tabs with their layout
     * text and no listeners. Both types use the same six section keys. Each tab's listener finds
     * its key's header with getSectionStart and scrolls that header to the top.
     */
    public void initCityTypeBar(int cityChooseType) {
        if (cityChooseType == 3) {
            ((TextView) findViewById(R.id.type_1_text)).setText("国内热门");
            ((TextView) findViewById(R.id.type_1_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "国内热门";
                    // Gives -1 if this section was never added by setData.
                    int pos = getSectionStart(sectionKey);
                    // ListView positions count header views first, so the section start is shifted
                    // by their number. With two header views, a section whose header is at 5 is
                    // selected at 7.
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_2_text)).setText("国际热门");
            ((TextView) findViewById(R.id.type_2_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "国际热门";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_3_text)).setText("亚/大洋洲");
            ((TextView) findViewById(R.id.type_3_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "亚/大洋洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_4_text)).setText("欧洲");
            ((TextView) findViewById(R.id.type_4_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "欧洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_5_text)).setText("美洲");
            ((TextView) findViewById(R.id.type_5_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "美洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_6_text)).setText("非洲");
            ((TextView) findViewById(R.id.type_6_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "非洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
        } else if (cityChooseType == 4) {
            ((TextView) findViewById(R.id.type_1_text)).setText("国际热门");
            ((TextView) findViewById(R.id.type_1_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "国际热门";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_2_text)).setText("亚/大洋洲");
            ((TextView) findViewById(R.id.type_2_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "亚/大洋洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_3_text)).setText("欧洲");
            ((TextView) findViewById(R.id.type_3_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "欧洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_4_text)).setText("美洲");
            ((TextView) findViewById(R.id.type_4_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "美洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_5_text)).setText("非洲");
            ((TextView) findViewById(R.id.type_5_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "非洲";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
            
            ((TextView) findViewById(R.id.type_6_text)).setText("国内热门");
            ((TextView) findViewById(R.id.type_6_text)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String sectionKey = "国内热门";
                    int pos = getSectionStart(sectionKey);
                    if (mListView.getHeaderViewsCount() > 0) {
                        mListView.setSelectionFromTop(mListView.getHeaderViewsCount() + pos, 0);
                    } else {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            });
        }
    }

    /**
     * An unknown key returns -1 instead of a position.
     */
    public int getSectionStart(String sectionKey) {
        Integer start = sectionIndex.get(sectionKey);
        return start != null ? start : -1;
    }

    /**
     * Shows the full list again after a search. mAllItems is not rebuilt here, so it holds
     * whatever the last setData produced.
     */
    public void restore() {
        mListAdapter.setData(mAllItems);
    }

    private ArrayList<FlightCityEntity> searchItem(String keyword) {
        ArrayList<FlightCityEntity> cityList = new ArrayList<FlightCityEntity>(0);
        return cityList;
    }

    /**
     * The keyword is the request's only argument. Each call gets its own
     * GetInterFlightCityListener, and every reply replaces the shown list, so with overlapping
     * searches the reply handled last wins.
     */
    public void searchItemAsync(String keyword) {
        I18nFlightController.call(false, I18nClientService.SmeService.GET_FLIGHT_CITY_BY_KEY,
                new GetInterFlightCityListener(), new Object[] { keyword });
    }

    /**
     * Used as the context for the toasts in GetInterFlightCityListener; this is the only place it
     * is set.
     */
    public void setActivity(ChooseInterFlightCityActivity activity) {
        this.mActivity = activity;
    }

    private class GetInterFlightCityListener implements ControllerListener<GetI18nFlightCityListResponse> {

        @Override
        public void succeed(GetI18nFlightCityListResponse response) {
            // A reply without data keeps the current list. Each entity is wrapped in
            // FlightCityListItem so the adapter treats it as an enabled city row rather than a
            // header.
            if (response.getData() != null) {
                searchResult.clear();
                GetFlightCityListEntity cityListEntity = response.getData();
                List<FlightCityEntity> allCities = cityListEntity.getData();
                for (FlightCityEntity entity : allCities) {
                    searchResult.add(new FlightCityListItem(entity));
                }

                mListAdapter.setData(searchResult);
            }
        }

        @Override
        public void fail(int code, String message, GetI18nFlightCityListResponse response) {
            // Shows the message text from the failed call as it was given.
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            // Any exception during the request gets the same generic search-failed message.
            Toast.makeText(mActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A two-type adapter over a list of Objects: Strings become section headers and
     * FlightCityListItem entries become city rows.
     */
    public class InterFlightCityListAdapter extends BaseAdapter {

        private static final int ITEM_VIEW_TYPE_INDEX = 0;
        private static final int ITEM_VIEW_TYPE_CONTENT = 1;

        /**
         * Held by reference: setData keeps the caller's list, so later changes to mAllItems or
         * searchResult show up after the next notifyDataSetChanged.
         */
        protected List<Object> items;

        public void setData(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData, the list reports zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only city rows are enabled. Headers are shown but cannot be selected, so the
         * OnItemClickListener set on the ListView only sees city positions.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItem(position) instanceof FlightCityListItem;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns; the constants 0 and 1 both fall
            // below it.
            return 2; // 注意仅适用于 index + text
        }

        @Override
        public int getItemViewType(int position) {
            // The row type follows isEnabled, so anything that is not a FlightCityListItem is
            // drawn as a header.
            return isEnabled(position) ? ITEM_VIEW_TYPE_CONTENT : ITEM_VIEW_TYPE_INDEX;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int viewType = getItemViewType(position);
            if (viewType == ITEM_VIEW_TYPE_INDEX) {
                // Header entries must be Strings; any other object that is not a city item fails
                // this cast.
                String indexLabel = (String) getItem(position);
                view = getIndexView(indexLabel, convertView);
            } else if (viewType == ITEM_VIEW_TYPE_CONTENT) {
                FlightCityListItem item = (FlightCityListItem) getItem(position);
                view = getContentView(item, convertView);
            } else {
                Logger.e("Unknown item view type");
                view = null;
            }
            return view;
        }

        public View getIndexView(String indexLabel, View convertView) {
            if (convertView == null) {
                // Inflated with no parent, so the root layout params from the XML are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item_index, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.index_label);
            textView.setText(indexLabel);
            return convertView;
        }

        public View getContentView(FlightCityListItem listItem, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.city_name);
            textView.setText(listItem.getText());
            return convertView;
        }

    }

}
