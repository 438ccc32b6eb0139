/*
 * Connects a ReleaseRepairOrComplainActivity to its inflated layout. inject looks up each view by
 * resource id through the ButterKnife Finder and casts it into the matching activity field. For
 * clickable views it also installs a listener that forwards the tap to an activity method. reset
 * later clears those same fields. inject has to run after the layout is set on the source, since
 * every lookup is required; the activity calls it from onCreate right after setContentView.
 */
package com.bravalin.o.repair;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

/**
 * Holds only static methods, keeps no state of its own, and writes straight into the
 * package-visible fields of the target.
 */
public class ReleaseRepairOrComplainActivity$$ViewInjector {
  /**
   * Reuses one local view variable for every lookup: each id is resolved once, cast to the field's
   * declared type and assigned before the next lookup overwrites the variable. The source is the
   * object views are searched in, here the activity itself.
   */
  public static void inject(final ButterKnife.Finder finder, final com.bravalin.o.repair.ReleaseRepairOrComplainActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description string if the id is absent from the
    // layout, so a missing view stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    // The listener captures the final target, so taps always reach the same activity instance; the
    // clicked view argument is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvSubmit' and method 'release'");
    target.tvSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.release();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_activity_release_repair_or_complain, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ed_title_repair_activity_release_repair_or_complain, "field 'edRepairTitle'");
    target.edRepairTitle = (EditText) view;
    // containerComplainTitle and containerExpectTime are kept as plain View with no cast, because
    // the activity only toggles their visibility and listens for their clicks.
    view = finder.findRequiredView(source, R.id.container_complain_title_activity_release_repair_or_complain, "field 'containerComplainTitle' and method 'selectComplainType'");
    target.containerComplainTitle = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectComplainType();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_complain_activity_release_repair_or_complain, "field 'tvComplainTitle'");
    target.tvComplainTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_description_activity_release_repair_or_complain, "field 'edDescription'");
    target.edDescription = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_addr_activity_release_repair_or_complain, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.container_expect_time_activity_release_repair_or_complain, "field 'containerExpectTime' and method 'selectExpectTime'");
    target.containerExpectTime = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectExpectTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_expect_date_activity_release_repair_or_complain, "field 'tvExpectDate'");
    target.tvExpectDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_take_pic_activity_release_repair_or_complain, "field 'ivTakePic' and method 'takePicture'");
    target.ivTakePic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.takePicture();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_switch_background_activity_release_repair_or_complain, "field 'ivSwitchBackground' and method 'switchBackBackground'");
    target.ivSwitchBackground = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.switchBackBackground();
        }
      });
    view = finder.findRequiredView(source, R.id.cb_activity_release_repair_or_complain, "field 'cbIsPublic'");
    target.cbIsPublic = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_addr_tag, "field 'tv_addr_tag'");
    target.tv_addr_tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_take_pic2, "field 'ivTakePic2' and method 'takePicture2'");
    target.ivTakePic2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.takePicture2();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_take_pic3, "field 'ivTakePic3' and method 'takePicture3'");
    target.ivTakePic3 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.takePicture3();
        }
      });
    // This view is bound for its click handler only and has no field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_addr, "method 'selectAddress'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectAddress();
        }
      });
  }

  /**
   * Sets every injected field back to null so the activity no longer references its views; the
   * click listeners that inject installed stay on the views themselves.
   */
  public static void reset(com.bravalin.o.repair.ReleaseRepairOrComplainActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.ivBackground = null;
    target.edRepairTitle = null;
    target.containerComplainTitle = null;
    target.tvComplainTitle = null;
    target.edDescription = null;
    target.tvAddress = null;
    target.containerExpectTime = null;
    target.tvExpectDate = null;
    target.ivTakePic = null;
    target.ivSwitchBackground = null;
    target.cbIsPublic = null;
    target.tv_addr_tag = null;
    target.ivTakePic2 = null;
    target.ivTakePic3 = null;
  }
}
