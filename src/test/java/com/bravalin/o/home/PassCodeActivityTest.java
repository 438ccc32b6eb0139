package com.bravalin.o.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ConfigUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The open-door pass code, with the server's push telling of the door reader. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassCodeActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    private static PassCodeActivity open() throws Exception {
        PassCodeActivity activity = HomeTests.build(PassCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassCodeActivity.class)).get();
        StartApp.run(3000);
        return activity;
    }

    /** The text of the QR code on the screen, as a door reader reads it. */
    private static String readQr(PassCodeActivity activity) throws Exception {
        ImageView qr = (ImageView) activity.findViewById(R.id.iv_qrcode_activity_show_passcode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // the screen around the code is white: the reader sees a quiet zone of 20 px
        int w = bitmap.getWidth() + 40;
        int h = bitmap.getHeight() + 40;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        bitmap.getPixels(pixels, 20 * w + 20, w, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        // the bitmap is the bare, upright code: read its modules directly, as a finder-pattern
        // search misreads some codes
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** A door reader of the server replacement takes the code. */
    private static String doorScans(String code) throws Exception {
        String base = ConfigUtils.SERVER_IDENTITY.substring(0, ConfigUtils.SERVER_IDENTITY.lastIndexOf('/'));
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/door/scan").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("passCode=" + URLEncoder.encode(code, "UTF-8") + "&passType=01060405").getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The code on screen opens the door: the push shows the welcome, and the screen closes itself. */
    @Test
    public void doorReadsCodeAndScreenWelcomesAndCloses() throws Exception {
        StartApp.login(StartApp.ACCOUNT, StartApp.PASSWORD);
        PassCodeActivity activity = open();
        assertEquals(60, PassCodeActivity.loadActiveTime(activity));

        String reply = doorScans(readQr(activity));
        assertTrue(reply, reply.contains("\"code\":\"000\""));
        StartApp.run(1500);
        assertEquals("通行成功，欢迎回来",
                Screens.text(activity, R.id.tv_pass_success));
        StartApp.run(3000);
        assertTrue(activity.isFinishing());
    }

    /** An account without an approved pass area is told it has no permission, and gets a new code. */
    @Test
    public void noPermissionShowsDialogAndNewCode() throws Exception {
        StartApp.login("13900139000", "654321");
        PassCodeActivity activity = open();
        String first = readQr(activity);
        // the code is made from the current second: let one pass, so the redrawn code differs
        Thread.sleep(1100);

        doorScans(first);
        // the new code is drawn in the background: wait for it as a user would
        String next = first;
        for (int i = 0; i < 20 && next.equals(first); i++) {
            StartApp.run(500);
            next = readQr(activity);
        }

        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!first.equals(next));
    }

    /** The code's pushed life (60 s) counts down on screen and then closes the screen. */
    @Test
    public void codeLifeCountsDownThenCloses() throws Exception {
        StartApp.login(StartApp.ACCOUNT, StartApp.PASSWORD);
        PassCodeActivity activity = open();
        TextView count = (TextView) activity.findViewById(R.id.tv_count_down_activity_show_passcode);
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("5"));

        StartApp.run(60000);
        assertTrue(activity.isFinishing());
    }

    /** When the session has failed (login refused since), the screen sends the user to log in. */
    @Test
    public void failedSessionGoesToLogin() throws Exception {
        StartApp.login();
        LoginModel.getInstance().logout();
        PassCodeActivity activity = HomeTests.build(PassCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassCodeActivity.class)).get();
        Intent next = Screens.next(activity);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_login_fail_from_main", false));
        assertTrue(activity.isFinishing());
    }
}
