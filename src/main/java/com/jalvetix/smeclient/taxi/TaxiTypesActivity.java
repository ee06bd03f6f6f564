/*
 * Lets the user pick a vehicle type from a priced quote, either a ZhuanchePriceResult or a
 * CharterBusPriceResult, and hands the choice to TaxiFillOrderActivity. onCreate picks the kind
 * from the intent extras and calls initZhuanche or initZuche. Each builds its list through
 * initZhuancheCars or initZucheCars, which join the priced vehicles with types read by
 * getTaxiTypes from a JSON asset and fold every bus type into one extra entry at the end. A
 * horizontal type list and a four-column seat grid share the activity's selected-index fields with
 * the order buttons, so the indexes stored when a button is pressed decide what is sent.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.taxi.CharterBusPriceParam;
import com.jalvetix.taxi.CharterBusPriceResult;
import com.jalvetix.taxi.ZhuanchePriceParam;
import com.jalvetix.taxi.ZhuanchePriceResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Only one of the two flows is set up per instance, so only that flow's adapters and selection
 * fields are used.
 */
public class TaxiTypesActivity extends BaseActivity{

    /**
     * Asset name read by getTaxiTypes; the file is parsed again on each call, once per init.
     */
    public static final String FILE_TAXI_TYPES = "df_taxi_types.json";
    /**
     * Keys for the extras put on the intent to TaxiFillOrderActivity; the CAR keys carry the
     * chosen type entry and the BUS keys the chosen seat entry.
     */
    public static final String EXTRA_ZHUANCHE_CAR = "extra_zhuanche_car_data";
    public static final String EXTRA_ZHUANCHE_BUS = "extra_zhuanche_bus_data";
    public static final String EXTRA_ZUCHE_CAR = "extra_zuche_car_data";
    public static final String EXTRA_ZUCHE_BUS = "extra_zuche_bus_data";
    /**
     * Request parameters that arrive with the chauffeured quote and are forwarded unchanged by
     * both order buttons; set only in that flow.
     */
    private ZhuanchePriceParam mZCParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_types);
        // The contains check keeps this instance from being added to the shared list a second
        // time.
        if (!TaxiMainActivity.mTaxiActs.contains(this)){
            TaxiMainActivity.mTaxiActs.add(this);
        }

        // The chauffeured extra is tested first, so it wins if both are present; with neither, no
        // list, adapter or button listener is set up.
        if (getIntent().hasExtra("extra_zhuanche_price")) {
            ZhuanchePriceResult.ZhuancheData zCPriceData = (ZhuanchePriceResult.ZhuancheData) getIntent().getSerializableExtra("extra_zhuanche_price");
            mZCParam = (ZhuanchePriceParam) getIntent().getSerializableExtra("extra_zhuanche_param");
            initZhuanche(zCPriceData);

        } else if (getIntent().hasExtra("extra_rent_price")) {
            CharterBusPriceResult.ChartBusPriceData zucPriceData = (CharterBusPriceResult.ChartBusPriceData) getIntent().getSerializableExtra("extra_rent_price");
            mZucParam = (CharterBusPriceParam) getIntent().getSerializableExtra("extra_zuche_param");
            initZuche(zucPriceData);
        }
    }

    /**
     * Only the pair of adapters for the active flow is created; the other pair stays null for the
     * activity's life.
     */
    MyZhuancheCarAdapter mZCCarAdapter;
    MyZucheCarAdapter mZucAdapter;
    MyZuCSeatAdapter mZucSeatAdapter;
    MyZCSeatAdapter myZCSeatAdapter;
    CharterBusPriceParam mZucParam;
    private TextView mPassengerNum;
    private TextView mBagNum;
    private TextView mTypeInfo;
    private RelativeLayout mBottomCar;
    private LinearLayout mBottomBus;
    private TextView mTaxiTypeName;
    private TextView mTaxiTypePrice;
    private TextView mBusPrice;
    private TextView mBusDiscount;
    /**
     * Selected positions start at 0, so the first type and the first seat are preselected. They
     * index the adapters' lists and are read both during binding and by the order buttons.
     */
    private int mZCCheckedType = 0;
    private int mZucCheckedType = 0;
    private int mZCCheckedSeat = 0;
    private int mZucCheckedSeat = 0;

    /**
     * Builds the type list and binds the views of the chauffeured flow. The view fields are
     * assigned after setAdapter, but RecyclerView binds in its layout pass after onCreate returns,
     * so the car adapter's bind code finds them and myZCSeatAdapter already set.
     */
    private void initZhuanche(ZhuanchePriceResult.ZhuancheData zCPriceData) {

        // If the asset could not be read, getTaxiTypes returns null and the loop inside
        // initZhuancheCars throws, so a readable asset is a precondition.
        List<ZhuanchePriceResult.TaxiData> taxiDatas = initZhuancheCars(zCPriceData);

        RecyclerView mRv = (RecyclerView) findViewById(R.id.taxi_types_rv);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(manager);
        mZCCarAdapter = new MyZhuancheCarAdapter();
        mZCCarAdapter.setTaxiDatas(taxiDatas);
        mRv.setAdapter(mZCCarAdapter);

        mPassengerNum = (TextView) findViewById(R.id.taxi_types_pass_num);
        mBagNum = (TextView) findViewById(R.id.taxi_types_bag_num);
        mTypeInfo = (TextView) findViewById(R.id.taxi_types_info);
        mBottomCar = (RelativeLayout) findViewById(R.id.taxi_type_bottom_car);
        mBottomBus = (LinearLayout) findViewById(R.id.taxi_type_bottom_bus);
        mTaxiTypeName = (TextView) findViewById(R.id.taxi_type_name);
        mTaxiTypePrice = (TextView) findViewById(R.id.taxi_types_price);
        mBusPrice = (TextView) findViewById(R.id.taxi_type_bus_price);
        mTaxiTypeName.setText("巴士专车");

        mBusDiscount = (TextView) findViewById(R.id.taxi_type_bus_discount);
        // INVISIBLE hides the discount label but keeps its space in the bus panel.
        mBusDiscount.setVisibility(View.INVISIBLE);

        RecyclerView busSeatsRv = (RecyclerView) findViewById(R.id.taxi_type_bus_seats);
        // Sizes the seat grid to the height of its rows
        RecyclerView.LayoutManager gridLayoutManager =
                new GridLayoutManager(this, 4) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        // Uses the first item's measured height for every row. lines is count / 4
                        // + 1, so 3 items give 1, 5 give 2 and 4 also give 2.
                        if (getItemCount() > 0) {
                            View item = recycler.getViewForPosition(0);
                            measureChild(item, widthSpec, heightSpec);
                            int itemH = item.getMeasuredHeight();
                            int lines = getItemCount() / 4 + 1;
                            int height;
                            // Two or three rows take exactly itemH per row, without counting the
                            // decoration offsets.
                            if (lines == 2 || lines == 3) {
                                height = itemH * lines;
                            } else {
                                // With 4 or more rows, (rows + 1) * 20 is taken off, the same
                                // 20 that MyItemDecoration adds above and below each item. With
                                // itemH = 100 and 13 items: 4 rows, so 400 - 5*20 = 300. A single
                                // row keeps one cell plus the 20 above and 20 below it.
                                if (lines == 1) {
                                    height = itemH + 2 * 20;
                                } else {
                                    height = (itemH) * lines - (lines + 1) * 20;
                                }
                            }
                            // Width is taken straight from the spec and only the height is
                            // computed.
                            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
                        } else {
                            // With no seat data yet the default measuring runs; the grid is sized
                            // once setBusDatas fills the adapter and triggers a new layout.
                            super.onMeasure(recycler, state, widthSpec, heightSpec);
                        }
                    }
                };
        busSeatsRv.setLayoutManager(gridLayoutManager);
        busSeatsRv.addItemDecoration(new MyItemDecoration());

        myZCSeatAdapter = new MyZCSeatAdapter();
        busSeatsRv.setAdapter(myZCSeatAdapter);


        // Car order button. It sends the type at mZCCheckedType, so the list must be non-empty,
        // since get(0) on an empty list throws.
        findViewById(R.id.taxi_types_pre_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiTypesActivity.this,TaxiFillOrderActivity.class);
                intent.putExtra("extra_zhuanche_param", mZCParam);
                intent.putExtra(EXTRA_ZHUANCHE_CAR, mZCCarAdapter.getTaxiDatas().get(mZCCheckedType));
                startActivity(intent);
            }
        });

        // Bus order button. It also sends the seat entry at mZCCheckedSeat; the type sent is then
        // the combined bus entry that holds all seat entries.
        findViewById(R.id.taxi_type_bus_pre_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiTypesActivity.this,TaxiFillOrderActivity.class);
                intent.putExtra("extra_zhuanche_param", mZCParam);
                intent.putExtra(EXTRA_ZHUANCHE_CAR, mZCCarAdapter.getTaxiDatas().get(mZCCheckedType));
                intent.putExtra(EXTRA_ZHUANCHE_BUS, myZCSeatAdapter.getBusDatas().get(mZCCheckedSeat));
                startActivity(intent);
            }
        });
    }

    /**
     * Same setup as initZhuanche for a charter quote, using the mZuc fields, mZucSeatAdapter and
     * the zuche extra keys.
     */
    private void initZuche(CharterBusPriceResult.ChartBusPriceData zucPriceData) {

        List<CharterBusPriceResult.VendorVehicleType> taxiDatas = initZucheCars(zucPriceData);

        RecyclerView mRv = (RecyclerView) findViewById(R.id.taxi_types_rv);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(manager);
        mZucAdapter = new MyZucheCarAdapter();
        mZucAdapter.setTaxiDatas(taxiDatas);
        mRv.setAdapter(mZucAdapter);

        mPassengerNum = (TextView) findViewById(R.id.taxi_types_pass_num);
        mBagNum = (TextView) findViewById(R.id.taxi_types_bag_num);
        mTypeInfo = (TextView) findViewById(R.id.taxi_types_info);
        mBottomCar = (RelativeLayout) findViewById(R.id.taxi_type_bottom_car);
        mBottomBus = (LinearLayout) findViewById(R.id.taxi_type_bottom_bus);
        mTaxiTypeName = (TextView) findViewById(R.id.taxi_type_name);
        mTaxiTypePrice = (TextView) findViewById(R.id.taxi_types_price);
        mBusPrice = (TextView) findViewById(R.id.taxi_type_bus_price);
        mTaxiTypeName.setText("巴士专车");

        mBusDiscount = (TextView) findViewById(R.id.taxi_type_bus_discount);
        mBusDiscount.setVisibility(View.INVISIBLE);

        RecyclerView busSeatsRv = (RecyclerView) findViewById(R.id.taxi_type_bus_seats);
        // Sizes the seat grid to the height of its rows
        RecyclerView.LayoutManager gridLayoutManager =
                new GridLayoutManager(this, 4) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        // Same row formula as the chauffeured grid: 9 items give 9 / 4 + 1 = 3
                        // rows, so the height is 3 * itemH.
                        if (state.getItemCount() > 0) {
                            View item = recycler.getViewForPosition(0);
                            measureChild(item, widthSpec, heightSpec);
                            int itemH = item.getMeasuredHeight();
                            int lines = getItemCount() / 4 + 1;
                            int height;
                            if (lines == 2 || lines == 3) {
                                height = itemH * lines;
                            } else if (lines == 1) {
                                height = itemH + 2 * 20;
                            } else {
                                height = (itemH) * lines - (lines + 1) * 20;
                            }
                            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
                        } else {
                            super.onMeasure(recycler, state, widthSpec, heightSpec);
                        }
                    }
                };
        busSeatsRv.setLayoutManager(gridLayoutManager);
        busSeatsRv.addItemDecoration(new MyItemDecoration());

        mZucSeatAdapter = new MyZuCSeatAdapter();
        busSeatsRv.setAdapter(mZucSeatAdapter);


        // Car order button of the charter flow; it sends the charter parameters and the type at
        // mZucCheckedType.
        findViewById(R.id.taxi_types_pre_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiTypesActivity.this,TaxiFillOrderActivity.class);
                intent.putExtra("extra_zuche_param", mZucParam);
                intent.putExtra(EXTRA_ZUCHE_CAR, mZucAdapter.getTaxiDatas().get(mZucCheckedType));
                startActivity(intent);
            }
        });

        // Bus order button of the charter flow; it adds the seat entry at mZucCheckedSeat to what
        // the car button sends.
        findViewById(R.id.taxi_type_bus_pre_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaxiTypesActivity.this,TaxiFillOrderActivity.class);
                intent.putExtra("extra_zuche_param", mZucParam);
                intent.putExtra(EXTRA_ZUCHE_CAR, mZucAdapter.getTaxiDatas().get(mZucCheckedType));
                intent.putExtra(EXTRA_ZUCHE_BUS, mZucSeatAdapter.getBusDatas().get(mZucCheckedSeat));
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        // Title given to BaseActivity for the action bar.
        return "选择车型";
    }

    /**
     * For each priced vehicle it scans every known type and acts on the ones with an equal id. It
     * copies the type's name, then the switch either picks a drawable by id group or marks the
     * entry as a bus and copies the type's seat count. Vehicles with no matching type are dropped,
     * and ids in no case keep the name but get no image here. Non-bus entries keep the quote's
     * order; bus entries are gathered under busData instead of the top-level list.
     */
    private List<ZhuanchePriceResult.TaxiData> initZhuancheCars(ZhuanchePriceResult.ZhuancheData data) {
        List<TaxiType> taxiTypes = getTaxiTypes();
        List<ZhuanchePriceResult.TaxiData> normalDatas = new ArrayList<>();
        ZhuanchePriceResult.TaxiData busData = null;
        // If two types in the asset share an id, the inner loop matches twice and the same vehicle
        // is added twice.
        for (ZhuanchePriceResult.TaxiData taxiData : data.QueryResultList) {
            for (TaxiType taxiType : taxiTypes) {
                if (taxiData.VehicleType == taxiType.getId()) {
                    taxiData.setName(taxiType.getCarTypeName());
                    switch (taxiData.VehicleType) {
                        case 1:
                        case 852:
                        case 856:
                            taxiData.setImg(R.drawable.taxi_jingji);
                            break;
                        case 2:
                        case 853:
                        case 857:
                            taxiData.setImg(R.drawable.taxi_shushi);
                            break;
                        case 3:
                        case 854:
                        case 858:
                            taxiData.setImg(R.drawable.taxi_haohua);
                            break;
                        case 5:
                        case 855:
                        case 859:
                        case 860:
                            taxiData.setImg(R.drawable.taxi_shangwu);
                            break;
                        case 13:
                            taxiData.setImg(R.drawable.taxi_tesila);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 26:
                            taxiData.setTypeBus(true);
                            taxiData.setSeatNum(taxiType.getSeatNum());
                            break;

                    }
                    if (taxiData.isTypeBus()) {
                        if (busData == null) {
                            busData = new ZhuanchePriceResult.TaxiData();
                        }
                        busData.getBusDatas().add(taxiData);
                        // The continue only skips the add below; the inner loop goes on through
                        // the remaining types.
                        continue;
                    }
                    normalDatas.add(taxiData);
                }
            }
        }
        // The combined bus entry is made only when at least one bus type matched and is appended
        // last, so it is always the final type shown.
        if (busData != null) {
            busData.setName("多坐巴士");
            busData.setImg(R.drawable.taxi_bashi);
            busData.setTypeBus(true);
            normalDatas.add(busData);
        }
        return normalDatas;
    }

    /**
     * Same join as initZhuancheCars over the charter quote, matching on getVendorVehicleType; the
     * same id groups pick the same drawables or mark bus entries.
     */
    private List<CharterBusPriceResult.VendorVehicleType> initZucheCars(CharterBusPriceResult.ChartBusPriceData data) {
        List<TaxiType> taxiTypes = getTaxiTypes();
        List<CharterBusPriceResult.VendorVehicleType> normalDatas = new ArrayList<>();
        CharterBusPriceResult.VendorVehicleType busData = null;
        for (CharterBusPriceResult.VendorVehicleType taxiData : data.getVendorVehicleTypes()) {
            for (TaxiType taxiType : taxiTypes) {
                if (taxiType.getId() == taxiData.getVendorVehicleType()) {
                    taxiData.setName(taxiType.getCarTypeName());
                    switch (taxiData.getVendorVehicleType()) {
                        case 1:
                        case 852:
                        case 856:
                            taxiData.setImg(R.drawable.taxi_jingji);
                            break;
                        case 2:
                        case 853:
                        case 857:
                            taxiData.setImg(R.drawable.taxi_shushi);
                            break;
                        case 3:
                        case 854:
                        case 858:
                            taxiData.setImg(R.drawable.taxi_haohua);
                            break;
                        case 5:
                        case 855:
                        case 859:
                        case 860:
                            taxiData.setImg(R.drawable.taxi_shangwu);
                            break;
                        case 13:
                            taxiData.setImg(R.drawable.taxi_tesila);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 26:
                            taxiData.setTypeBus(true);
                            taxiData.setSeatNum(taxiType.getSeatNum());
                            break;

                    }
                    if (taxiData.isTypeBus()) {
                        if (busData == null) {
                            busData = new CharterBusPriceResult.VendorVehicleType();
                        }
                        busData.getBusDatas().add(taxiData);
                        continue;
                    }
                    normalDatas.add(taxiData);
                }
            }
        }
        if (busData != null) {
            busData.setName("多坐巴士");
            busData.setImg(R.drawable.taxi_bashi);
            busData.setTypeBus(true);
            normalDatas.add(busData);
        }
        return normalDatas;
    }


    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole asset as
     * one string. Jackson then maps it to a list of TaxiType, ignoring unknown JSON properties.
     * Any failure, such as a missing asset or bad JSON, is printed and null is returned.
     */
    private List<TaxiType> getTaxiTypes() {
        List<TaxiType> list = null;
        try {
            InputStream jsonStream = getAssets().open(FILE_TAXI_TYPES);
            String jsonStr = new Scanner(jsonStream, "utf-8").useDelimiter("\\A").next();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            list = objectMapper.readValue(jsonStr, new TypeReference<List<TaxiType>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adapter for the horizontal chauffeured type list; it keeps the list it is given and exposes
     * it to the order buttons.
     */
    class MyZhuancheCarAdapter extends RecyclerView.Adapter {
        List<ZhuanchePriceResult.TaxiData> mTaxiDatas;

        public MyZhuancheCarAdapter() {
        }


        public void setTaxiDatas(List<ZhuanchePriceResult.TaxiData> taxiDatas) {
            mTaxiDatas = taxiDatas;
        }

        public List<ZhuanchePriceResult.TaxiData> getTaxiDatas() {
            return mTaxiDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyTaxiTypeHolder(getLayoutInflater().inflate(R.layout.taxi_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MyTaxiTypeHolder) holder).mCarName.setText(mTaxiDatas.get(position).getName() + " ¥" + mTaxiDatas.get(position).Price);
            ((MyTaxiTypeHolder) holder).mCarImg.setImageResource(mTaxiDatas.get(position).getImg());
            // Binding the selected item also drives the bottom panel: a bus entry hides the car
            // panel with GONE and shows the seat panel, and any other entry shows the car panel
            // and hides the seat panel with INVISIBLE.
            if (position == mZCCheckedType){
                holder.itemView.setBackgroundResource(R.drawable.taxi_type_bg);
                if (mTaxiDatas.get(position).isTypeBus()){
                    mBottomCar.setVisibility(View.GONE);
                    mBottomBus.setVisibility(View.VISIBLE);
                    // The seat list is set only the first time the bus entry is bound, so later
                    // rebinds keep the chosen seat. The price shown starts from seat 0, matching
                    // mZCCheckedSeat's start value.
                    if (myZCSeatAdapter.getBusDatas() == null){
                        myZCSeatAdapter.setBusDatas(mTaxiDatas.get(position).getBusDatas());
                        mBusPrice.setText("¥ "+myZCSeatAdapter.getBusDatas().get(0).getPrice());
                    }
                }else{
                    mBottomCar.setVisibility(View.VISIBLE);
                    mBottomBus.setVisibility(View.INVISIBLE);
                    // The passenger, bag and info texts are fixed and do not depend on the chosen
                    // type.
                    mPassengerNum.setText("x4");
                    mBagNum.setText("x2");
                    mTypeInfo.setText("含8小时/100公里");
                    mTaxiTypePrice.setText("¥ "+mTaxiDatas.get(position).getPrice());
                }
            }else{
                // Clears the highlight a recycled holder may still carry from a selected item.
                holder.itemView.setBackgroundDrawable(null);
            }

            // The listener is replaced on each bind, so it uses the current position. Tapping 2
            // while 0 is selected rebinds 0 without highlight, stores 2 and rebinds 2, which
            // rewrites the bottom panel.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mZCCheckedType != position){
                        notifyItemChanged(mZCCheckedType);
                        mZCCheckedType = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mTaxiDatas != null ? mTaxiDatas.size() : 0;
        }
    }

    /**
     * Adapter for the charter type list, with the same binding and selection as
     * MyZhuancheCarAdapter but using mZucCheckedType and mZucSeatAdapter.
     */
    class MyZucheCarAdapter extends RecyclerView.Adapter {
        List<CharterBusPriceResult.VendorVehicleType> mTaxiDatas;

        public MyZucheCarAdapter() {
        }


        public void setTaxiDatas(List<CharterBusPriceResult.VendorVehicleType> taxiDatas) {
            mTaxiDatas = taxiDatas;
        }

        public List<CharterBusPriceResult.VendorVehicleType> getTaxiDatas() {
            return mTaxiDatas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyTaxiTypeHolder(getLayoutInflater().inflate(R.layout.taxi_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MyTaxiTypeHolder) holder).mCarName.setText(mTaxiDatas.get(position).getName() + " ¥" + mTaxiDatas.get(position).getPrice());
            ((MyTaxiTypeHolder) holder).mCarImg.setImageResource(mTaxiDatas.get(position).getImg());
            // Same panel switching as the chauffeured adapter; the seat grid is filled from the
            // bus entry's sub-entries only once.
            if (position == mZucCheckedType){
                holder.itemView.setBackgroundResource(R.drawable.taxi_type_bg);
                if (mTaxiDatas.get(position).isTypeBus()){
                    mBottomCar.setVisibility(View.GONE);
                    mBottomBus.setVisibility(View.VISIBLE);
                    if (mZucSeatAdapter.getBusDatas() == null){
                        mZucSeatAdapter.setBusDatas(mTaxiDatas.get(position).getBusDatas());
                        mBusPrice.setText("¥ "+mZucSeatAdapter.getBusDatas().get(0).getPrice());
                    }
                }else{
                    mBottomCar.setVisibility(View.VISIBLE);
                    mBottomBus.setVisibility(View.INVISIBLE);
                    mPassengerNum.setText("x4");
                    mBagNum.setText("x2");
                    mTypeInfo.setText("含8小时/100公里");
                    mTaxiTypePrice.setText("¥ "+mTaxiDatas.get(position).getPrice());
                }
            }else{
                holder.itemView.setBackgroundDrawable(null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the item that is already selected do nothing.
                    if(mZucCheckedType != position){
                        notifyItemChanged(mZucCheckedType);
                        mZucCheckedType = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTaxiDatas != null ? mTaxiDatas.size() : 0;
        }
    }

    /**
     * Caches the image and name views of one type cell.
     */
    class MyTaxiTypeHolder extends RecyclerView.ViewHolder {
        public TextView mCarName;
        public ImageView mCarImg;


        public MyTaxiTypeHolder(View itemView) {
            super(itemView);
            mCarImg = (ImageView) itemView.findViewById(R.id.taxi_car_img);
            mCarName = (TextView) itemView.findViewById(R.id.taxi_type_car_name);
        }
    }

    /**
     * One seat cell; the CheckBox shows the seat count and marks the chosen seat.
     */
    class MyBusSeatHolder extends RecyclerView.ViewHolder {
        public CheckBox mSeatNum;

        public MyBusSeatHolder(View itemView) {
            super(itemView);
            mSeatNum = (CheckBox) itemView.findViewById(R.id.taxi_bus_seat_txv);
        }
    }


    /**
     * Seat grid for the charter flow. Its list is the combined bus entry's sub-entries, and
     * setBusDatas rebinds the whole grid.
     */
    class MyZuCSeatAdapter extends RecyclerView.Adapter<MyBusSeatHolder> {
        List<CharterBusPriceResult.VendorVehicleType> mBusDatas;

        public void setBusDatas(List<CharterBusPriceResult.VendorVehicleType> busDatas) {
            mBusDatas = busDatas;
            notifyDataSetChanged();
        }

        public MyZuCSeatAdapter() {
        }

        public List<CharterBusPriceResult.VendorVehicleType> getBusDatas() {
            return mBusDatas;
        }

        @Override
        public MyBusSeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyBusSeatHolder(getLayoutInflater().inflate(R.layout.taxi_bus_seat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyBusSeatHolder holder, final int position) {

            holder.mSeatNum.setText(mBusDatas.get(position).getSeatNum() + "座");
            // Binding the selected seat also refreshes the bus price, so the label follows the
            // selection after any rebind.
            if (mZucCheckedSeat == position){
                holder.mSeatNum.setChecked(true);
                mBusPrice.setText("¥ " + mBusDatas.get(position).getPrice());
            }else{
                holder.mSeatNum.setChecked(false);
            }
           // A new listener per bind ties the box to the current position.
           holder.mSeatNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // Only a check is handled; unchecking is ignored. Tapping seat 3 while seat 1
                   // is selected asks for seat 1 to rebind, stores 3 and shows seat 3's price. The
                   // rebind runs in a later layout pass, after the field has changed, so seat 1
                   // then binds unchecked.
                   if (isChecked){
                       buttonView.setChecked(true);
                       notifyItemChanged(mZucCheckedSeat);
                       mZucCheckedSeat = position;
                       mBusPrice.setText("¥ " + mBusDatas.get(position).getPrice());
                   }
               }
           });
        }

        @Override
        public int getItemCount() {
            return mBusDatas == null ? 0 : mBusDatas.size();
        }
    }


    /**
     * Seat grid for the chauffeured flow, the same as MyZuCSeatAdapter over ZhuanchePriceResult
     * entries and mZCCheckedSeat.
     */
    class MyZCSeatAdapter extends RecyclerView.Adapter<MyBusSeatHolder> {
        List<ZhuanchePriceResult.TaxiData> mBusDatas;

        public void setBusDatas(List<ZhuanchePriceResult.TaxiData> busDatas) {
            mBusDatas = busDatas;
            notifyDataSetChanged();
        }

        public MyZCSeatAdapter() {
        }

        public List<ZhuanchePriceResult.TaxiData> getBusDatas() {
            return mBusDatas;
        }

        @Override
        public MyBusSeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyBusSeatHolder(getLayoutInflater().inflate(R.layout.taxi_bus_seat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyBusSeatHolder holder, final int position) {

            holder.mSeatNum.setText(mBusDatas.get(position).getSeatNum() + "座");
            if (mZCCheckedSeat == position){
                holder.mSeatNum.setChecked(true);
                mBusPrice.setText("¥ " + mBusDatas.get(position).getPrice());
            }else{
                holder.mSeatNum.setChecked(false);
            }
           holder.mSeatNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // Same selection steps as the charter seat grid, stored in mZCCheckedSeat that
                   // the bus order button reads.
                   if (isChecked){
                       buttonView.setChecked(true);
                       notifyItemChanged(mZCCheckedSeat);
                       mZCCheckedSeat = position;
                       mBusPrice.setText("¥ " + mBusDatas.get(position).getPrice());
                   }
               }
           });
        }

        @Override
        public int getItemCount() {
            return mBusDatas == null ? 0 : mBusDatas.size();
        }
    }


    /**
     * Adds 20 pixels above and below every seat cell; the grids' onMeasure code uses the same 20
     * when it computes their height.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 20;
            outRect.bottom = 20;
        }
    }
}
