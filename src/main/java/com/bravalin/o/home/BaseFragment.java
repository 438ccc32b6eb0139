/*
 * Lazy-loading base for fragments: initView runs once per view lifetime, at the first moment the
 * fragment is both visible and its activity is created, whichever of those comes second. A status
 * passed to setViewByStatus while the fragment isn't shown is stored, then replayed when it is
 * revealed. resetView runs when an initialised fragment is hidden, and StatService receives resume
 * and pause events.
 */
package com.bravalin.o.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

/**
 * 所有Fragment的基类，集成Fragment懒加载机制
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 空白视图
     */
    public final static int STATUS_NONE = 0;
    /**
     * 加载中视图
     */
    public final static int STATUS_LOADING = 1;
    /**
     * 加载无数据视图
     */
    public final static int STATUS_EMPTY = 2;
    /**
     * 加载失败视图
     */
    public final static int STATUS_FAILED = 3;
    /**
     * 验证中
     */
    public final static int STATUS_CHECKING = 4;
    /**
     * 审核通过
     */
    public final static int STATUS_PASS = 5;
    /**
     * 其他
     */
    public final static int STATUS_OTHER = 6;


    private boolean isCreate = false;//Fragment是否创建
    private boolean isVisible = false;//Fragment是否可见
    private boolean isInit = false;//Fragment视图是否初始化过
    /**
     * Holds a pending STATUS_ value until it is consumed, then goes back to STATUS_NONE, so each
     * stored status is shown at most once.
     */
    private int mViewStatus = STATUS_NONE;//Fragment视图所处状态，目前用于实现空白视图-加载-数据等

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        if (isVisible && isCreate) {
            if (!isInit) {
                initView();
                isInit = true;
            }
            showView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isInit makes the next visible-and-created moment call initView again for the
        // new view.
        isCreate = false;
        isInit = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断Fragment是否可见
        isVisible = isVisibleToUser;
        //如果可见那么就初始化并展示视图布局
        if (isVisible && isCreate) {
            if (!isInit) {
                initView();
                isInit = true;
            }
            showView();
        }

        // resetView runs on every hide after init. A fragment made visible before
        // onActivityCreated waits for that callback to build its view.
        if (!isVisible && isInit) {
            resetView();
        }
    }

    /**
     * 设置当前Fragment视图状态,如果当前Fragment未显示，先记录视图状态待显示时加载
     */
    public void setViewByStatus(int status) {
        // Example: setViewByStatus(STATUS_LOADING) while hidden stores 1. When the fragment later
        // becomes visible and created, showView() reads 1, zeroes mViewStatus and calls
        // showView(1).
        if (isShow()) {//如果当前Fragment可见即fragment视图已实例化且在最前面
            mViewStatus = STATUS_NONE;//将视图状态归零
            showView(status);//根据现有视图状态改变视图，比如显示加载视图
        } else { //Fragment未准备好，记录传递进来的状态
            mViewStatus = status;
        }
    }

    /**
     * 判断用户视图是否可见
     */
    private boolean isShow() {
        return isVisible && isInit;
    }

    /**
     * 刷新显示视图状态为最新,如有其他处调用setViewByStatus()而未正式使用，将被重置
     */
    private void showView() {
        // With nothing pending, showView(STATUS_NONE) is still called, so subclasses receive 0 on
        // every reveal.
        int status = mViewStatus;
        mViewStatus = STATUS_NONE;
        showView(status);
    }

    /**
     * 初始化Fragment视图布局
     */
    public abstract void initView();

    /**
     * 全部重置
     */
    public abstract void resetView();

    /**
     * 根据状态来展示视图
     *
     * @param state 加载类型
     */
    public abstract void showView(int state);
}
