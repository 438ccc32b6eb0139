package com.bravalin.o.views.fadingactionbar.extras;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Builds a scrolling page of a header layout above a content layout, and fades the action bar's
 * background in as the header scrolls away: see-through while the header is fully shown, opaque
 * once it has gone under the action bar. With parallax the header scrolls at half speed.
 */
public class FadingActionBarHelper {

    private int mActionBarBackgroundResId;
    private int mHeaderLayoutResId;
    private int mContentLayoutResId;
    private boolean mParallax = true;

    private Drawable mActionBarBackgroundDrawable;
    private ActionBar mActionBar;
    private FrameLayout mHeaderContainer;

    public FadingActionBarHelper actionBarBackground(int drawableResId) {
        mActionBarBackgroundResId = drawableResId;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutResId) {
        mHeaderLayoutResId = layoutResId;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutResId) {
        mContentLayoutResId = layoutResId;
        return this;
    }

    public FadingActionBarHelper parallax(boolean parallax) {
        mParallax = parallax;
        return this;
    }

    /** The scroll view holding the header and the content, inflated from the given layouts. */
    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onNewScroll(t);
            }
        };
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        inflater.inflate(mHeaderLayoutResId, mHeaderContainer, true);
        container.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View content = inflater.inflate(mContentLayoutResId, container, false);
        container.addView(content);
        scrollView.addView(container, new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /** Gives the activity's action bar the background, see-through until the page scrolls. */
    public void initActionBar(Activity activity) {
        mActionBarBackgroundDrawable = ContextCompat.getDrawable(activity, mActionBarBackgroundResId).mutate();
        mActionBar = ((AppCompatActivity) activity).getSupportActionBar();
        mActionBar.setBackgroundDrawable(mActionBarBackgroundDrawable);
        mActionBarBackgroundDrawable.setAlpha(0);
    }

    private void onNewScroll(int scrollPosition) {
        if (mParallax) {
            mHeaderContainer.setTranslationY(scrollPosition / 2f);
        }
        if (mActionBarBackgroundDrawable == null) {
            return;
        }
        int fadeHeight = mHeaderContainer.getHeight() - mActionBar.getHeight();
        float ratio = fadeHeight > 0 ? Math.min(Math.max(scrollPosition, 0), fadeHeight) / (float) fadeHeight : 1f;
        mActionBarBackgroundDrawable.setAlpha((int) (ratio * 255));
    }
}
