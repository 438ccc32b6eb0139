/*
 * Adds dependency injection on top of BaseNormalAppCompatActivity: after the parent setup,
 * onCreate asks the ApplicationComponent held by MyApplication to inject this activity.
 * getActivityModule builds a new ActivityModule on every call, and addFragment commits one add
 * transaction.
 */
package com.bravalin.o;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravalin.o.app.MyApplication;
import com.bravalin.o.di.components.ApplicationComponent;
import com.bravalin.o.di.modules.ActivityModule;

/**
 * 大多数界面的基类：在 BaseNormalAppCompatActivity 之上接入应用的依赖图
 * （创建时注入，提供 ApplicationComponent 和本界面的 ActivityModule），并可添加碎片。
 */
public class BaseSwipBackAppCompatActivity extends BaseNormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so injected fields are set before any subclass
        // onCreate code that runs after its own super call.
        getApplicationComponent().inject(this);
    }

    /**
     * 把碎片加到容器中
     */
    protected void addFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commit();
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((MyApplication) getApplication()).getApplicationComponent();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
}
