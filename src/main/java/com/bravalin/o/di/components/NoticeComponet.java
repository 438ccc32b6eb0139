/*
 * Activity-scoped component for the notice screens that combines ActivityModule and NoticeModule
 * on top of ApplicationComponent. It injects NoticeListFragment and exposes the list and details
 * request elements that NoticeModule builds.
 */
package com.bravalin.o.di.components;

import com.bravalin.o.di.PerActivity;
import com.bravalin.o.di.modules.ActivityModule;
import com.bravalin.o.di.modules.NoticeModule;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.notice.NoticeListFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = { ActivityModule.class, NoticeModule.class })
public interface NoticeComponet extends ActivityComponet{
  void inject(NoticeListFragment noticeListFragment);
    NoticeElement noticeElement();
  NoticeDetailsElement noticeDetailsElement();
}
