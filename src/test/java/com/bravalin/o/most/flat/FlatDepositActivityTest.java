package com.bravalin.o.most.flat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.StartApp;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FLAT-1: a flat's deposit form, the ID photo from the album, the reservation and its unpaid deposit. */
@RunWith(RobolectricTestRunner.class)
public class FlatDepositActivityTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void reservationWithPhotoLeadsToUnpaidOrder() throws Exception {
        StartApp.login();
        java.lang.reflect.Field f = com.bravalin.o.utils.Utils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), FlatDetailsActivity.class)
                .putExtra("key_flat_id", "F01");
        FlatDetailsActivity detail = Robolectric.buildActivity(FlatDetailsActivity.class, detailIntent).setup().get();
        StartApp.run(1500);
        detail.findViewById(R.id.btn_reserve).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        FlatDepositActivity activity = Robolectric.buildActivity(FlatDepositActivity.class, intent).setup().get();
        StartApp.run(500);
        assertEquals("南山公寓A-1203", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("1000元", ((TextView) activity.findViewById(R.id.tv_deposit)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_commit).isEnabled());

        activity.findViewById(R.id.iv_upload_identity).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sheet.findViewById(R.id.list_item);
        shadowOf(items).performItemClick(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("identity", ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());

        activity.findViewById(R.id.btn_commit).performClick();
        StartApp.run(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("key_id_subscribe_detail").length() > 0);
        assertTrue(activity.isFinishing());
    }
}
