package com.bravalin.o.adapter;

import com.bravalin.o.invite.ChooseBuildingDetailRecyclerViewAdapter2;

/**
 * 选择楼栋（建筑详情）列表适配器。与 invite.ChooseBuildingDetailRecyclerViewAdapter2 是同一个适配器，
 * 它的 AddOrDeleteCallBackListener 也就是这里的 ChooseBuildingDetailRecyclerViewAdapter.AddOrDeleteCallBackListener。
 */
public class ChooseBuildingDetailRecyclerViewAdapter extends ChooseBuildingDetailRecyclerViewAdapter2 {
}
