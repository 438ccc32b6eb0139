package com.bravalin.o;

import com.bravalin.o.guide.GuideActivity1;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** MAIN-1: a fresh install with no stored account goes from the splash to the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void freshInstallGoesFromSplashToGuide() throws Exception {
        assertEquals(GuideActivity1.class, StartApp.start().getClass());
    }
}
