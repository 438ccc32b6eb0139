/*
 * Two checks of the share package: one drives ShareAdapter.shareImg on a bare activity and follows
 * its board dialog through a single tap, the other feeds one page address through several
 * ShareUrlUtil readers. The listener's onError adds each platform name to a list, so the first
 * test can check which platforms reported and how many times.
 */
package com.bravalin.o.share;

import android.app.Activity;
import android.app.Dialog;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The share board and the share links built from a page's address. The share service is a
 * stand-in that is connected to no platform, so every share ends in an error.
 */
public class ShareAdapterTest extends Screens {

    @Test
    public void boardHandsTheShareToThePickedPlatform() throws Exception {
        // A bare Activity set up by Robolectric is enough to host the board dialog.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<String>();
        ShareAdapter.shareImg(a, "停水通知", "本周六停水", "http://127.0.0.1/img/a.png",
                "http://127.0.0.1/a.html", new ShareAdapter.ShareListener() {
                    public void onAuthComplete(String platform, int action) {
                    }

                    public void onAuthError(String platform, int action, String msg) {
                    }

                    public void onAuthCancel(String platform, int action) {
                    }

                    public void onResult(String platform) {
                    }

                    public void onError(String platform, String msg) {
                        errors.add(platform);
                    }

                    public void onCancel(String platform) {
                    }
                });
        // Gives queued main-thread work a turn, so the board is showing before ShadowDialog is
        // asked for the latest dialog.
        StartApp.run(200);
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof ShareBoardDialog);
        assertTrue(board.isShowing());
        // Tapping the first item must both close the board and hand the share to WEIXIN_CIRCLE, as
        // the next two assertions check.
        board.findViewById(R.id.id_share_item_1).performClick();
        StartApp.run(200);
        assertFalse(board.isShowing());
        // Equality with a one-element list means exactly one error, for that platform only; a
        // second callback or another platform fails it.
        assertEquals(java.util.Collections.singletonList("WEIXIN_CIRCLE"), errors);
    }

    @Test
    public void shareLinksComeFromThePageAddress() {
        // The address has a percent-encoded title, a summary with + for a space, and an imgId
        // whose underscores mark dots.
        String page = "/Pages/News/detail.html?id=7&title=%E5%81%9C%E6%B0%B4&summary=a+b&imgId=n_7_png";
        // Only the page name changes, from detail.html to detailw.html; the query is kept as it
        // is.
        assertEquals("/Pages/News/detailw.html?id=7&title=%E5%81%9C%E6%B0%B4&summary=a+b&imgId=n_7_png",
                ShareUrlUtil.getHomeShareUrl(page));
        // Values are form-decoded: %E5%81%9C%E6%B0%B4 gives 停水 and a+b gives "a b".
        assertEquals("停水", ShareUrlUtil.getHomeShareTitle(page));
        assertEquals("a b", ShareUrlUtil.getHomeShareText(page));
        // imgId n_7_png becomes the file n.7.png under SERVER_SHARE.
        assertEquals(ConfigUtils.SERVER_SHARE + "/n.7.png", ShareUrlUtil.getHomeShareImgUrl(page));
        assertEquals(ConfigUtils.SERVER_HOME_HTML + page, ShareUrlUtil.getShareUrl(page));
        // An empty parameter value reads as null, and an address without imgId gives no image
        // address.
        assertNull(ShareUrlUtil.getValueFromUrl("a.html?title=&x=1", "title"));
        assertNull(ShareUrlUtil.getHomeShareImgUrl("a.html?id=1"));
    }
}
