package com.bravalin.o;

import com.bravalin.o.guide.GuideActivity1;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A fresh install with no stored account goes from the splash to the guide. */
public class StartAppTest extends Screens {

    @Test
    public void freshInstallGoesFromSplashToGuide() throws Exception {
        assertEquals(GuideActivity1.class, StartApp.start().getClass());
    }
}
