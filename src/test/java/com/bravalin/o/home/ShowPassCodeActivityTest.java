package com.bravalin.o.home;

import android.content.Intent;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start-up pass code, counting down the code's life before the hub. */
public class ShowPassCodeActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    private ShowPassCodeActivity open() throws Exception {
        StartApp.login();
        ShowPassCodeActivity activity = HomeTests.build(ShowPassCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowPassCodeActivity.class)).get();
        StartApp.run(3000);
        return activity;
    }

    /** The pushed active time (60 s) counts down on screen; at its end the hub opens. */
    @Test
    public void countdownEndsInHub() throws Exception {
        ShowPassCodeActivity activity = open();
        TextView count = (TextView) activity.findViewById(R.id.tv_count_down_activity_show_passcode);
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("5"));

        StartApp.run(60000);
        Intent next = Screens.next(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key_show_update_dialog", false));
        assertTrue(activity.isFinishing());
    }

    /** Refresh by hand tells the user the code was renewed. */
    @Test
    public void refreshSaysRenewed() throws Exception {
        ShowPassCodeActivity activity = open();
        activity.findViewById(R.id.btn_refresh).performClick();
        StartApp.run(2000);

        assertEquals("已更新", Screens.toast());
    }
}
