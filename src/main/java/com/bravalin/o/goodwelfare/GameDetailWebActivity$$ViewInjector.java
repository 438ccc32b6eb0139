/*
 * Binds the game detail screen's views to fields of a GameDetailWebActivity. inject looks up four
 * required views by id, casts each to its field type, and gives the back icon and the load-state
 * view listeners that forward the tapped View to target.onClick. reset nulls all four fields while
 * leaving those listeners in place.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class GameDetailWebActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.GameDetailWebActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
		target.mImgBackActionBarTop = (ImageView)view;
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(android.view.View p0)
					{
						target.onClick(p0);
					}
				});
		target.mTvTitleActionBarTop = (TextView)finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
		// The load-state view is bound both as a field and for clicks, so a tap on it reaches
		// onClick, where it acts as a retry.
		view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
		target.mLayoutLoadingStatus = (LoadStateView)view;
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(android.view.View p0)
					{
						target.onClick(p0);
					}
				});
		target.mWebView = (WebView)finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
	}

	public static void reset(com.bravalin.o.goodwelfare.GameDetailWebActivity target)
	{
		target.mImgBackActionBarTop = null;
		target.mTvTitleActionBarTop = null;
		target.mLayoutLoadingStatus = null;
		target.mWebView = null;
	}
}
