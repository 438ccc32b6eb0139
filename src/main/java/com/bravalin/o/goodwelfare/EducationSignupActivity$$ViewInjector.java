/*
 * Binds the education sign-up screen's views to fields of an EducationSignupActivity and routes
 * its clicks back to that activity. inject looks up each required view by id in source and casts
 * it to the field's widget type. For four ids it also attaches a listener that forwards the tapped
 * View to target.onClick, which then switches on the view id. reset nulls the eleven bound fields
 * so the activity no longer holds its views, but it leaves the click listeners attached.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class EducationSignupActivity$$ViewInjector
{
	/**
	 * The text passed as the third argument of each findRequiredView call names the field or
	 * method that needs the view, for the error ButterKnife raises when the id is absent from the
	 * layout.
	 */
	public static void inject(ButterKnife.Finder finder, final com.bravalin.o.goodwelfare.EducationSignupActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
		target.mImgBackActionBarTop = (ImageView)view;
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View p0)
					{
						target.onClick(p0);
					}
				});
		target.mTvTitleActionBarTop = (TextView)finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
		view = finder.findRequiredView(source, R.id.tv_education_head, "field 'mTvEducationHead'");
		target.mTvEducationHead = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_education_title, "field 'mTvEducationTitle'");
		target.mTvEducationTitle = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_education_date, "field 'mTvEducationDate'");
		target.mTvEducationDate = (TextView)view;
		view = finder.findRequiredView(source, R.id.tv_select_invoice, "field 'mTvSelectInvoice'");
		target.mTvSelectInvoice = (TextView)view;
		view = finder.findRequiredView(source, R.id.rl_select_invoice, "field 'mRlSelectInvoice' and method 'onClick'");
		target.mRlSelectInvoice = (RelativeLayout)view;
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View p0)
					{
						target.onClick(p0);
					}
				});
		target.mEtSignInPersonName = (EditText)finder.findRequiredView(source, R.id.et_sign_in_person_name, "field 'mEtSignInPersonName'");
		view = finder.findRequiredView(source, R.id.et_sign_in_personal_phone, "field 'mEtSignInPersonalPhone'");
		target.mEtSignInPersonalPhone = (EditText)view;
		view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
		target.mTvPrice = (TextView)view;
		view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'onClick'");
		target.mBtnSignIn = (Button)view;
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View p0)
					{
						target.onClick(p0);
					}
				});
		// This row is bound only for its click and has no field, so reset has nothing to clear for
		// it; tapping it reaches onClick, which opens the contact picker.
		view = finder.findRequiredView(source, R.id.rl_sign_in_person_name, "method 'onClick'");
		view.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View p0)
					{
						target.onClick(p0);
					}
				});
	}

	/**
	 * Afterwards every field set in inject is null, while the listeners set there still point at
	 * target.
	 */
	public static void reset(com.bravalin.o.goodwelfare.EducationSignupActivity target)
	{
		target.mImgBackActionBarTop = null;
		target.mTvTitleActionBarTop = null;
		target.mTvEducationHead = null;
		target.mTvEducationTitle = null;
		target.mTvEducationDate = null;
		target.mTvSelectInvoice = null;
		target.mRlSelectInvoice = null;
		target.mEtSignInPersonName = null;
		target.mEtSignInPersonalPhone = null;
		target.mTvPrice = null;
		target.mBtnSignIn = null;
	}
}
