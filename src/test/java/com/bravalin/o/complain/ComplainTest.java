/*
 * Exercises the complaint screens against the in-process server: the public list with its like and
 * comment buttons, a complaint's comment thread, and filing a new complaint of a chosen type,
 * which then shows in the user's own list. Every test logs in first; rows are found by their text
 * with rowWith, not by position, since the server's data can grow across tests. Screens started by
 * a tap are checked through Screens.next, and results pass back with Screens.answer; server
 * replies arrive only while StartApp.run idles the main looper.
 */
package com.bravalin.o.complain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.ComplainTypeModel;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.repair.ReleaseRepairOrComplainActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The complaint list, a complaint's comment thread, filing a complaint of a chosen type. */
public class ComplainTest extends Screens {

    /**
     * The text of a complaint that the server's data already holds; the tests find its row by this
     * text.
     */
    private static final String NOISE = "2栋有住户晚上十点后还在装修，影响休息。";

    /**
     * Runs before each test, so every screen opens with the account logged in and project A0501
     * selected.
     */
    @Before
    public void login() throws Exception {
        StartApp.login();
    }

    /**
     * Unwraps the RecyclerView inside the pull-to-refresh view; the list and thread screens share
     * this view id.
     */
    private static RecyclerView list(Activity activity) {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /** All public complaints are listed; their comments and a new complaint open from it. */
    @Test
    public void complaintListOpensCommentsAndNewComplaint() throws Exception {
        // The public list; NOISE's comment button must open its thread for INC2001.
        ComplainActivity list = open(ComplainActivity.class, intent(ComplainActivity.class), 2000);
        View row = rowWith(list(list), NOISE);
        assertNotNull(row);
        tap(row.findViewById(R.id.tv_comment_item_complain_list));
        Intent comments = next(list);
        assertEquals(ComplainDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("INC2001", comments.getStringExtra("key_incidentinfo_repair"));

        tap(list, R.id.tv_save_action_bar_top);
        Intent report = next(list);
        assertEquals(ReleaseRepairOrComplainActivity.class.getName(), report.getComponent().getClassName());
        // The extra defaults to true here, so reading false shows the list asked for a complaint
        // form, not a repair form.
        assertFalse(report.getBooleanExtra("key_is_release_repair", true));
    }

    /** A like counts once a day. */
    @Test
    public void complaintIsLikedOnceADay() throws Exception {
        // The like count is read before tapping so the new count can be compared with it plus one.
        ComplainActivity list = open(ComplainActivity.class, intent(ComplainActivity.class), 2000);
        View row = rowWith(list(list), NOISE);
        String before = text(row, R.id.tv_praise_item_complain_list);
        tap(row.findViewById(R.id.tv_praise_item_complain_list));
        StartApp.run(1000);
        assertEquals("+1\n点赞成功", toast());
        // The row is looked up again after the reply, as the list may have rebound its rows.
        row = rowWith(list(list), NOISE);
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(row, R.id.tv_praise_item_complain_list));
        tap(row.findViewById(R.id.tv_praise_item_complain_list));
        StartApp.run(1000);
        // A second like on the same day must be refused with a toast.
        assertEquals("您今天已经点评过了", toast());
    }

    /** A posted comment joins the thread, and the new count goes back to the list. */
    @Test
    public void commentJoinsTheThreadAndCountGoesBack() throws Exception {
        // Opens the thread of INC2001, which already holds one comment.
        ComplainDetailActivity thread = open(ComplainDetailActivity.class,
                intent(ComplainDetailActivity.class).putExtra("key_incidentinfo_repair", "INC2001"), 1500);
        assertNotNull(rowWith(list(thread), "同感，希望物业尽快处理。"));
        View send = thread.findViewById(R.id.tv_comment_activity_complain_detail);
        // Send is disabled until the input has text.
        assertFalse(send.isEnabled());
        ((EditText) thread.findViewById(R.id.ed_input_comment_activity_complain_detail)).setText("楼上也很吵");
        assertTrue(send.isEnabled());
        tap(send);
        StartApp.run(2500);
        assertNotNull(rowWith(list(thread), "楼上也很吵"));
        thread.finish();
        // The result is read after finish() and must carry the incident with its comment count.
        RetRepairList.IncidentInfo info = (RetRepairList.IncidentInfo) result(thread)
                .getSerializableExtra("result_incident_info_complain");
        assertEquals("INC2001", info.getSubId());
        // At least the earlier comment plus the new one; at least, not equal, so comments posted
        // earlier on the same server still pass.
        assertTrue(Integer.parseInt(info.getAppraisalNum()) >= 2);
    }

    /** The chosen type is filed with the complaint, which joins my complaints. */
    @Test
    public void complaintOfAChosenTypeIsFiled() throws Exception {
        ReleaseRepairOrComplainActivity form = open(ReleaseRepairOrComplainActivity.class,
                intent(ReleaseRepairOrComplainActivity.class), 300);
        View submit = form.findViewById(R.id.tv_save_action_bar_top);
        // The title row opens the type picker, whose result sets the complaint type.
        tap(form, R.id.container_complain_title_activity_release_repair_or_complain);
        Intent chooseType = next(form);
        assertEquals(SelectComplainTypeActivity.class.getName(), chooseType.getComponent().getClassName());
        SelectComplainTypeActivity types = open(SelectComplainTypeActivity.class, chooseType, 1500);
        View noise = rowWith((RecyclerView) types.findViewById(R.id.recyclerview), "噪音扰民");
        assertNotNull(noise);
        tap(noise);
        Intent chosen = result(types);
        // The picked type must be CPT2, returned as a ComplainTypeModel.
        assertEquals("CPT2", ((ComplainTypeModel) chosen.getSerializableExtra("result_selected_complain_type")).getId());
        answer(form, chooseType, Activity.RESULT_OK, chosen);
        assertEquals("噪音扰民", text(form, R.id.tv_title_complain_activity_release_repair_or_complain));

        ((EditText) form.findViewById(R.id.ed_description_activity_release_repair_or_complain)).setText("电梯里有人吸烟");
        // A description alone does not enable submit; an address is also needed.
        assertFalse(submit.isEnabled());
        RetVisitAddr.VisitAddrInfo addr = new RetVisitAddr.VisitAddrInfo();
        addr.setProjectId("A0501");
        addr.setBuildId("A0701");
        addr.setUnitId("A0801");
        addr.setUnitName("滨海花园1栋1单元101");
        tap(form, R.id.id_addr);
        // The address is returned under "ADDR" as the address picker would answer.
        answer(form, next(form), Activity.RESULT_OK, new Intent().putExtra("ADDR", addr));
        assertTrue(submit.isEnabled());
        tap(submit);
        StartApp.run(2500);
        assertEquals("您的投诉建议已经提交,我们会尽快处理", toast());
        assertTrue(form.isFinishing());

        // With key_type_is_self the list shows only the user's own complaints, so the new one must
        // appear there.
        ComplainActivity mine = open(ComplainActivity.class,
                intent(ComplainActivity.class).putExtra("key_type_is_self", true), 2000);
        View row = rowWith(list(mine), "电梯里有人吸烟");
        assertNotNull(row);
        tap(row);
        Intent detail = next(mine);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), detail.getComponent().getClassName());
        // Opening one of my complaints goes to the shared detail screen with a complaint title.
        assertEquals("投诉详情", detail.getStringExtra("key_subscribe_detail_title"));
    }
}
