/*
 * Application-wide singleton component built from ApplicationModule. It injects
 * BaseSwipBackAppCompatActivity and exposes the context, both executor types, Gson and the notice
 * repository, so activity-scoped components that declare it as a dependency can use them.
 */
package com.bravalin.o.di.components;

import android.content.Context;

import com.google.gson.Gson;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.di.modules.ApplicationModule;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
  void inject(BaseSwipBackAppCompatActivity baseSwipBackAppCompatActivity);
  Context context();
  ThreadExecutor threadExecutor();
  PostExecutionThread postExecutionThread();
  Gson gson();
  NoticeRepository noticeRepository();
}
