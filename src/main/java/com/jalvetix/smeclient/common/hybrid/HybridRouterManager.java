/*
 * Keeps the route table in a static list and fills it on the first instance creation. The routes
 * come from the "ROUTE" preference string or, when that is absent, from the bundled route.json
 * asset, parsed with Jackson. The asset fallback reads through the context stored by getInstance.
 * If that context is unset, the exception is caught and nothing is added. refreshRouter clears the
 * list and reloads it from the same sources.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.util.Preference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * 混合开发路由管理类
 */
public class HybridRouterManager {

    /**
     * Replaced on every getInstance call, even after the singleton exists.
     */
    private static Context mContext;
    private static HybridRouterManager mHybridRouterManager;
    /**
     * Shared by all callers; addRouterItem appends to it, so calling it without clearing first
     * duplicates the entries.
     */
    private static ArrayList<HybridRouterItem> mHybridRouters = new ArrayList(0);

    public static final String FILE_NAME_ROUTE = "route.json";

    private HybridRouterManager() {
        addRouterItem();
    }

    /**
     * 单例初始化对象
     *
     * @return 路由管理单例
     */
    public static HybridRouterManager getInstance(Context context) {
        mContext = context;
        if (mHybridRouterManager == null) {
            mHybridRouterManager = new HybridRouterManager();
        }
        return mHybridRouterManager;
    }

    /**
     * 更新路由列表
     */
    public static void refreshRouter() {
        // Clears the list first so that the reload doesn't add a second copy of each route.
        mHybridRouters.clear();
        addRouterItem();
    }

    /**
     * 添加Router对象到路由List中
     */
    public static void addRouterItem() {
        List<HybridRouterItem> routerList = getRouteFromLocal();
        if (routerList != null)
            mHybridRouters.addAll(routerList);
    }

    /**
     * 获取Router对象
     *
     * @param destination
     * @return
     */
    public static HybridRouterItem getRouterItem(String destination) {
        Iterator<HybridRouterItem> iterator = mHybridRouters.iterator();
        while (iterator.hasNext()) {
            HybridRouterItem item = iterator.next();
            // The first entry with this destination wins; the method returns null when none
            // matches.
            if (item.getDestination().equals(destination))
                return item;
        }
        return null;
    }

    /**
     * 从本地缓存或assets文件获取路由列表
     *
     * @return
     */
    private static List<HybridRouterItem> getRouteFromLocal() {
        List<HybridRouterItem> items = null;
        try {
            String json = Preference.get("ROUTE");
            // A stored preference takes precedence over the asset.
            if (json == null) {
                InputStream input = mContext.getAssets().open(FILE_NAME_ROUTE);
                // The "\\A" delimiter makes next() return the whole stream as one token.
                Scanner sc = new Scanner(input, "utf-8").useDelimiter("\\A");
                json = sc.next();
            }
            ObjectMapper objectMapper = new ObjectMapper();
            // JSON fields without a matching property are ignored instead of failing the parse.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            HybridRouterList response = objectMapper.readValue(json, HybridRouterList.class);
            items = response.items;
        } catch (Exception e) {
            // Any read or parse failure leaves items null, so callers add nothing.
            e.printStackTrace();
        }
        return items;
    }

}
