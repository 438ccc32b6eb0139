/*
 * Looks up each view of a ParkingPayActivity layout through the given finder, stores it in the
 * activity's matching field and attaches click listeners that call the activity's handler methods.
 * inject has to run after the content view is set, because every lookup is a required one. reset
 * nulls the same six fields again, and the activity does this through ButterKnife.reset in
 * onDestroy.
 */
package com.bravalin.o.parking;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ParkingPayActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.bravalin.o.parking.ParkingPayActivity target, Object source) {
		View view;
		// The text argument only names the field and method involved, for the message if the view
		// is absent. This one view receives both the field and the reload listener.
		view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
		target.mLoadStateView = (LoadStateView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.reload();
			}
		});
		view = finder.findRequiredView(source, R.id.id_container, "field 'mContainer'");
		target.mContainer = view;
		view = finder.findRequiredView(source, R.id.tv_parking_project, "field 'tv_parking_name'");
		target.tv_parking_name = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_car_code, "field 'tv_car_code' and method 'chooseCarCode'");
		target.tv_car_code = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.chooseCarCode();
			}
		});
		view = finder.findRequiredView(source, R.id.et_car_no, "field 'et_car_no'");
		target.et_car_no = (EditText) view;
		view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'query'");
		target.btn_submit = (Button) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.query();
			}
		});
		// The change-project and car buttons only receive listeners and no field holds them, so
		// reset has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.btn_change_project, "method 'changeProject'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.changeProject();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_car, "method 'chooseCar'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.chooseCar();
			}
		});
	}

	/**
	 * Only the field references are dropped; the click listeners set in inject stay on the views.
	 */
	public static void reset(com.bravalin.o.parking.ParkingPayActivity target) {
		target.mLoadStateView = null;
		target.mContainer = null;
		target.tv_parking_name = null;
		target.tv_car_code = null;
		target.et_car_no = null;
		target.btn_submit = null;
	}
}
