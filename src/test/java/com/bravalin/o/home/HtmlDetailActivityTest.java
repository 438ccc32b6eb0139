/*
 * Starts the three web screens of home, each after logging in, and reads the address last loaded
 * into the WebView found in the window's view tree. The detail test then calls the page bridge's
 * goBack handler through reflection and expects the screen to be finishing.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.webkit.WebView;

import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.HtmlUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of home: detail (with bridge), plain page, and apply for service. */
public class HtmlDetailActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /** The detail page loads the given address; the page's goBack closes it. */
    @Test
    public void detailLoadsUrlAndPageClosesIt() throws Exception {
        StartApp.login();
        String url = ConfigUtils.SERVER_HOME_HTML + "/news/1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlDetailActivity.class);
        intent.putExtra("key_home_detail_url", url);
        // Building through HomeTests registers the controller, so closeAll ends the screen after
        // the test.
        HtmlDetailActivity activity = HomeTests.build(HtmlDetailActivity.class, intent).get();
        StartApp.run(1000);
        // The WebView is looked up in the window's views rather than by id.
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is the object the screen registered under AndroidBridge; send is found on its
        // runtime class, made accessible and called as the page would call it, with the handler
        // name goBack and empty second and third arguments.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "goBack", "", "");
        StartApp.run(500);
        // isFinishing shows finish was called; the activity itself is destroyed only by closeAll.
        assertTrue(activity.isFinishing());
    }

    /** The plain page (my service) loads the given address. */
    @Test
    public void htmlPageLoadsUrl() throws Exception {
        StartApp.login();
        // The expected address comes from HtmlUtils, the same value the personal tab's service
        // entry is checked against.
        String url = HtmlUtils.getServiceUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class);
        intent.putExtra("key_home_detail_url", url);
        HtmlActivity activity = HomeTests.build(HtmlActivity.class, intent).get();
        StartApp.run(1000);

        assertEquals(url, shadowOf(Screens.find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** Applying for property service loads the service list page of the project. */
    @Test
    public void applyServiceLoadsServiceList() throws Exception {
        StartApp.login();
        // No address extra is passed: this screen builds its own.
        ApplyServiceActivity activity = HomeTests.build(ApplyServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyServiceActivity.class)).get();
        StartApp.run(1000);

        String url = shadowOf(Screens.find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Only the part up to token= is checked, so the token value and any later parameters may
        // vary.
        assertTrue(url, url.startsWith(ConfigUtils.SERVER_HOME_HTML + "/Pages/Pro/prolist.html?token="));
    }
}
