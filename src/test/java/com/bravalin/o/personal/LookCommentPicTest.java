/*
 * Robolectric test that opens LookCommentPicActivity with a comma-separated list of thumbnail URLs
 * and a start index. It checks the pager position, the page label, and that a fragment was given
 * the large-size URL of the chosen picture.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture viewer opens on the tapped picture, in its large size. */
public class LookCommentPicTest extends Screens {

    @Test
    public void opensTappedPictureLarge() throws Exception {
        StartApp.prepare();
        Intent intent = new Intent();
        intent.putExtra("key_image_path_comment",
                "http://127.0.0.1/img/thumbnail/a.jpg,http://127.0.0.1/img/thumbnail/b.jpg,http://127.0.0.1/img/thumbnail/c.jpg");
        intent.putExtra("key_image_index_comment", 1);
        LookCommentPicActivity a = Screens.open(LookCommentPicActivity.class, intent);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_activity_look_comment_pic);
        assertEquals(1, pager.getCurrentItem());
        // Index 1 of three paths is shown as "2/3" because the label counts from one.
        assertEquals("2/3", Screens.text(a, R.id.tv_page_index));
        boolean large = false;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            String path = f instanceof LookCommentPicFragment
                    ? f.getArguments().getString("key_image_path_look_comment_pic") : null;
            // The fragment for b.jpg receives its path with the thumbnail segment replaced by
            // large. Only the argument is checked.
            if ("http://127.0.0.1/img/large/b.jpg".equals(path)) {
                large = true;
            }
        }
        assertTrue(large);
    }
}
