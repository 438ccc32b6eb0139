/*
 * Static helpers that load an image into an ImageView through Glide. They load from a URL, or from
 * a fallback drawable resource when the URL is null or empty. Overloads take an Activity, a
 * Fragment or a Context as the Glide owner. The shorter forms fill in DiskCacheStrategy.ALL and
 * animation on, then delegate to the longer form for the same owner. The rounded and circle
 * variants add a bitmap transformation, and the listener variants wrap the view in a
 * GlideDrawableImageViewTarget so the caller is told when the image arrives.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bravalin.o.views.glide.GlideCircleTransform;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * Base URL loader for an Activity. With a URL, the default resource is both the placeholder
     * shown while loading and the error image shown on failure, and the caller's disk cache
     * strategy is applied. dontAnimation only decides whether dontAnimate() turns off Glide's
     * default transition.
     */
    public static void loadPic(Activity activity, String imgUrl,
                                ImageView contiaunView, int defaultResId,
                                DiskCacheStrategy diskCacheStrategy, boolean dontAnimation) {
        // A null or empty URL loads the default resource itself, with no placeholder, error image
        // or cache option. The view still gets an image, and this request replaces any earlier one
        // on the same view.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(defaultResId).into(contiaunView);
        } else {
            if(!dontAnimation){

                Glide.with(activity).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }else{
                Glide.with(activity).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).dontAnimate().diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }

        }
    }

    /**
     * Same flow as the Activity version. Passing the Fragment ties the request to the fragment's
     * lifecycle, so Glide pauses and clears it along with the fragment.
     */
    public static void loadPic(Fragment fragment, String imgUrl,
                                ImageView contiaunView, int defaultResId,
                                DiskCacheStrategy diskCacheStrategy, boolean dontAnimation) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId).into(contiaunView);
        } else {
            if(!dontAnimation){

                Glide.with(fragment).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }else{
                Glide.with(fragment).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).dontAnimate().diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }

        }
    }
    /**
     * 方/矩形
     * @param fragment
     * @param imgUrl
     * @param contiaunView
     * @param defaultResId
     */
    public static void loadRoundPic(Fragment fragment, String imgUrl,
                                  ImageView contiaunView, int defaultResId,int radius){
        // Corners are rounded on all four sides with the given radius and a margin of 0. The
        // fragment's activity supplies the context the transformation needs.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId)
                    .bitmapTransform(new RoundedCornersTransformation(fragment.getActivity(), radius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(contiaunView);
        } else {
            // With a URL only the rounding and SOURCE caching are set, so defaultResId is never
            // used as a placeholder or error image here. SOURCE keeps the downloaded original on
            // disk and reapplies the rounding on each load.
            Glide.with(fragment).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new RoundedCornersTransformation(fragment.getActivity(), radius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(contiaunView);
            // Only this Fragment variant logs the loaded URL.
            LogUtils.d("loadRoundPic","uri:"+imgUrl);
        }
    }

    /**
     * 方/矩形
     * @param activity
     * @param imgUrl
     * @param contiaunView
     * @param defaultResId
     */
    public static void loadRoundPic(Activity activity, String imgUrl,
                                    ImageView contiaunView, int defaultResId,int radius){
        // Same as the Fragment version, except the activity itself is the transformation's context
        // and nothing is logged.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(defaultResId)
                    .bitmapTransform(new RoundedCornersTransformation(activity, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(contiaunView);
        } else {
            Glide.with(activity).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(new RoundedCornersTransformation(activity, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(contiaunView);
        }
    }

    /**
     * 圆形图片加载
     * @param fragment
     * @param imgUrl
     * @param contiaunView
     * @param defaultResId
     */
    public static void loadCirclePic(Fragment fragment, String imgUrl,
                                     ImageView contiaunView, int defaultResId,int radius) {
        // Crops the image to a circle with GlideCircleTransform. The empty-URL branch sets no
        // cross-fade and no cache strategy.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId)
                    .transform(new GlideCircleTransform(fragment.getActivity()))
                    .into(contiaunView);
        } else {
            // The URL branch adds crossFade and SOURCE caching but no placeholder or error image,
            // so defaultResId appears only when the URL is empty.
            Glide.with(fragment).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                    .transform(new GlideCircleTransform(fragment.getActivity()))
                    .into(contiaunView);
        }

    }
    /**
     * 圆形图片加载
     * @param activity
     * @param imgUrl
     * @param contiaunView
     * @param defaultResId
     */
    public static void loadCirclePic(Activity activity, String imgUrl,
                                     ImageView contiaunView, int defaultResId,int radius) {
        // Activity counterpart of the circle loader, using the activity as the transformation's
        // context.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(defaultResId)
                    .transform(new GlideCircleTransform(activity))
                    .into(contiaunView);
        } else {
            Glide.with(activity).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade()
                    .transform(new GlideCircleTransform(activity))
                    .into(contiaunView);
        }

    }

    /**
     * Context counterpart of the six-argument loaders. Glide.with(Context) works out the lifecycle
     * owner from the context, and an application context ties the request to the application
     * rather than to a screen.
     */
    public static void loadPic(Context mContext, String imgUrl,
                                ImageView contiaunView, int defaultResId,
                                DiskCacheStrategy diskCacheStrategy, boolean dontAnimation) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext).load(defaultResId).into(contiaunView);
        } else {
            if(!dontAnimation){

                Glide.with(mContext).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }else{
                Glide.with(mContext).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).dontAnimate().diskCacheStrategy(diskCacheStrategy).into(contiaunView);
            }



        }
    }

    /**
     * Loader with no default image. A null or empty URL returns at once and leaves the view
     * untouched, and a URL load sets no placeholder or error image.
     */
    public static void loadPic(Context context, String url, ImageView view,
                                DiskCacheStrategy diskCacheStrategy, boolean dontAnimation) {
        if (TextUtils.isEmpty(url)) {

            return;
        }
        if(!dontAnimation){
            Glide.with(context).load(url).diskCacheStrategy(diskCacheStrategy)
                    .into(view);
        }else{
            Glide.with(context).load(url).dontAnimate().diskCacheStrategy(diskCacheStrategy)
                    .into(view);
        }

    }

    /**
     * Convenience form using DiskCacheStrategy.ALL, which caches both the original and the resized
     * result, with animation left on.
     */
    public static void loadPic(Activity activity, String imgUrl,
                               ImageView contiaunView, int defaultResId) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(defaultResId).into(contiaunView);
        } else {
            loadPic(activity, imgUrl, contiaunView, defaultResId, DiskCacheStrategy.ALL,false);

        }
    }

    public static void loadPic(Fragment fragment, String imgUrl,
                               ImageView contiaunView, int defaultResId) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId).into(contiaunView);
        } else {
            loadPic(fragment, imgUrl, contiaunView, defaultResId, DiskCacheStrategy.ALL,false);

        }
    }

    /**
     * Unlike the other four-argument forms, an empty URL sets the resource directly with
     * setImageResource instead of going through Glide. The image therefore appears synchronously.
     */
    public static void loadPic(Context mContext, String imgUrl,
                               ImageView contiaunView, int defaultResId) {
        if (TextUtils.isEmpty(imgUrl)) {
            contiaunView.setImageResource(defaultResId);
        } else {
            loadPic(mContext, imgUrl, contiaunView, defaultResId,
                    DiskCacheStrategy.ALL, false);

        }
    }


    /**
     * Lets the caller choose animation while keeping DiskCacheStrategy.ALL.
     */
    public static void loadPic(Activity activity, String imgUrl,
                               ImageView contiaunView, int defaultResId,boolean dontAnimation) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(activity).load(defaultResId).into(contiaunView);
        } else {
            loadPic(activity, imgUrl, contiaunView, defaultResId, DiskCacheStrategy.ALL,dontAnimation);

        }
    }

    public static void loadPic(Fragment fragment, String imgUrl,
                               ImageView contiaunView, int defaultResId,boolean dontAnimation) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId).into(contiaunView);
        } else {
            loadPic(fragment, imgUrl, contiaunView, defaultResId, DiskCacheStrategy.ALL,dontAnimation);

        }
    }

    public static void loadPic(Context mContext, String imgUrl,
                               ImageView contiaunView, int defaultResId,boolean dontAnimation) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext).load(defaultResId).into(contiaunView);
        } else {
            loadPic(mContext, imgUrl, contiaunView, defaultResId,
                    DiskCacheStrategy.ALL, dontAnimation);

        }
    }

    /**
     * Routes to the no-default loader, so an empty URL still leaves the view untouched.
     */
    public static void loadPic(Context context, String url, ImageView view,
                               boolean dontAnimation) {
        loadPic(context, url, view, DiskCacheStrategy.ALL, dontAnimation);
    }

    /**
     * An empty URL shows the default resource but never calls the listener. With a URL, the load
     * goes to the seven-argument form with ALL caching and animation on.
     */
    public static void loadPic(Fragment fragment, String imgUrl, final  ImageView contiaunView, int defaultResId,final OnReadyListener listener) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId).into(contiaunView);
        } else {
            loadPic(fragment, imgUrl, contiaunView, defaultResId, DiskCacheStrategy.ALL,false,listener);

        }
    }

    /**
     * The default resource is both placeholder and error image. The listener fires only once the
     * image is ready, never on an empty URL or a failed load.
     */
    public static void loadPic(Fragment fragment, String imgUrl, final ImageView contiaunView, final int defaultResId,
                               DiskCacheStrategy diskCacheStrategy, boolean dontAnimation, final OnReadyListener listener) {
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(fragment).load(defaultResId).into(contiaunView);
        } else {
            if(!dontAnimation){

                // The anonymous target keeps normal ImageView behaviour through
                // super.onResourceReady, which puts the drawable, with any animation, on the view
                // before the listener runs.
                Glide.with(fragment).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).diskCacheStrategy(diskCacheStrategy).into(new GlideDrawableImageViewTarget(contiaunView){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        LogUtils.e("DLIDE","onResourceReady.........");
                        // listener is called without a null check, so callers must pass one.
                        // getCurrent() hands over the drawable's current state, which for a plain
                        // drawable is the drawable itself.
                        listener.onReady(resource.getCurrent());

                    }
                });
            }else{
                // Same target as above; dontAnimate() makes the drawable appear without a
                // transition.
                Glide.with(fragment).load(imgUrl).placeholder(defaultResId)
                        .error(defaultResId).dontAnimate().diskCacheStrategy(diskCacheStrategy).into(new GlideDrawableImageViewTarget(contiaunView){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        LogUtils.e("DLIDE","onResourceReady.........");

                        listener.onReady(resource.getCurrent());
                    }
                });
            }

        }
    }

    /**
     * Listener form with no default image. An empty URL returns before any request, so neither the
     * view nor the listener is touched.
     */
    public static void loadPic(Fragment fragment, String url, ImageView view, final  OnReadyListener listener) {
        if (TextUtils.isEmpty(url)) {

            return;
        }
        loadPic(fragment,url,view,DiskCacheStrategy.ALL,false,listener);

    }

    /**
     * Same target logic as the seven-argument form, without placeholder or error images. The
     * listener is not called for an empty URL or a failed load.
     */
    public static void loadPic(Fragment fragment, String url, ImageView view,
                               DiskCacheStrategy diskCacheStrategy, boolean dontAnimation, final OnReadyListener listener) {
        if (TextUtils.isEmpty(url)) {

            return;
        }
        if(!dontAnimation){
            Glide.with(fragment).load(url).diskCacheStrategy(diskCacheStrategy).into(new GlideDrawableImageViewTarget(view){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    LogUtils.e("DLIDE","onResourceReady.........");
                    listener.onReady(resource.getCurrent());
                }
            });
        }else{
            Glide.with(fragment).load(url).dontAnimate().diskCacheStrategy(diskCacheStrategy).into(new GlideDrawableImageViewTarget(view){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    LogUtils.e("DLIDE","onResourceReady.........");
                    listener.onReady(resource.getCurrent());
                }
            });
        }

    }

    /**
     * Callback for the listener loaders. onReady receives the drawable after it has already been
     * set on the ImageView.
     */
    public static  interface OnReadyListener{
        public void onReady(Drawable drawable);
    }



}
