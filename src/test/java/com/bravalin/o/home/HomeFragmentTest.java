package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.project.ChangeProjectActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 home tab (首页): its page, links and bridge jumps, and the project change. */
public class HomeFragmentTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    private HomeActivity home;
    private HomeFragment fragment;

    private WebView openTab() throws Exception {
        home = HomeTests.startHome().get();
        fragment = HomeTests.tab(home, 0, HomeFragment.class);
        ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.web_container);
        // the page is built 600 ms (real time) after the tab's view
        for (int i = 0; i < 30 && container.getChildCount() == 0; i++) {
            StartApp.run(500);
        }
        return (WebView) container.getChildAt(0);
    }

    /** What the page does when it calls the bridge handler goToUrl. */
    private static void pageCallsGoToUrl(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "goToUrl", json, "");
        StartApp.run(3000);
    }

    /** The home page loads from the server with the session's token and project. */
    @Test
    public void loadsHomePageWithTokenAndProject() throws Exception {
        WebView web = openTab();

        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ConfigUtils.SERVER_HTML + "?"));
        assertTrue(url, url.contains("token=" + CacheUtils.getToken()));
        assertTrue(url, url.contains("pid=A0501"));
    }

    /** A link of the page to another address opens the detail page with it. */
    @Test
    public void linkOpensDetailPage() throws Exception {
        WebView web = openTab();
        String link = ConfigUtils.SERVER_HOME_HTML + "/news/1.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent next = Screens.next(home);

        assertEquals(HtmlDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("key_home_detail_url"));
    }

    /** The page's open-door jump passes the identity round trip and opens the pass code. */
    @Test
    public void bridgeOpenDoorOpensPassCode() throws Exception {
        WebView web = openTab();
        pageCallsGoToUrl(web, "{\"url\":\"\",\"type\":\"gotoOpenDoor\",\"id\":\"\",\"jump\":\"1\"}");

        assertEquals(PassCodeActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    /** A project picked in the change screen becomes the project and reloads the page. */
    @Test
    public void changedProjectIsTaken() throws Exception {
        openTab();
        Button project = (Button) fragment.getView().findViewById(R.id.btn_save);
        assertEquals("滨海花园", project.getText().toString());
        project.performClick();
        Intent request = Screens.next(home);
        assertEquals(ChangeProjectActivity.class.getName(), request.getComponent().getClassName());

        Intent result = new Intent();
        result.putExtra("key_project_id", "A0502");
        result.putExtra("key_project_name", "科技园大厦");
        Screens.answer(home, request, Activity.RESULT_OK, result);
        StartApp.run(6000);

        assertEquals("A0502", CacheUtils.getProjectId());
        assertEquals("科技园大厦", project.getText().toString());
        ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.web_container);
        assertTrue(shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl().contains("pid=A0502"));
    }
}
