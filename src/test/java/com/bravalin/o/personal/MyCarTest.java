/*
 * Robolectric tests for the car screens against the local server. MyCarActivity lists cars and,
 * when given key_pick_car, returns a tapped car. MyCarAddActivity adds, edits or deletes a car,
 * and MyCarProvinceCodeActivity picks a plate prefix in two grid steps. Child screens are reached
 * with Screens.child and their results are passed back with Screens.back. Server writes change the
 * seeded cars, so the server is stopped after every test.
 */
package com.bravalin.o.personal;

import com.bravalin.o.Screens;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetMyCar;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars list and pick; add, edit, delete a car; plate prefix picker. */
public class MyCarTest extends Screens {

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
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_car)).getRefreshableView();
    }

    /**
     * Clicks a grid cell by position with a null view; callers then check whether the picker
     * finished.
     */
    private static void pick(Activity codes, int position) throws Exception {
        GridView grid = (GridView) codes.findViewById(R.id.gridview);
        grid.performItemClick(null, position, 0);
        StartApp.run(200);
    }

    /** In pick mode (as the parking fee screen opens it) a tapped car goes back; outside it, a tap does nothing. */
    @Test
    public void pickReturnsTappedCar() throws Exception {
        MyCarActivity carList = Screens.open(MyCarActivity.class);
        Screens.tap(list(carList), 0, R.id.id_container);
        // Without the pick flag, the tap leaves the list open.
        assertFalse(carList.isFinishing());

        Intent intent = new Intent();
        intent.putExtra("key_pick_car", true);
        MyCarActivity a = Screens.open(MyCarActivity.class, intent);
        // Rows show the prefix and number joined, while the returned CarInfo holds only the
        // number: row 1, 粤BA8K88, gives carNo A8K88.
        assertEquals(Arrays.asList("粤B12345", "粤BA8K88"), Screens.texts(list(a), R.id.tv_car_no));
        Screens.tap(list(a), 1, R.id.id_container);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        RetMyCar.CarInfo car = (RetMyCar.CarInfo) Screens.result(a).getSerializableExtra("key_car_info");
        assertEquals("A8K88", car.getCarNo());
    }

    /** A car added with a picked prefix (province, then letter) appears in the list. */
    @Test
    public void addCarWithPickedPrefix() throws Exception {
        MyCarActivity a = Screens.open(MyCarActivity.class);
        a.findViewById(R.id.tv_add).performClick();
        MyCarAddActivity add = Screens.child(a, MyCarAddActivity.class);
        // A new car starts with prefix 粤B, and the OK button is disabled while the number is
        // empty.
        assertEquals("粤B", Screens.text(add, R.id.tv_code));
        assertFalse(add.findViewById(R.id.btn_ok).isEnabled());
        add.findViewById(R.id.tv_code).performClick();
        MyCarProvinceCodeActivity codes = Screens.child(add, MyCarProvinceCodeActivity.class);
        pick(codes, 0);
        assertFalse(codes.isFinishing());
        // The first pick chooses the province and keeps the picker open; the second chooses the
        // letter and finishes it. Position 0 in each grid gives 京, then A, hence 京A.
        pick(codes, 0);
        assertTrue(codes.isFinishing());
        Screens.back(add, codes);
        assertEquals("京A", Screens.text(add, R.id.tv_code));
        ((EditText) add.findViewById(R.id.tv_no)).setText("66666");
        add.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("新增成功", Screens.toast());
        Screens.back(a, add);
        assertTrue(Screens.texts(list(a), R.id.tv_car_no).contains("京A66666"));
    }

    /** Rule: "港澳" is a whole prefix, returned without a letter step. */
    @Test
    public void hongKongMacauPrefixNeedsNoLetter() throws Exception {
        MyCarProvinceCodeActivity codes = Screens.open(MyCarProvinceCodeActivity.class);
        GridView grid = (GridView) codes.findViewById(R.id.gridview);
        // 港澳 is the last cell of the province grid.
        pick(codes, grid.getAdapter().getCount() - 1);
        assertTrue(codes.isFinishing());
        assertEquals("港澳", Screens.result(codes).getStringExtra("key_car_code"));
    }

    /** Editing a car changes it in the list; deleting removes it. */
    @Test
    public void editThenDeleteCar() throws Exception {
        MyCarActivity a = Screens.open(MyCarActivity.class);
        // Row 0's modify icon opens the add screen in edit mode with only the number, 12345, in
        // tv_no; the prefix 粤B is shown apart.
        Screens.tap(list(a), 0, R.id.iv_modify);
        MyCarAddActivity edit = Screens.child(a, MyCarAddActivity.class);
        assertEquals("12345", ((EditText) edit.findViewById(R.id.tv_no)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_no)).setText("54321");
        edit.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        assertEquals("修改成功", Screens.toast());
        Screens.back(a, edit);
        // The edited car keeps its place at row 0.
        assertEquals("粤B54321", Screens.texts(list(a), R.id.tv_car_no).get(0));

        StartApp.run(600);
        Screens.tap(list(a), 0, R.id.iv_modify);
        MyCarAddActivity del = Screens.child(a, MyCarAddActivity.class);
        // On the add screen opened for editing, btn_save deletes the car.
        del.findViewById(R.id.btn_save).performClick();
        StartApp.run(1500);
        assertEquals("删除成功", Screens.toast());
        Screens.back(a, del);
        assertFalse(Screens.texts(list(a), R.id.tv_car_no).contains("粤B54321"));
    }

    /** An expired login ("10000") while saving ends the session and opens the login screen. */
    @Test
    public void expiredLoginWhileSavingOpensLogin() throws Exception {
        // key_add_car opens the add screen directly, without going through the list.
        Intent intent = new Intent();
        intent.putExtra("key_add_car", true);
        MyCarAddActivity add = Screens.open(MyCarAddActivity.class, intent);
        // Changing the account's stored token in CoreState makes the save get the expired-login
        // answer.
        CoreState.account(StartApp.ACCOUNT).addProperty("token", "expired");
        ((EditText) add.findViewById(R.id.tv_no)).setText("77777");
        add.findViewById(R.id.btn_ok).performClick();
        StartApp.run(1500);
        Intent next = Screens.next(add);
        assertEquals(com.bravalin.o.login.LoginActivity.class.getName(), next.getComponent().getClassName());
        // The end of the session is checked three ways: the flag on the login intent, the add
        // screen finishing, and LoginModel's state.
        assertTrue(next.getBooleanExtra("error_login_time_out", false));
        assertTrue(add.isFinishing());
        assertFalse(com.bravalin.o.models.LoginModel.getInstance().isLogin());
    }
}
