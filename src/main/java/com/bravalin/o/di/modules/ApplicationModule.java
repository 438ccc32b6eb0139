/*
 * Supplies the application-wide bindings: the Application as the Context, a JobExecutor as the
 * ThreadExecutor, a UIThread as the PostExecutionThread, a Gson, and NoticeRepositoryImp as the
 * NoticeRepository. Each method builds or returns its object directly, and the @Singleton scoping
 * is applied by Dagger, not by these methods.
 */
package com.bravalin.o.di.modules;

import android.app.Application;
import android.content.Context;

import com.bravalin.o.excutor.JobExecutor;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.excutor.UIThread;
import com.bravalin.o.repository.NoticeRepository;
import com.bravalin.o.repository.NoticeRepositoryImp;
import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Objects that live as long as the application: its context, the job executor, the main-thread
 * scheduler, Gson and the notice repository.
 */
@Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        // The injected Context is the application itself, not an activity, so it outlives any
        // screen.
        return application;
    }

    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor() {
        return new JobExecutor();
    }

    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread() {
        return new UIThread();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    NoticeRepository provideNoticeRepository(NoticeRepositoryImp noticeRepositoryImp) {
        return noticeRepositoryImp;
    }
}
