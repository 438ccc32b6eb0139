/*
 * Checks how LoginModel keeps a session. With no network, a login succeeds offline and keeps the
 * cached token, and a connectivity broadcast once the network is back renews the login and posts
 * the network-connected-and-login-success HomeRefreshEvent. A second test changes the token on the
 * test server so the app's token no longer matches, then submits a parking payment. It expects a
 * return to LoginActivity, a timeout toast and a reset login. onEvent receives events only between
 * register and unregister.
 */
package com.bravalin.o.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.parking.ParkingPayActivity;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keeping the session: offline login, re-login when the network returns, expired login. */
public class LoginSessionTest extends Screens {

    /**
     * Event types received while this test is registered with EventBus.
     */
    private final List<String> events = new ArrayList<String>();

    public void onEvent(HomeRefreshEvent event) {
        events.add(event.getEventType());
    }

    /**
     * Makes a connected Wi-Fi network active on Robolectric's ConnectivityManager shadow, or sets
     * no network at all.
     */
    private static void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void withoutNetworkLoginIsOfflineAndRenewedWhenTheNetworkReturns() throws Exception {
        StartApp.login();
        String token = CacheUtils.getToken();
        // Logs out first, so the next login starts with no session.
        LoginModel.getInstance().logout();
        network(false);
        LoginModel.getInstance().login(StartApp.ACCOUNT, StartApp.PASSWORD);
        assertTrue(LoginModel.getInstance().isOfflineLogin());
        // the stored login keeps the session's data while offline
        assertEquals(token, CacheUtils.getToken());

        EventBus.getDefault().register(this);
        try {
            network(true);
            // Sends the connectivity change broadcast by hand once the network is restored.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StartApp.run(1500);
            assertTrue(LoginModel.getInstance().isLogin());
            assertTrue(events.contains(HomeRefreshEvent.TYPE_NETWORK_CONNECTED_AND_LOGIN_SUCCESS));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void expiredLoginOnAScreenGoesBackToLoginWithANotice() throws Exception {
        StartApp.login();
        CacheUtils.setProjectId("A0501");
        // Changes the server-side token under CoreState's lock, so the token the app holds no
        // longer matches.
        synchronized (CoreState.lock()) {
            CoreState.account(StartApp.ACCOUNT).addProperty("token", "tok-renewed");
        }
        try {
            ParkingPayActivity parking = Screens.open(ParkingPayActivity.class, new Intent(), 1500);
            ((android.widget.TextView) parking.findViewById(com.bravalin.o.R.id.tv_car_code)).setText("粤");
            ((android.widget.EditText) parking.findViewById(com.bravalin.o.R.id.et_car_no)).setText("B12345");
            // Submitting the plate makes a server call with the old token.
            parking.findViewById(com.bravalin.o.R.id.btn_submit).performClick();
            StartApp.run(1500);
            Intent next = Screens.next(parking);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(parking.isFinishing());
            assertTrue(LoginModel.getInstance().isNone());

            LoginActivity login = Screens.open(LoginActivity.class, next, 800);
            assertEquals("登录超时，请重新登录!", Screens.toast());
        } finally {
            // Puts the app's cached token back on the server account, even when an assertion
            // failed.
            synchronized (CoreState.lock()) {
                CoreState.account(StartApp.ACCOUNT).addProperty("token", CacheUtils.getToken());
            }
        }
    }
}
