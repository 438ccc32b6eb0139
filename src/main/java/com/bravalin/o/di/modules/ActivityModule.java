/*
 * Holds the one Activity given at construction and returns that same instance to the graph, marked
 * @PerActivity, whenever an Activity is asked for.
 */
package com.bravalin.o.di.modules;

import android.app.Activity;

import com.bravalin.o.di.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Exposes the activity to the activity-scoped graphs.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}
