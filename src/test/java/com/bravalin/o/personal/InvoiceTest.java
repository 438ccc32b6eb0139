/*
 * Robolectric tests for the invoice title screens against the local server. When started with
 * key_pick_invoice, InvoiceActivity returns either a tapped title or "no invoice" to its caller.
 * InvoiceAddActivity adds, edits or deletes a single title; it is opened as a child of the list,
 * and Screens.back returns control to the list. Changes are stored on the server, so the server is
 * stopped after every test to restore the seeded titles.
 */
package com.bravalin.o.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoice titles list and pick ("no invoice" too); add, edit, delete a title. */
public class InvoiceTest extends Screens {

    /** Each test starts from the seeded server data. */
    @After
    public void freshServer() {
        StartApp.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        StartApp.login();
    }

    private static RecyclerView list(Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_invoice)).getRefreshableView();
    }

    /**
     * key_pick_invoice set to true puts the screen in pick mode, where tapping a row finishes the
     * screen with that title as its result.
     */
    private static InvoiceActivity openPick() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("key_pick_invoice", true);
        return Screens.open(InvoiceActivity.class, intent);
    }

    /** In pick mode (as an order opens it) the tapped title goes back. */
    @Test
    public void pickReturnsTappedTitle() throws Exception {
        InvoiceActivity a = openPick();
        assertEquals(Arrays.asList("张伟", "腾达科技有限公司"), Screens.texts(list(a), R.id.tv_name));
        Screens.tap(list(a), 1, R.id.id_container);
        assertTrue(a.isFinishing());
        RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo)
                Screens.result(a).getSerializableExtra("key_invoice_info");
        // Row 1 is the company title, which has invoice type "2".
        assertEquals("2", info.getInvoiceType());
    }

    /** "no invoice" answers OK without a title. */
    @Test
    public void noInvoiceReturnsWithoutTitle() throws Exception {
        InvoiceActivity a = openPick();
        a.findViewById(R.id.id_none).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // RESULT_OK with no result intent at all is how "no invoice" differs from a picked title.
        assertNull(Screens.result(a));
    }

    /** A company title (type switched from 个人 to 公司) is added to the list. */
    @Test
    public void addCompanyTitle() throws Exception {
        InvoiceActivity a = Screens.open(InvoiceActivity.class);
        a.findViewById(R.id.tv_add).performClick();
        InvoiceAddActivity add = Screens.child(a, InvoiceAddActivity.class);
        // A new title starts as 个人, and one click on the type row switches it to 公司.
        assertEquals("个人", Screens.text(add, R.id.tv_type));
        add.findViewById(R.id.id_type).performClick();
        assertEquals("公司", Screens.text(add, R.id.tv_type));
        ((EditText) add.findViewById(R.id.tv_name)).setText("星河设计有限公司");
        add.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("新增成功", Screens.toast());
        Screens.back(a, add);
        assertTrue(Screens.texts(list(a), R.id.tv_name).contains("星河设计有限公司"));
        StartApp.run(600);
        // picked, it keeps its company type
        Intent intent = new Intent();
        intent.putExtra("key_pick_invoice", true);
        InvoiceActivity pick = Screens.open(InvoiceActivity.class, intent);
        // The added title comes third, after the two seeded ones, so row 2 is tapped.
        Screens.tap(list(pick), 2, R.id.id_container);
        RetInvoice.InvoiceInfo info = (RetInvoice.InvoiceInfo)
                Screens.result(pick).getSerializableExtra("key_invoice_info");
        assertEquals("2", info.getInvoiceType());
        // The picked title carries type "2" and, in invoiceName, the type label 公司 rather than the
        // name typed in.
        assertEquals("公司", info.getInvoiceName());
    }

    /** An edited title changes in the list; a deleted one leaves it. */
    @Test
    public void editThenDeleteTitle() throws Exception {
        InvoiceActivity a = Screens.open(InvoiceActivity.class);
        // The modify icon of row 1 opens the same add screen, filled with that title in et_modify.
        Screens.tap(list(a), 1, R.id.iv_modify);
        InvoiceAddActivity edit = Screens.child(a, InvoiceAddActivity.class);
        assertEquals("腾达科技有限公司", ((EditText) edit.findViewById(R.id.et_modify)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_modify)).setText("腾达科技股份有限公司");
        edit.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("修改成功", Screens.toast());
        Screens.back(a, edit);
        assertEquals("腾达科技股份有限公司", Screens.texts(list(a), R.id.tv_name).get(1));

        StartApp.run(600);
        Screens.tap(list(a), 0, R.id.iv_modify);
        InvoiceAddActivity del = Screens.child(a, InvoiceAddActivity.class);
        // On the add screen opened for editing, btn_save deletes the title; the confirming toast
        // is 删除成功.
        del.findViewById(R.id.btn_save).performClick();
        StartApp.run(1500);
        assertEquals("删除成功", Screens.toast());
        Screens.back(a, del);
        assertFalse(Screens.texts(list(a), R.id.tv_name).contains("张伟"));
    }
}
