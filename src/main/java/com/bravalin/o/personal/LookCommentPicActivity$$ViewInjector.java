/*
 * Binds the comment-picture screen's views. inject finds the page counter text and the paging view
 * by id and stores them in the activity's fields, and it routes clicks on the back image to the
 * activity's back method. reset nulls both stored fields.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.HackyViewPager;

public class LookCommentPicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.LookCommentPicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_page_index, "field 'tvIndex'");
    target.tvIndex = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager_activity_look_comment_pic, "field 'viewpager'");
    target.viewpager = (HackyViewPager) view;
    // findRequiredView is used, so the back image must exist in the inflated layout; every click
    // on it calls target.back.
    view = finder.findRequiredView(source, R.id.img_back_activity_look_comment_pic, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.bravalin.o.personal.LookCommentPicActivity target) {
    target.tvIndex = null;
    target.viewpager = null;
  }
}
