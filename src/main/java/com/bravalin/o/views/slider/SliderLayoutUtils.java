/*
 * Every public entry point passes its arguments unchanged to the private initSliderLayout; they
 * differ only in name. The overload without a listener passes null, so taps on those pages do
 * nothing. initSliderLayout empties the layout, builds one BaseSliderView per address with its
 * bundle and click listener, then starts auto-cycling.
 */
package com.bravalin.o.views.slider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;

import java.util.List;

/**
 * Fills a {@link SliderLayout} with one page per picture address and starts it cycling. Each
 * page's bundle holds "key_image_index" (its position) and "key_image_paths" (all addresses,
 * comma separated), which the click handlers pass on to the picture viewer.
 */
public class SliderLayoutUtils {

    public static void initTableSliderLayout(SliderLayout sliderLayout, List<String> paths,
                                             Context context, BaseSliderView.OnSliderClickListener listener) {
        initSliderLayout(sliderLayout, paths, context, listener);
    }

    public static void initFoodsliderLayout(SliderLayout sliderLayout, List<String> paths,
                                            Context context, BaseSliderView.OnSliderClickListener listener) {
        initSliderLayout(sliderLayout, paths, context, listener);
    }

    /** Pages that nobody handles taps on. */
    public static void initFoodsliderLayout(SliderLayout sliderLayout, List<String> paths, Context context) {
        initSliderLayout(sliderLayout, paths, context, null);
    }

    public static void initRepairSliderLayout(SliderLayout sliderLayout, List<String> paths,
                                              Context context, BaseSliderView.OnSliderClickListener listener) {
        initSliderLayout(sliderLayout, paths, context, listener);
    }

    public static void initHomeFragmentSliderLayout(SliderLayout sliderLayout, List<String> paths,
                                                    Context context, BaseSliderView.OnSliderClickListener listener) {
        initSliderLayout(sliderLayout, paths, context, listener);
    }

    public static void initPropetyFragmentSliderLayout(SliderLayout sliderLayout, List<String> paths,
                                                       Context context, BaseSliderView.OnSliderClickListener listener) {
        initSliderLayout(sliderLayout, paths, context, listener);
    }

    private static void initSliderLayout(SliderLayout sliderLayout, List<String> paths,
                                         Context context, BaseSliderView.OnSliderClickListener listener) {
        // Clearing first means a second call replaces the pages rather than appending. A null list
        // returns before startAutoCycle, leaving the slider empty and starting no cycle in this
        // call.
        sliderLayout.removeAllSliders();
        if (paths == null) {
            return;
        }
        // The joined string is built once and shared by every page's bundle. For example,
        // ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg" in both bundles, with key_image_index 0 and 1.
        String allPaths = TextUtils.join(",", paths);
        for (int i = 0; i < paths.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_image_index", i);
            bundle.putString("key_image_paths", allPaths);
            // Each addSlider notifies the adapter and the indicator, so n addresses cause n
            // refreshes.
            sliderLayout.addSlider(new BaseSliderView(context).image(paths.get(i)).bundle(bundle)
                    .setOnSliderClickListener(listener));
        }
        // Cycling starts even for an empty or one-address list; the runnable then reposts without
        // moving.
        sliderLayout.startAutoCycle();
    }
}
