/*
 * Activity-scoped injection component that builds on ApplicationComponent and ActivityModule and
 * exposes the Activity to components that depend on it.
 */
package com.bravalin.o.di.components;

import android.app.Activity;

import com.bravalin.o.di.PerActivity;
import com.bravalin.o.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = { ActivityModule.class })
public interface ActivityComponet {
  //Exposed to sub-graphs.
  Activity activity();
}
