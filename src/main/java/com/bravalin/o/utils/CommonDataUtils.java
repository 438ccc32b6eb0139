/*
 * Fetches the flat area list once through a Volley request and keeps it in a singleton. loadData
 * returns at once when data is cached. Otherwise it parses the JSON response with Gson and hands
 * the list to setData, which assigns levels and picks out the project nodes. mPrimalData doubles
 * as the loaded flag, so a failed request or parse leaves it null and the next loadData call tries
 * again.
 */
package com.bravalin.o.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.download.BuildingCertificationElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目树数据的缓存：首次 loadData 时请求项目树（扁平的节点列表），之后直接用缓存。
 */
public class CommonDataUtils {

    private static final String TAG = "CommonDataUtils";
    private static CommonDataUtils mInstance;

    private List<RetArea.AreaInfo> mPrimalData;
    private List<AreaNode> mProjectList;

    public static synchronized CommonDataUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CommonDataUtils();
        }
        return mInstance;
    }

    private CommonDataUtils() {
    }

    /**
     * 已加载过时立即回调 0；否则请求项目树，成功回调 0，失败回调 -1（都在主线程）
     */
    public void loadData(final OnDataLoadingListener listener) {
        if (mPrimalData != null) {
            listener.onLoaded(0);
            return;
        }
        BuildingCertificationElement element = new BuildingCertificationElement();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(element, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                try {
                    List<RetArea.AreaInfo> list = new Gson().fromJson(data, new TypeToken<List<RetArea.AreaInfo>>() {
                    }.getType());
                    // Gson returns null for an empty body; that result is stored as an empty list,
                    // so the data still counts as loaded.
                    setData(list == null ? new ArrayList<RetArea.AreaInfo>() : list);
                    listener.onLoaded(0);
                } catch (Exception e) {
                    // A parse error reports -1 without touching the cache.
                    LogUtils.e(TAG, "parse:" + e.getMessage());
                    listener.onLoaded(-1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, "load:" + error);
                listener.onLoaded(-1);
            }
        }));
    }

    /**
     * 层级按类型 OBT001..OBT008 记为 1..8；类型为 OBT005 的是项目
     */
    private void setData(List<RetArea.AreaInfo> list) {
        List<AreaNode> projects = new ArrayList<>();
        for (RetArea.AreaInfo info : list) {
            String type = info.getType();
            // The digit after OBT00 becomes the level: OBT003 gives charAt(5) '3', so level 3.
            // Types that do not match keep whatever level they already had.
            if (type != null && type.matches("OBT00[1-8]")) {
                info.setLevel(type.charAt(5) - '0');
            }
            if ("OBT005".equals(type)) {
                AreaNode node = new AreaNode();
                node.setInfo(info);
                projects.add(node);
            }
        }
        mProjectList = projects;
        mPrimalData = list;
    }

    /**
     * 项目节点（子节点由调用方按需从 getPrimalData 填充）
     */
    public List<AreaNode> getProjectList() {
        // Before a successful load this returns a new empty list on every call, so anything added
        // to it is not kept.
        return mProjectList == null ? new ArrayList<AreaNode>() : mProjectList;
    }

    /**
     * 服务器给的扁平节点列表
     */
    public List<RetArea.AreaInfo> getPrimalData() {
        return mPrimalData;
    }

    public interface OnDataLoadingListener {
        /**
         * @param ret 0 成功，-1 失败
         */
        void onLoaded(int ret);
    }
}
