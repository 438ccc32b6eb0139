package com.bravalin.o.code;

import com.bravalin.o.invite.ChooseBuildingDetailActivity2;

/**
 * 选择楼栋（下一级）：与 invite.ChooseBuildingDetailActivity2 是同一个界面。传入父节点
 * （key_parent_choose_building）和身份类型（key_type_staff_choose_building）；UIT001 点选后进入物业选择，
 * 以结果码 1 返回 PROPERTY，其他身份直接以结果码 10 返回 AREAINFO。
 */
public class ChooseBuildingDetailActivity extends ChooseBuildingDetailActivity2 {
}
