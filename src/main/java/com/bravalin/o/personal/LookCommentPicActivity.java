/*
 * Full-screen pager for comment pictures. onCreate reads a start index and a comma-separated path
 * string from the launching Intent, rewrites the paths to their large variant, and hands the array
 * to a fragment pager adapter. A counter shows the selected page as position/total. The pager
 * jumps to the requested index without animation, but only after the adapter and page listener are
 * in place.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseNormalAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.LookCommentPicPagerAdapter;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.views.HackyViewPager;

public class LookCommentPicActivity extends BaseNormalAppCompatActivity {

    public interface ILookCommentPicListener {
        void onLookPic(String url, int index);
    }

    @InjectView(R.id.tv_page_index)
    TextView tvIndex;
    @InjectView(R.id.viewpager_activity_look_comment_pic)
    HackyViewPager viewpager;
    private int pageIndex;
    private Intent getIntent;
    private LookCommentPicPagerAdapter adapter;
    private String[] imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(R.layout.activity_look_comment_pic);
        ButterKnife.inject(this);
        // initData must run before initView, because the adapter is built from imagePath, which
        // initData fills.
        initData();
        initView();
        initEvent();
        viewpager.setCurrentItem(pageIndex, false);
    }

    private void initEvent() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting position 2 of 5 paths shows "3/5".
                tvIndex.setText((position + 1) + "/" + imagePath.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        getIntent = getIntent();
        // A missing index extra falls back to 0, the first picture.
        pageIndex = getIntent.getIntExtra("key_image_index_comment", 0);
        String imagePathSource = getIntent.getStringExtra("key_image_path_comment");
        // Only one rewrite applies. If any "/thumbnail/" segment exists, every such segment
        // becomes "/large/" and "/medium/" segments stay as they are; the medium rewrite runs only
        // when no thumbnail segment exists.
        if (imagePathSource.contains("/thumbnail/")) {
            imagePathSource = imagePathSource.replace("/thumbnail/", "/large/");
        } else if (imagePathSource.contains("/medium/")) {
            imagePathSource = imagePathSource.replace("/medium/", "/large/");
        }
        // For example, "a/large/1.jpg,b/large/2.jpg" splits into two paths, and a string without
        // commas gives a one-element array.
        imagePath = imagePathSource.split(",");
    }

    @OnClick(R.id.img_back_activity_look_comment_pic)
    public void back() {
        this.finish();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        adapter = new LookCommentPicPagerAdapter(getSupportFragmentManager(), imagePath);
        viewpager.setAdapter(adapter);
        // With a single picture the counter is not set here, so it keeps whatever the layout gives
        // it.
        if (imagePath.length > 1)
            tvIndex.setText("1/" + imagePath.length);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
