/*
 * Loads one notice's details by the id passed in the "key_id_notice_detail" extra and fills the
 * title, time, publisher, image, text and importance views. onCreate prepares NoticeDetailsElement
 * with the cached token and the id, looks up the views, then queues a GsonRequest that parses the
 * reply into NoticeDetailsInfo. On success the scroll view replaces the loading view; on error the
 * loading view shows the failure, and a tap on it retries through reload.
 */
package com.bravalin.o.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 公告详情
 */
public class NoticeDetailsActivity extends BaseSwipBackAppCompatActivity {


    /**
     * These are found with findViewById in init, apart from the ButterKnife fields; tv_title here
     * is the notice heading, not the title-bar view that initTitleBar holds in a local of the same
     * name.
     */
    private TextView tv_title, tv_time, tv_content, tv_company, tv_degree;
    private ImageView iv_pic;

    @InjectView(R.id.id_sview_activity_notice_detail)
    ScrollView mScrollView;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;

    private RetNoticeDetails.NoticeDetailsInfo mNoticeInfo;
    private String detailId;
    private NoticeDetailsElement mNoticeDetailsElement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        ButterKnife.inject(this);
        mNoticeDetailsElement = new NoticeDetailsElement();
        mNoticeDetailsElement.setFixedParams(CacheUtils.getToken());

        // The id comes from the row tapped in NoticeActivity and is set into the element once, so
        // every retry asks for the same notice.
        detailId = getIntent().getStringExtra("key_id_notice_detail");
        mNoticeDetailsElement.setParams(detailId);
        initTitleBar();
        // init must run before getNoticeDetail, because the response callback writes into these
        // views.
        init();
        getNoticeDetail();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText(getResources().getString(R.string.title_notice_details));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_notice_title);
        tv_time = (TextView) findViewById(R.id.tv_notice_time);
        tv_company = (TextView) findViewById(R.id.tv_notice_company);
        iv_pic = (ImageView) findViewById(R.id.iv_notice_pic);
        tv_content = (TextView) findViewById(R.id.tv_notice_content);
        tv_degree = (TextView) findViewById(R.id.tv_notice_degree);
    }

    /**
     * A new request is queued only when the loading view is not already loading.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (!mLoadStateView.isLoading()) {
            getNoticeDetail();
        }
    }

    private void getNoticeDetail() {
        mLoadStateView.loading();
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mNoticeDetailsElement, RetNoticeDetails.NoticeDetailsInfo.class, new Response.Listener<RetNoticeDetails.NoticeDetailsInfo>() {
            @Override
            public void onResponse(RetNoticeDetails.NoticeDetailsInfo retNotice) {
                mNoticeInfo = retNotice;
                StringBuilder titleBuilder = new StringBuilder();
                // Builds the heading as the announcement name in corner brackets followed by the
                // title, e.g. name "Notice" and title "Road closed" give "【Notice】Road closed".
                titleBuilder.append("【").append(mNoticeInfo.getAnnouncementName()).append("】").append(mNoticeInfo.getTitle());
                tv_title.setText(titleBuilder.toString());
                tv_time.setText(Utils.formatTime(mNoticeInfo.getCreateTime()));
                tv_company.setText(mNoticeInfo.getPublisher());
                // Glide shows pic_logo while the image loads and fits the image inside iv_pic; the
                // transformed result is kept in the disk cache.
                Glide.with(NoticeDetailsActivity.this).load(mNoticeInfo.getImages()).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().fitCenter().placeholder(R.drawable.pic_logo).into(iv_pic);
                tv_content.setText(mNoticeInfo.getText());

                // The importance label is shown only for degree "1", with its text from
                // Utils.getDegreeStr; any other value hides it.
                if (mNoticeInfo.getImportantDegree().equals("1")) {
                    tv_degree.setVisibility(View.VISIBLE);
                    tv_degree.setText(Utils.getDegreeStr(mNoticeInfo.getImportantDegree()));
                } else {
                    tv_degree.setVisibility(View.GONE);
                }

                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mScrollView);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No toast here because loadDataFail shows the failure on the loading view, which
                // then works as the retry button.
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, NoticeDetailsActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    /**
     * Pending requests for mNoticeDetailsElement are cancelled after the base teardown.
     */
    @Override
    protected void onDestroy() {
        mNoticeInfo = null;
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mNoticeDetailsElement);
    }
}
