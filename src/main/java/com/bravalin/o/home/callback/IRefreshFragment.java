/*
 * Contract through which fragments are refreshed, reloaded when they have no data, and registered
 * as refresh listeners. Most methods take an int type; what each type value means is left to the
 * implementer.
 */
package com.bravalin.o.home.callback;

import android.os.Bundle;

public interface IRefreshFragment {

    /**
     * 刷新fragment
     */
    void refreshFragment(boolean isRefresh, Bundle bundle);

    /**
     * 当没数据情况下 重新加载数据
     */
    void reloadFragment(int type);

    /**
     * 添加Fragment刷新监听
     *
     * @param type
     */
    void addFragmentListener(int type, IRefreshFragment listener);

    /**
     * 改变菜品类型
     *
     * @param type
     */
    void changeFoodSortType(int type);

    /**
     * 邀请访客
     */
    void inviteVisitor();

    void getLatestState(int type);

    void changerWelfareFragment(int type);
}
