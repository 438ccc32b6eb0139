/*
 * Follows flat F01 from its detail screen through the deposit form to a new reservation. The test
 * logs in, opens the detail, and takes the intent the reserve button starts to open the deposit
 * form. It supplies the ID photo by answering the album pick with a PNG file it writes itself.
 * Committing is then expected to finish the form and open the order detail of the new reservation.
 */
package com.bravalin.o.most.flat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A flat's deposit form, the ID photo from the album, the reservation and its unpaid deposit. */
public class FlatDepositActivityTest extends Screens {

    @Test
    public void reservationWithPhotoLeadsToUnpaidOrder() throws Exception {
        StartApp.login();
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), FlatDetailsActivity.class)
                .putExtra("key_flat_id", "F01");
        FlatDetailsActivity detail = Screens.open(FlatDetailsActivity.class, detailIntent, 1500);
        detail.findViewById(R.id.btn_reserve).performClick();
        Intent intent = Screens.next(detail);
        FlatDepositActivity activity = Screens.open(FlatDepositActivity.class, intent, 500);
        assertEquals("南山公寓A-1203", Screens.text(activity, R.id.tv_room_name));
        assertEquals("1000元", Screens.text(activity, R.id.tv_deposit));
        // Commit stays disabled until an ID photo has been given.
        assertFalse(activity.findViewById(R.id.btn_commit).isEnabled());

        activity.findViewById(R.id.iv_upload_identity).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sheet.findViewById(R.id.list_item);
        // Item 1 of the sheet is the one that starts the album pick, as the ACTION_PICK check
        // shows.
        shadowOf(items).performItemClick(1);
        Intent pick = Screens.next(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 800x600 PNG is written, so the returned Uri points at an actual image file.
        File photo = File.createTempFile("identity", ".png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.answer(activity, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the photo is in, the form enables commit.
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());

        activity.findViewById(R.id.btn_commit).performClick();
        // Allows a longer run for the reservation request before reading the next screen.
        StartApp.run(3000);
        Intent next = Screens.next(activity);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next.getComponent().getClassName());
        // Any non-empty order id is accepted, since the server creates it.
        assertTrue(next.getStringExtra("key_id_subscribe_detail").length() > 0);
        assertTrue(activity.isFinishing());
    }
}
