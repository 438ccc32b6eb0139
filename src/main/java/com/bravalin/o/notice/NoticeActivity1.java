/*
 * Hosts NoticeListFragment in fragmentContainer under the notice title and builds a Dagger
 * NoticeComponet from the application component and the activity module. Fragments get that
 * component through getComponet, as NoticeBaseFragment does. The back button finishes the
 * activity.
 */
package com.bravalin.o.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.di.HasComponent;
import com.bravalin.o.di.components.DaggerNoticeComponet;
import com.bravalin.o.di.components.NoticeComponet;

public class NoticeActivity1 extends BaseSwipBackAppCompatActivity implements HasComponent<NoticeComponet> {
    @InjectView(R.id.btn_back)
    Button btnBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.btn_save)
    Button btnSave;

    private NoticeComponet noticeComponet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice1);
        ButterKnife.inject(this);
        initData();
        initView();
        // noticeComponet is assigned only here, after initView has added the fragment, so
        // getComponet returns null until this call has run.
        initializeInjector();
    }

    private void initData() {

    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.title_notice));
        addFragment(R.id.fragmentContainer, new NoticeListFragment());
    }

    /**
     * One handler for both bound buttons; the case is chosen by the tapped view's id.
     */
    @OnClick({R.id.btn_back, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                break;
        }
    }

    private void initializeInjector() {
        this.noticeComponet = DaggerNoticeComponet.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build();
    }

    /**
     * Returns the same instance on each call; nothing here rebuilds it.
     */
    @Override
    public NoticeComponet getComponet() {
        return noticeComponet;
    }
}
