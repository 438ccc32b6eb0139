/*
 * Robolectric tests of the shipping address list, in pick mode and in normal mode, and of the
 * add/edit screen it opens, run against the test server that `login` starts and `stopServer`
 * stops. Rows are read and tapped through the `RecyclerView` inside the pull-to-refresh wrapper.
 * Editing goes through `ShippingAddressAddActivity`, and adding also passes through
 * `ChooseAddrActivity`. Each child is closed with `Screens.back` before the list is checked again.
 * The delete test counts `FoodOrderEvent` delete events on the default `EventBus` through a
 * listener it registers and removes.
 */
package com.bravalin.o.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.most.food.ChooseAddrActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shipping addresses list and pick; add, edit, delete an address. */
public class ShippingAddressTest extends Screens {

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
        // Unwraps the pull-to-refresh view to reach the `RecyclerView` that holds the address
        // rows, so `Screens.texts` and `Screens.tap` can work on it.
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_addr)).getRefreshableView();
    }

    /** In pick mode (as the food order opens it) the tapped address goes back. */
    @Test
    public void pickReturnsTappedAddress() throws Exception {
        Intent intent = new Intent();
        // With "key_pick_address" set to true, a tap on a row returns that address instead of
        // opening it for editing.
        intent.putExtra("key_pick_address", true);
        ShippingAddressActivity a = Screens.open(ShippingAddressActivity.class, intent);
        assertTrue(Screens.texts(list(a), R.id.tv_addr).contains("收货地址：科技园大厦A座1201"));
        // Row 1 is tapped on its container; its seeded address belongs to project A0502, which the
        // result must carry.
        Screens.tap(list(a), 1, R.id.id_container);
        assertTrue(a.isFinishing());
        RetShippingAddress.ShippingAddressInfo info = (RetShippingAddress.ShippingAddressInfo)
                Screens.result(a).getSerializableExtra("key_address_info");
        assertEquals("A0502", info.getProjectId());
    }

    /** Name and phone come from the login, the address from the project tree; saved in the list. */
    @Test
    public void addAddressChosenFromProjectTree() throws Exception {
        // the project the home hub has chosen for the session
        CacheUtils.setProjectId("A0501");
        CacheUtils.setProjectName("滨海花园");
        ShippingAddressActivity a = Screens.open(ShippingAddressActivity.class);
        a.findViewById(R.id.tv_add).performClick();
        ShippingAddressAddActivity add = Screens.child(a, ShippingAddressAddActivity.class);
        assertEquals(CacheUtils.getLoginInfo().getTel(),
                ((EditText) add.findViewById(R.id.et_guest_phone)).getText().toString());
        // Save starts disabled, because no address has been chosen yet.
        assertFalse(add.findViewById(R.id.btn_ok).isEnabled());
        add.findViewById(R.id.id_address).performClick();
        ChooseAddrActivity choose = Screens.child(add, ChooseAddrActivity.class);
        StartApp.run(1500);
        ListView lv = (ListView) choose.findViewById(R.id.list_activity_choose_addr);
        // Two clicks at position 0 go two levels down the project tree; the chooser is expected to
        // be finishing only after the second.
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        Screens.back(add, choose);
        String shown = Screens.text(add, R.id.tv_address);
        // The shown text is passed as the failure message, so a mismatch prints what the chooser
        // produced.
        assertTrue(shown, shown.startsWith("滨海花园"));
        assertTrue(add.findViewById(R.id.btn_ok).isEnabled());
        add.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("新增成功", Screens.toast());
        Screens.back(a, add);
        // The new address is expected as the third row (index 2), with the list's "收货地址：" prefix
        // in front of the text the add screen showed.
        assertEquals("收货地址：" + shown, Screens.texts(list(a), R.id.tv_addr).get(2));
    }

    /** Rule: a phone that is no mobile number is refused before any call. */
    @Test
    public void wrongPhoneIsRefused() throws Exception {
        ShippingAddressActivity a = Screens.open(ShippingAddressActivity.class);
        Screens.tap(list(a), 0, R.id.iv_modify);
        ShippingAddressAddActivity edit = Screens.child(a, ShippingAddressAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_guest_phone)).setText("12345");
        edit.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1000);
        assertEquals("请输入正确手机号码!", Screens.toast());
        assertFalse(edit.isFinishing());
    }

    /** Receives the delete event that an open food order listens for. */
    public static class Listener {
        /**
         * Collects every `FoodOrderEvent` posted while it is registered; the test counts them
         * afterwards.
         */
        final List<FoodOrderEvent> events = new ArrayList<FoodOrderEvent>();

        /**
         * The greenrobot `EventBus` of this package finds handlers by the public method name
         * `onEvent` and the type of its parameter.
         */
        public void onEvent(FoodOrderEvent e) {
            events.add(e);
        }
    }

    /** An edited name keeps the address; a deleted address leaves the list and is announced. */
    @Test
    public void editThenDeleteAddress() throws Exception {
        ShippingAddressActivity a = Screens.open(ShippingAddressActivity.class);
        Screens.tap(list(a), 0, R.id.iv_modify);
        ShippingAddressAddActivity edit = Screens.child(a, ShippingAddressAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_guest_name)).setText("张先生");
        edit.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("修改成功", Screens.toast());
        Screens.back(a, edit);
        // Only the name was changed, so row 0 must show the new name and still its old address.
        assertEquals("张先生", Screens.texts(list(a), R.id.tv_name).get(0));
        assertEquals("收货地址：滨海花园1栋1单元101", Screens.texts(list(a), R.id.tv_addr).get(0));

        Listener listener = new Listener();
        // Registering before the delete is needed, because events posted earlier are not delivered
        // to this listener.
        EventBus.getDefault().register(listener);
        try {
            StartApp.run(600);
            Screens.tap(list(a), 0, R.id.iv_modify);
            ShippingAddressAddActivity del = Screens.child(a, ShippingAddressAddActivity.class);
            // On the edit screen `btn_save` deletes the address, which the "删除成功" toast confirms.
            del.findViewById(R.id.btn_save).performClick();
            StartApp.run(1500);
            assertEquals("删除成功", Screens.toast());
            Screens.back(a, del);
            assertFalse(Screens.texts(list(a), R.id.tv_name).contains("张先生"));
            // EventBus is shared with screens other tests left open, so count only the delete events
            int deletes = 0;
            for (FoodOrderEvent e : listener.events) {
                deletes += e.isDeleteAddressEvent() ? 1 : 0;
            }
            // Exactly one delete event must be posted, neither none nor a repeat.
            assertEquals(1, deletes);
        } finally {
            // Unregistering in `finally` keeps a failed assertion from leaving this listener on
            // the shared default bus.
            EventBus.getDefault().unregister(listener);
        }
    }
}
