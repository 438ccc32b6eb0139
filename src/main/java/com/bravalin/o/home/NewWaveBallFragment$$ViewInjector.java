/*
 * Binds the fragment's fields to views found in its inflated layout, wires the loading view and
 * the four wave balls to the fragment's click methods, and undoes the field binding in reset. The
 * fragment calls these through ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView. Inject must therefore run before any bound field is used, and after reset every
 * listed field is null again.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.wave.WaveView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class NewWaveBallFragment$$ViewInjector {
  /**
   * Looks up each id in source through the finder. findRequiredView fails when an id is absent and
   * uses the quoted description in its message, so a layout that drops any of these ids breaks
   * creation of the fragment's view. Each cast that follows a lookup must match the view class
   * declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final NewWaveBallFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = (PercentLinearLayout) view;
    view = finder.findRequiredView(source, R.id.slider_fragment_home, "field 'sliderLayout'");
    target.sliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reLoad'");
    target.mLoadStateView = (LoadStateView) view;
    // The listener captures target, so a tap calls reLoad on the same fragment instance that was
    // injected; the four wave balls below follow the same pattern with their own methods.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reLoad();
        }
      });
    view = finder.findRequiredView(source, R.id.wave_safety, "field 'waveSafety' and method 'gotoSafetyDetail'");
    target.waveSafety = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.gotoSafetyDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_safety, "field 'tvPercrntSafety'");
    target.tvPercrntSafety = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_clean, "field 'waveClean' and method 'gotoCleanDetail'");
    target.waveClean = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.gotoCleanDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_clean, "field 'tvPercrntClean'");
    target.tvPercrntClean = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_device, "field 'waveDevice' and method 'gotoDeviceDetail'");
    target.waveDevice = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.gotoDeviceDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_device, "field 'tvPercrntDevice'");
    target.tvPercrntDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_service, "field 'waveService' and method 'gotoServiceDetail'");
    target.waveService = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.gotoServiceDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_service, "field 'tvPercrntService'");
    target.tvPercrntService = (TextView) view;
  }

  /**
   * Nulls every bound view field so the fragment stops referring to the destroyed view tree; code
   * that touches these fields after this sees null until inject runs again.
   */
  public static void reset(NewWaveBallFragment target) {
    target.uiContainer = null;
    target.sliderLayout = null;
    target.mLoadStateView = null;
    target.waveSafety = null;
    target.tvPercrntSafety = null;
    target.waveClean = null;
    target.tvPercrntClean = null;
    target.waveDevice = null;
    target.tvPercrntDevice = null;
    target.waveService = null;
    target.tvPercrntService = null;
  }
}
