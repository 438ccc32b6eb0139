/*
 * Loads the function-module navigation list from the server through Volley and keeps the parsed
 * list, with a preferences copy as fallback. loadFuncNav sends a request tagged by the shared
 * FunctionModuleNavigateElement, which both parses the reply and serves as the cancel key. The
 * request's callbacks set mStatus and report it to the single listener. getFuncNav returns the
 * in-memory list or, when that is null or empty, parses the text last cached through
 * FunctionCacheUtil. LoginModel starts a load after each successful online login.
 */
package com.bravalin.o.models;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.download.FunctionModuleNavigateElement;
import com.bravalin.o.download.volley.ListStringRequest;

import java.util.List;

/**
 * 功能模块管理类
 *
 */
public class FunctionModel {


    // 加载状态
    private final int STATUS_NONE = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_SUCCESS = 2;
    private final int STATUS_FAILURE = 3;
    // 功能模块信息
    private FunctionModuleNavigateElement mNavigateElement;
    /**
     * This is the same list object that the element's parsed result returns, so destroy clearing
     * it also empties any list a caller got from getFuncNav.
     */
    private List<RetFunctionModuleNavigate.FunctionModuleInfo> mList;
    // 加载状态变换监听器
    private LoadStatusChangedListener mListener;
    // 当前状态
    private int mStatus;

    public FunctionModel() {
        mNavigateElement = new FunctionModuleNavigateElement();
        mStatus = STATUS_NONE;
    }

    public static FunctionModel getInstance() {
        // The Holder class is initialised on first use, so the shared instance is built at that
        // point; the public constructor still allows separate instances.
        return Holder.instance;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mListener = listener;
    }

    /**
     * 是否正在加载
     *
     * @return
     */
    public boolean isLoading() {
        return mStatus == STATUS_LOADING;
    }

    /**
     * 是否加载完成
     *
     * @return
     */
    public boolean isSucceed() {
        return mStatus == STATUS_SUCCESS;
    }

    /**
     * 加载是否失败
     *
     * @return
     */
    public boolean isFailed() {
        return mStatus == STATUS_FAILURE;
    }

    /**
     * 加载功能列表信息
     */
    public void loadFuncNav() {

        // 如果正在加载，则删除请求
        if (mStatus == STATUS_LOADING) {
            // A second call while a request is in flight cancels the earlier request, so only the
            // newest reply updates mList and the status.
            MyApplication.getInstance().cancelPendingRequests(mNavigateElement);
        }

        mStatus = STATUS_LOADING;

        // 请求功能模块信息
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mNavigateElement, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        mNavigateElement.parseResponseData(response);
                        mList = mNavigateElement.getRet().getList();

                        // 缓存数据
                        if (mList != null && mList.size() > 0) {
                            // Only a non-empty list is cached, so an empty reply leaves the
                            // previously cached text in place for getFuncNav to fall back on.
                            FunctionCacheUtil.setFunctionModule(response);
                        }
                        // Success is reported even when the parsed list is null or empty.
                        mStatus = STATUS_SUCCESS;
                        loadStatusChange(mStatus);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError e) {

                        if (mList != null) {
                            // Dropping the list on failure makes the next getFuncNav read from the
                            // preferences cache instead.
                            mList = null;
                        }
                        mStatus = STATUS_FAILURE;
                        loadStatusChange(mStatus);
                    }
                }));

    }

    /**
     * 获取功能列表
     */
    public List<RetFunctionModuleNavigate.FunctionModuleInfo> getFuncNav() {

        // Example: after a failed load mList is null, so the cached text is parsed through the
        // same element and the result becomes mList. If nothing was cached, the return is null.
        if (mList == null || mList.size() == 0) {
            String info = FunctionCacheUtil.getFunctionModule();

            if (info != null && !info.equals("")) {
                mNavigateElement.parseResponseData(info);
                mList = mNavigateElement.getRet().getList();
            }
        }

        return mList;
    }

    public void destroy() {
        // 如果正在加载，则删除请求
        if (mStatus == STATUS_LOADING) {
            MyApplication.getInstance().cancelPendingRequests(mNavigateElement);
        }
        mStatus = STATUS_NONE;
        // The listener is dropped, so a caller must set it again after destroy for the next load
        // to report anything.
        mListener = null;

        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    /**
     * 加载状态改变
     *
     * @param status
     */
    private void loadStatusChange(int status) {

        if (mListener != null) {
            mListener.onLoadStatusChanged(status);
        }
    }

    private static class Holder {
        private static final FunctionModel instance = new FunctionModel();
    }

    /**
     * 加载状态监听器
     *
     */
    public interface LoadStatusChangedListener {

        /**
         * 加载状态变换时调用此方法
         *
         * @param status 目标状态
         */
        public void onLoadStatusChanged(int status);
    }

}
