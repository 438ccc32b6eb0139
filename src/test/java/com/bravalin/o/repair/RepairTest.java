/*
 * Tests the repair feature. RepairActivity lists the user's own repairs, and
 * ReleaseRepairOrComplainActivity reports a repair with an address, an expected time and pictures.
 * The detail screens differ in how they are opened: RepairDetailNewActivity takes an id string,
 * while RepairYgxyDetailActivity and RepairDetailActivity take an IncidentInfo.
 * RepairCommentActivity handles rating. Each test logs in first, then drives a screen and checks
 * the intents it starts, the results it sets and its toasts. The detail tests expect server
 * repairs INC1001 to INC1005 to be in states that give particular buttons and labels. The class
 * runs under Robolectric's native graphics mode.
 */
package com.bravalin.o.repair;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetRepairList;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.datepicker.wheelview.WheelView;
import com.bravalin.o.most.food.ChooseAddrActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The repair list, reporting a repair with pictures, the detail screens, rating. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepairTest extends Screens {

    /**
     * Runs before every test, so each screen opens for a signed-in user.
     */
    @Before
    public void login() throws Exception {
        StartApp.login();
    }

    /**
     * The list sits inside a PullToRefreshRecyclerView, and rowWith searches the inner
     * RecyclerView.
     */
    private static RecyclerView list(Activity activity) {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /**
     * key_type_is_self true opens the list of the user's own repairs. Each call opens a new
     * screen, so the report test sees a fresh load after submitting.
     */
    private static RepairActivity myRepairs() throws Exception {
        return open(RepairActivity.class, intent(RepairActivity.class).putExtra("key_type_is_self", true), 2000);
    }

    /**
     * Builds by hand the address that ChooseAddrActivity returns under "ADDR": the project,
     * building and unit ids plus the shown unit name.
     */
    private static RetVisitAddr.VisitAddrInfo address() {
        RetVisitAddr.VisitAddrInfo addr = new RetVisitAddr.VisitAddrInfo();
        addr.setProjectId("A0501");
        addr.setBuildId("A0701");
        addr.setUnitId("A0801");
        addr.setUnitName("滨海花园1栋1单元101");
        return addr;
    }

    /** Picks a gallery picture for the photo slot view. */
    private static void addPhoto(Activity screen, View slot) {
        tap(slot);
        // Option 1 of the chooser that opens must lead to an ACTION_PICK intent, as asserted. The
        // gallery answer then fills the slot that was tapped.
        choose(1);
        Intent pickIntent = next(screen);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        answer(screen, pickIntent, Activity.RESULT_OK, galleryPhoto(screen));
    }

    /** My repairs are listed with their state; a tap opens the detail screen the order needs. */
    @Test
    public void myRepairsOpenTheirDetail() throws Exception {
        RepairActivity list = myRepairs();
        // Rows are found by their description. The paid-later order INC1005 opens the new detail
        // screen with its id as a string. INC1003 opens the older screen with the whole
        // IncidentInfo.
        View newOrder = rowWith(list(list), "门禁卡丢失，需要补办一张。");
        assertNotNull(newOrder);
        assertEquals("待支付", text(newOrder, R.id.tv_status));
        tap(newOrder);
        Intent detail = next(list);
        assertEquals(RepairDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("INC1005", detail.getStringExtra("key_incidentinfo_repair"));

        tap(rowWith(list(list), "阳台门锁转不动，钥匙拔不出。"));
        Intent old = next(list);
        assertEquals(RepairYgxyDetailActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("INC1003", ((RetRepairList.IncidentInfo) old.getSerializableExtra("key_incidentinfo_repair")).getSubId());

        // The action-bar button opens the form in repair mode, not complaint mode.
        tap(list, R.id.tv_save_action_bar_top);
        Intent report = next(list);
        assertEquals(ReleaseRepairOrComplainActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("key_is_release_repair", false));
    }

    /** A repair with a picture is sent once the form is complete, shows in my list and opens its own detail. */
    @Test
    public void repairReportWithPictureIsSentAndListed() throws Exception {
        ReleaseRepairOrComplainActivity form = open(ReleaseRepairOrComplainActivity.class,
                intent(ReleaseRepairOrComplainActivity.class).putExtra("key_is_release_repair", true), 300);
        View submit = form.findViewById(R.id.tv_save_action_bar_top);
        ((EditText) form.findViewById(R.id.ed_description_activity_release_repair_or_complain)).setText("卧室空调不制冷");

        tap(form, R.id.id_addr);
        Intent chooseAddr = next(form);
        assertEquals(ChooseAddrActivity.class.getName(), chooseAddr.getComponent().getClassName());
        answer(form, chooseAddr, Activity.RESULT_OK, new Intent().putExtra("ADDR", address()));
        // A description and an address alone still leave submit off, because the expected time is
        // needed too.
        assertFalse(submit.isEnabled());

        tap(form, R.id.container_expect_time_activity_release_repair_or_complain);
        // Pressing OK with the wheels where they start is accepted as a time. That differs from
        // the past time set in pastExpectedTimeIsRefused.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_date_picker).performClick();
        assertTrue(submit.isEnabled());

        addPhoto(form, form.findViewById(R.id.iv_take_pic_activity_release_repair_or_complain));
        // A filled picture slot brings up the next one, iv_take_pic2.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_take_pic2).getVisibility());

        tap(submit);
        StartApp.run(3000);
        assertEquals("您的报修已经提交,我们会尽快处理", toast());
        // On success the form shows the toast, finishes, and sets result_release_success to true
        // for the screen that opened it.
        assertTrue(form.isFinishing());
        assertTrue(result(form).getBooleanExtra("result_release_success", false));

        // A freshly loaded list shows the new repair with its picture row visible.
        View row = rowWith(list(myRepairs()), "卧室空调不制冷");
        assertNotNull(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_pic).getVisibility());
        RepairActivity list = myRepairs();
        // Tapping the first thumbnail opens the picture viewer at index 0 with a non-empty path.
        tap(rowWith(list(list), "卧室空调不制冷").findViewById(R.id.iv_shop_pic1));
        Intent picture = next(list);
        assertEquals(LookCommentPicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(0, picture.getIntExtra("key_image_index_comment", -1));
        assertFalse(picture.getStringExtra("key_image_path_comment").isEmpty());
        tap(rowWith(list(list), "卧室空调不制冷"));
        // Opens whichever screen the row starts and checks that the description appears anywhere
        // in its window.
        assertNotNull(findText(open(next(list), 1500).getWindow().getDecorView(), "卧室空调不制冷"));
    }

    /** An expected time before now is refused and leaves submit off. */
    @Test
    public void pastExpectedTimeIsRefused() throws Exception {
        ReleaseRepairOrComplainActivity form = open(ReleaseRepairOrComplainActivity.class,
                intent(ReleaseRepairOrComplainActivity.class).putExtra("key_is_release_repair", true), 300);
        ((EditText) form.findViewById(R.id.ed_description_activity_release_repair_or_complain)).setText("门铃坏了");
        tap(form, R.id.id_addr);
        answer(form, next(form), Activity.RESULT_OK, new Intent().putExtra("ADDR", address()));
        tap(form, R.id.container_expect_time_activity_release_repair_or_complain);
        // Month and day wheels at index 0, with the year left as it starts, give a time before
        // now.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_month_date_picker)).setCurrentItem(0);
        ((WheelView) dialog.findViewById(R.id.wheel_day_date_picker)).setCurrentItem(0);
        dialog.findViewById(R.id.tv_ok_date_picker).performClick();
        assertEquals("报修时间请晚于当前时间", toast());
        assertFalse(form.findViewById(R.id.tv_save_action_bar_top).isEnabled());
    }

    /** Switching the background picture keeps the photos the form holds. */
    @Test
    public void switchingTheBackgroundKeepsThePhotos() throws Exception {
        ReleaseRepairOrComplainActivity form = open(ReleaseRepairOrComplainActivity.class,
                intent(ReleaseRepairOrComplainActivity.class).putExtra("key_is_release_repair", true), 300);
        addPhoto(form, form.findViewById(R.id.iv_take_pic_activity_release_repair_or_complain));
        // Switching the background between the two photos must not drop the first one.
        // iv_take_pic3 appears only when the earlier slots are filled.
        tap(form, R.id.iv_switch_background_activity_release_repair_or_complain);
        addPhoto(form, form.findViewById(R.id.iv_take_pic2));
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_take_pic3).getVisibility());
    }

    /** The server's buttons drive the detail: confirm the finished repair, then rate it. */
    @Test
    public void confirmingAFinishedRepairLeadsToRating() throws Exception {
        // INC1002 is a finished repair. Its button first reads 确认完成. After the confirm it sets
        // result_refresh_repair_list and changes to 去评价, and a second tap starts rating with SUBID
        // and BUSID. Result code 1 is the code RepairCommentActivity sets after a rating, and it
        // closes the detail.
        RepairDetailNewActivity detail = open(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class).putExtra("key_incidentinfo_repair", "INC1002"), 1500);
        assertEquals("确认完成", text(detail, R.id.btn_cancel_order));
        tap(detail, R.id.btn_cancel_order);
        StartApp.run(1500);
        assertEquals("已确认完成", toast());
        assertTrue(result(detail).getBooleanExtra("result_refresh_repair_list", false));
        assertEquals("去评价", text(detail, R.id.btn_cancel_order));

        tap(detail, R.id.btn_cancel_order);
        Intent rate = next(detail);
        assertEquals(RepairCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("INC1002", rate.getStringExtra("SUBID"));
        assertEquals("BUS_REPAIR", rate.getStringExtra("BUSID"));
        answer(detail, rate, 1, null);
        assertTrue(detail.isFinishing());
    }

    /** A repair with a fee opens payment; unpaid, the detail stays open. */
    @Test
    public void repairFeeGoesToPaymentAndStaysUnpaid() throws Exception {
        // INC1005 carries a fee of 50.00, passed to payment as a string. result_pay_complete false
        // leaves the detail open.
        RepairDetailNewActivity detail = open(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class).putExtra("key_incidentinfo_repair", "INC1005"), 1500);
        assertEquals("去支付", text(detail, R.id.btn_cancel_order));
        tap(detail, R.id.btn_cancel_order);
        Intent pay = next(detail);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50.00", pay.getStringExtra("key_payment_pay_money"));
        answer(detail, pay, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", false));
        assertFalse(detail.isFinishing());
    }

    /** An untaken repair can be withdrawn after the user confirms it. */
    @Test
    public void openRepairIsCancelledAfterConfirmation() throws Exception {
        RepairDetailNewActivity detail = open(RepairDetailNewActivity.class,
                intent(RepairDetailNewActivity.class).putExtra("key_incidentinfo_repair", "INC1001"), 1500);
        assertEquals("取消", text(detail, R.id.btn_cancel_order));
        // Cancelling asks for confirmation first, so the dialog's 确定 is pressed before the server
        // call. Afterwards the whole operation bar is hidden.
        tap(detail, R.id.btn_cancel_order);
        press("确定");
        StartApp.run(1500);
        assertEquals("订单已取消", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operation).getVisibility());
    }

    /** The older detail screen shows confirm for my finished repair, then rating. */
    @Test
    public void olderDetailConfirmsThenOffersRating() throws Exception {
        // Only subId is set; the older screen loads the rest. The confirm button is shown first,
        // and the comment button appears after the confirm succeeds.
        RetRepairList.IncidentInfo info = new RetRepairList.IncidentInfo();
        info.setSubId("INC1003");
        RepairYgxyDetailActivity detail = open(RepairYgxyDetailActivity.class,
                intent(RepairYgxyDetailActivity.class).putExtra("key_incidentinfo_repair", info), 1500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_confirm_receive_order).getVisibility());
        tap(detail, R.id.btn_confirm_receive_order);
        StartApp.run(1500);
        assertEquals("确认成功", toast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_comment).getVisibility());
        tap(detail, R.id.btn_comment);
        assertEquals("INC1003", next(detail).getStringExtra("SUBID"));
    }

    /** The legacy detail screen loads the repair it is given. */
    @Test
    public void legacyDetailShowsTheRepair() throws Exception {
        RetRepairList.IncidentInfo info = new RetRepairList.IncidentInfo();
        info.setSubId("INC1001");
        RepairDetailActivity detail = open(RepairDetailActivity.class,
                intent(RepairDetailActivity.class).putExtra("key_incidentinfo_repair", info), 1500);
        // Once loading ends, the content container shows, the loading view is hidden and the list
        // holds at least one item.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ui_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading_status).getVisibility());
        assertTrue(list(detail).getAdapter().getItemCount() > 0);
    }

    /** Rating a completed repair with a picture thanks the user; it cannot be rated twice. */
    @Test
    public void ratingACompletedRepairOnce() throws Exception {
        // The rating screen needs the business id, the repair id, the work order and the step,
        // plus the flag for repair mode.
        Intent intent = intent(RepairCommentActivity.class).putExtra("key_is_repair_comment", true)
                .putExtra("BUSID", "BUS_REPAIR").putExtra("SUBID", "INC1004")
                .putExtra("WOID", "WO1004").putExtra("BUSSTEPID", "ST1004");
        RepairCommentActivity rate = open(RepairCommentActivity.class, intent, 1500);
        ListView items = (ListView) rate.findViewById(R.id.list_evaluate_activity_repair_comment);
        // The adapter count includes one head row and one foot row, so subtracting 2 leaves three
        // rating items. The head is position 0 and the foot the last position.
        assertEquals(3, items.getAdapter().getCount() - 2);
        View head = items.getAdapter().getView(0, null, items);
        View foot = items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
        ((EditText) head.findViewById(R.id.tv_rate_activity_subscribe_rate)).setText("修得很好");
        // The counter counts characters: "修得很好" is 4, so it reads 4/500.
        assertEquals("4/500", text(head, R.id.tv_text_counter_activity_subscribe_rate));
        addPhoto(rate, head.findViewById(R.id.iv_pic1_activity_subscribe_rate));
        tap(foot.findViewById(R.id.btn_submit_activity_subscribe_rate));
        StartApp.run(2000);
        assertEquals(rate.getString(R.string.thanks_for_your_comment), toast());
        // A successful rating sets result code 1 and closes the screen. The detail screen's test
        // uses this code.
        assertEquals(1, shadowOf(rate).getResultCode());
        assertTrue(rate.isFinishing());

        // The same intent again reaches the server, which refuses INC1004 because it is already
        // rated. The screen stays open.
        RepairCommentActivity again = open(RepairCommentActivity.class, intent, 1500);
        ListView items2 = (ListView) again.findViewById(R.id.list_evaluate_activity_repair_comment);
        ((EditText) items2.getAdapter().getView(0, null, items2).findViewById(R.id.tv_rate_activity_subscribe_rate)).setText("再评一次");
        tap(items2.getAdapter().getView(items2.getAdapter().getCount() - 1, null, items2).findViewById(R.id.btn_submit_activity_subscribe_rate));
        StartApp.run(1500);
        assertEquals("当前状态不能评价", toast());
        assertFalse(again.isFinishing());
    }
}
