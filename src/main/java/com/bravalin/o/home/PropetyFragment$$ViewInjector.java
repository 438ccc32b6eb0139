/*
 * Binds the views of the property screen's layout to the fields of a PropetyFragment and wires
 * click handling, then clears those fields again. inject must run after the layout is inflated,
 * since every lookup resolves an id inside source. reset must run when the view is torn down, so
 * the fragment stops holding views that belong to a destroyed hierarchy.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.wave.WaveView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PropetyFragment$$ViewInjector {
  /**
   * Looks up each id inside source and casts it to the declared type of the matching field.
   * findRequiredView fails when the id is absent from the layout, so a missing view surfaces here
   * rather than as a later null access. The description string names the field, and the method
   * where there is one, so that failure can say which binding broke. A single local is reused for
   * every lookup, so each listener must be attached right after its view is found.
   */
  public static void inject(ButterKnife.Finder finder, final PropetyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    // The loading-state view doubles as a retry button: any tap on it calls reload, which itself
    // ignores taps while a load is already running.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'container'");
    target.container = (PercentLinearLayout) view;
    view = finder.findRequiredView(source, R.id.slider_fragment_propety, "field 'sliderLayout'");
    target.sliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.id_chart, "field 'v_chart'");
    target.v_chart = view;
    view = finder.findRequiredView(source, R.id.id_notice, "field 'rtly_notice'");
    target.rtly_notice = view;
    view = finder.findRequiredView(source, R.id.id_repair, "field 'rtly_repair'");
    target.rtly_repair = view;
    view = finder.findRequiredView(source, R.id.id_complain, "field 'rtly_complain'");
    target.rtly_complain = view;
    view = finder.findRequiredView(source, R.id.rl_apply_service, "field 'rl_service'");
    target.rl_service = view;
    view = finder.findRequiredView(source, R.id.tv_repair, "field 'tv_repair'");
    target.tv_repair = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complain, "field 'tv_complain'");
    target.tv_complain = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_apply_service, "field 'tv_service'");
    target.tv_service = (TextView) view;
    // Each of the four wave balls forwards its clicks to a detail method. That method tags the
    // ball with its own type code before opening the chart detail screen.
    view = finder.findRequiredView(source, R.id.wave_safety, "field 'waveSafety' and method 'gotoSafetyDetail'");
    target.waveSafety = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.gotoSafetyDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_safety, "field 'tvPercrntSafety'");
    target.tvPercrntSafety = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_clean, "field 'waveClean' and method 'gotoCleanDetail'");
    target.waveClean = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.gotoCleanDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_clean, "field 'tvPercrntClean'");
    target.tvPercrntClean = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_device, "field 'waveDevice' and method 'gotoDeviceDetail'");
    target.waveDevice = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.gotoDeviceDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_device, "field 'tvPercrntDevice'");
    target.tvPercrntDevice = (TextView) view;
    view = finder.findRequiredView(source, R.id.wave_service, "field 'waveService' and method 'gotoServiceDetail'");
    target.waveService = (WaveView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.gotoServiceDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_percrnt_service, "field 'tvPercrntService'");
    target.tvPercrntService = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_grid, "field 'grid_service'");
    target.grid_service = (GridView) view;
  }

  /**
   * Nulls the same fields inject set, and no others. The fragment's null checks on mLoadStateView
   * and sliderLayout rely on this to tell that its view is gone.
   */
  public static void reset(PropetyFragment target) {
    target.mLoadStateView = null;
    target.container = null;
    target.sliderLayout = null;
    target.v_chart = null;
    target.rtly_notice = null;
    target.rtly_repair = null;
    target.rtly_complain = null;
    target.rl_service = null;
    target.tv_repair = null;
    target.tv_complain = null;
    target.tv_notice = null;
    target.tv_service = null;
    target.waveSafety = null;
    target.tvPercrntSafety = null;
    target.waveClean = null;
    target.tvPercrntClean = null;
    target.waveDevice = null;
    target.tvPercrntDevice = null;
    target.waveService = null;
    target.tvPercrntService = null;
    target.grid_service = null;
  }
}
