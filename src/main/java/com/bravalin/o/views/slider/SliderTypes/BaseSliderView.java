package com.bravalin.o.views.slider.SliderTypes;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravalin.o.R;
import com.bumptech.glide.Glide;

/**
 * One page of a {@link com.bravalin.o.views.slider.SliderLayout}: a picture loaded from an address
 * with Glide, a bundle of data for whoever handles its click, and the click listener.
 */
public class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context mContext;
    private String mUrl;
    private Bundle mBundle;
    private OnSliderClickListener mOnSliderClickListener;

    public BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    /** The data given with {@link #bundle(Bundle)}, e.g. the picture index and all paths. */
    public Bundle getBundle() {
        return mBundle;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /** Builds the page: the picture, cropped to fill, reporting taps to the listener. */
    public View getView() {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        Glide.with(mContext).load(mUrl)
                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.widgets_placeholder)))
                .centerCrop().crossFade().into(view);
        return view;
    }
}
