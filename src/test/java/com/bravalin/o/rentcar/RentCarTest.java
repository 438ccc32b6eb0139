/*
 * Tests the car-rental flow one screen at a time: the RentCarActivity form, the stores of a city
 * in RentStoreActivity, the cities in RentChangeCityActivity, the car models in
 * RentModelsActivity, and the booking in RentBookActivity. Each test logs in through the @Before
 * method and opens one screen with open. It then checks either the intent the screen started
 * (next) or the result it set (result); answer feeds a result back to the screen that asked for
 * it. Booking screens get their car model from JSON through car(). Some checks depend on server
 * state left by earlier steps: the remembered city and the count of cars left.
 */
package com.bravalin.o.rentcar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetRentCarType;
import com.bravalin.o.data.RetRentCity;
import com.bravalin.o.datepicker.wheelview.WheelView;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rental form, stores and cities, car models and the booking. */
public class RentCarTest extends Screens {

    /**
     * Runs before every test, so each screen opens for a signed-in user.
     */
    @Before
    public void login() throws Exception {
        StartApp.login();
    }

    /**
     * The list is wrapped in a PullToRefreshRecyclerView. The inner RecyclerView holds the rows
     * that rowWith searches.
     */
    private static RecyclerView list(Activity activity) {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /** Sets the wheels (year, month, day) of the date-time dialog shown last and taps its OK. */
    private static void pickDate(int year, int month, int day) {
        // Takes the dialog shown last, so this must be called right after the tap that opens the
        // picker. setCurrentItem takes wheel indexes, not calendar values.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_year_date_picker)).setCurrentItem(year);
        ((WheelView) dialog.findViewById(R.id.wheel_month_date_picker)).setCurrentItem(month);
        ((WheelView) dialog.findViewById(R.id.wheel_day_date_picker)).setCurrentItem(day);
        dialog.findViewById(R.id.tv_ok_date_picker).performClick();
    }

    /**
     * Builds the model the way the screens receive it, through Gson from JSON with every price as
     * a string. Any id other than "CT1" yields CT2. priceRemark 88 is the base cost checked in the
     * booking test, and carNum 2 is the number of cars that test uses up.
     */
    private static RetRentCarType.CarTypeInfo car(String id) {
        String json = "CT1".equals(id)
                ? "{\"id\":\"CT1\",\"categoryName\":\"经济型轿车\",\"carNum\":\"5\",\"minutePrice\":\"0.5\","
                + "\"nondeductiblePrice\":\"30\",\"driverInsurancePrice\":\"20\",\"priceRemark\":\"88\"}"
                : "{\"id\":\"CT2\",\"categoryName\":\"舒适型SUV\",\"carNum\":\"2\",\"minutePrice\":\"0.8\","
                + "\"nondeductiblePrice\":\"40\",\"driverInsurancePrice\":\"25\",\"priceRemark\":\"158\"}";
        return new Gson().fromJson(json, RetRentCarType.CarTypeInfo.class);
    }

    /**
     * These are the extras RentBookActivity is given: the store name, the interval and the
     * serializable car model. 1500 is the same interval the models screen passes on in
     * carModelIsBooked.
     */
    private static Intent bookIntent(String carId) {
        return intent(RentBookActivity.class).putExtra("key_park_name", "科技园店")
                .putExtra("key_park_interval", 1500).putExtra("key_car_info", car(carId));
    }

    /** With a store, a drop-off time and the confirmation, the form asks for car models. */
    @Test
    public void rentalFormLeadsToTheStoresCarModels() throws Exception {
        RentCarActivity form = open(RentCarActivity.class, intent(RentCarActivity.class), 300);
        // Choosing a store goes through RentStoreActivity. Its answer carries the city id, the
        // store id and the name, and the screen shows the name.
        tap(form, R.id.id_get_car_store);
        Intent stores = next(form);
        assertEquals(RentStoreActivity.class.getName(), stores.getComponent().getClassName());
        answer(form, stores, Activity.RESULT_OK, new Intent().putExtra("key_city_id", "1")
                .putExtra("key_park_id", "RS01").putExtra("key_park_name", "科技园店"));
        assertEquals("科技园店", text(form, R.id.tv_drop_car_store));

        tap(form, R.id.id_drop_car_time);
        // Year wheel index 1 is late enough to be accepted, unlike index 0 in
        // tooEarlyDropOffIsRefused.
        pickDate(1, 0, 0);
        ((CheckBox) form.findViewById(R.id.cb_confirm)).setChecked(true);
        // Submit is checked only once the store, the drop-off time and the confirmation box are
        // all set.
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        tap(form, R.id.btn_submit);
        Intent models = next(form);
        assertEquals(RentModelsActivity.class.getName(), models.getComponent().getClassName());
        assertEquals("RS01", models.getStringExtra("key_park_id"));
        assertEquals("1", models.getStringExtra("key_city_id"));
        // The interval passed on for a drop-off picked at year index 1 must be more than 24 * 60 =
        // 1440.
        assertTrue(models.getIntExtra("key_park_interval", 0) > 24 * 60);
    }

    /** A drop-off time before the earliest allowed is refused and keeps submit off. */
    @Test
    public void tooEarlyDropOffIsRefused() throws Exception {
        RentCarActivity form = open(RentCarActivity.class, intent(RentCarActivity.class), 300);
        tap(form, R.id.id_drop_car_time);
        // Index 0 on every wheel is before the earliest allowed time. The toast starts with that
        // earliest time, the field stays empty and submit stays off.
        pickDate(0, 0, 0);
        assertTrue(toast().startsWith("可选时间最早为："));
        assertEquals("", text(form, R.id.tv_drop_car_time));
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
    }

    /** The stores of the default city are listed; a tap returns the store. */
    @Test
    public void storeOfTheCityIsChosen() throws Exception {
        // Opened with no extras, the screen lists the default city's stores. A tapped store comes
        // back with city id "1".
        RentStoreActivity stores = open(RentStoreActivity.class, intent(RentStoreActivity.class), 2000);
        View row = rowWith(list(stores), "福田CBD店");
        assertNotNull(row);
        tap(row);
        Intent chosen = result(stores);
        assertEquals("RS02", chosen.getStringExtra("key_park_id"));
        assertEquals("1", chosen.getStringExtra("key_city_id"));
        assertEquals("福田CBD店", chosen.getStringExtra("key_park_name"));
    }

    /** A city changed on the city screen shows its stores and is remembered. */
    @Test
    @SuppressWarnings("unchecked")
    public void changedCityShowsItsStoresAndIsRemembered() throws Exception {
        RentStoreActivity stores = open(RentStoreActivity.class, intent(RentStoreActivity.class), 2000);
        // Here btn_save opens the city picker, and the intent it starts carries a list of three
        // cities.
        tap(stores, R.id.btn_save);
        Intent change = next(stores);
        assertEquals(3, ((List<RetRentCity.RentCityInfo>) change.getSerializableExtra("key_city_list")).size());
        // Opens the picker with the very intent the store screen started, so it sees the same city
        // list.
        RentChangeCityActivity cities = open(RentChangeCityActivity.class, change, 500);
        ListView cityList = (ListView) cities.findViewById(R.id.list_city);
        // Adapter items can be null (the loop skips them), so positions are found by scanning for
        // the city name and are not city indexes.
        int guangzhou = -1;
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            RetRentCity.RentCityInfo info = (RetRentCity.RentCityInfo) cityList.getAdapter().getItem(i);
            if (info != null && "广州市".equals(info.getCityName())) {
                guangzhou = i;
            }
        }
        cityList.performItemClick(null, guangzhou, guangzhou);
        Intent city = result(cities);
        assertEquals("2", city.getStringExtra("key_city_id"));

        // Hands the picker's result back to the store screen. After the wait, Guangzhou's 天河店 is
        // listed and Shenzhen's 科技园店 is gone.
        answer(stores, change, Activity.RESULT_OK, city);
        StartApp.run(1500);
        assertNotNull(rowWith(list(stores), "天河店"));
        assertNull(rowWith(list(stores), "科技园店"));

        // A new store screen with no extras still shows Guangzhou, so the choice is kept beyond
        // the activity that made it.
        RentStoreActivity again = open(RentStoreActivity.class, intent(RentStoreActivity.class), 2000);
        assertNotNull(rowWith(list(again), "天河店"));
    }

    /** The search box narrows the cities. */
    @Test
    @SuppressWarnings("unchecked")
    public void citySearchNarrowsTheList() throws Exception {
        RentStoreActivity stores = open(RentStoreActivity.class, intent(RentStoreActivity.class), 2000);
        tap(stores, R.id.btn_save);
        RentChangeCityActivity cities = open(RentChangeCityActivity.class, next(stores), 500);
        ((EditText) cities.findViewById(R.id.et_search)).setText("上海");
        ListView cityList = (ListView) cities.findViewById(R.id.list_city);
        // Counts only non-null items. Each one must be 上海市, and exactly one may remain after
        // typing "上海".
        int shown = 0;
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            RetRentCity.RentCityInfo info = (RetRentCity.RentCityInfo) cityList.getAdapter().getItem(i);
            if (info != null) {
                shown++;
                assertEquals("上海市", info.getCityName());
            }
        }
        assertEquals(1, shown);
    }

    /** Without a location fix the city offered is 深圳市, and tapping it picks its id. */
    @Test
    public void unlocatedCityFallsBackToShenzhen() throws Exception {
        RentStoreActivity stores = open(RentStoreActivity.class, intent(RentStoreActivity.class), 2000);
        tap(stores, R.id.btn_save);
        RentChangeCityActivity cities = open(RentChangeCityActivity.class, next(stores), 1000);
        // With no location fix, the offered city is 深圳市. Tapping it returns city id "1", the same
        // id the store screen uses by default.
        assertEquals("深圳市", text(cities, R.id.tv_city));
        tap(cities, R.id.tv_city);
        assertEquals("1", result(cities).getStringExtra("key_city_id"));
    }

    /** The car models are listed; booking one opens the booking screen with it. */
    @Test
    public void carModelIsBooked() throws Exception {
        Intent intent = intent(RentModelsActivity.class).putExtra("key_city_id", "1").putExtra("key_park_id", "RS01")
                .putExtra("key_park_name", "科技园店").putExtra("key_park_interval", 1500);
        RentModelsActivity models = open(RentModelsActivity.class, intent, 1500);
        View row = rowWith(list(models), "新能源轿车/8");
        assertNotNull(row);
        // The row is found by its text, and the booking starts from the book button inside the
        // row, not from a tap on the row itself.
        tap(row.findViewById(R.id.btn_book_item_rent_car_model));
        Intent book = next(models);
        assertEquals(RentBookActivity.class.getName(), book.getComponent().getClassName());
        // The model travels as the serializable CarTypeInfo. The store name and the interval pass
        // through unchanged.
        assertEquals("CT3", ((RetRentCarType.CarTypeInfo) book.getSerializableExtra("key_car_info")).getId());
        assertEquals("科技园店", book.getStringExtra("key_park_name"));
        assertEquals(1500, book.getIntExtra("key_park_interval", 0));
    }

    /** The cost adds insurance per started day; booking makes an order the user can open. */
    @Test
    public void bookingCostsInsurancePerDayAndOpensTheOrder() throws Exception {
        RentBookActivity book = open(RentBookActivity.class, bookIntent("CT1"), 300);
        // The cost starts at CT1's priceRemark 88. After the box is ticked it is 128, which is 88
        // plus driverInsurancePrice 20 for each of two started days, since 1500 is more than one
        // day of 1440.
        assertEquals(book.getString(R.string.tips_book_cost, 88f), text(book, R.id.tv_cast));
        ((CheckBox) book.findViewById(R.id.cb_carrisk)).setChecked(true);
        assertEquals(book.getString(R.string.tips_book_cost, 128f), text(book, R.id.tv_cast));
        tap(book, R.id.btn_submit);
        StartApp.run(1500);
        // After booking, the submit button becomes the view-order button and the insurance box
        // locks. A second tap on the same button opens the order detail with the order's id.
        assertEquals(book.getString(R.string.tips_view_order), text(book, R.id.btn_submit));
        assertFalse(book.findViewById(R.id.cb_carrisk).isEnabled());
        tap(book, R.id.btn_submit);
        Intent order = next(book);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), order.getComponent().getClassName());
        assertNotNull(order.getStringExtra("key_id_subscribe_detail"));
    }

    /** When no car of the model is left, the server's reason is shown and no order is made. */
    @Test
    public void modelWithNoCarLeftIsNotBooked() throws Exception {
        // CT2's JSON says carNum 2. Each pass opens a new booking screen and books once, so two
        // passes use up both cars on the server side.
        for (int i = 0; i < 2; i++) {
            RentBookActivity book = open(RentBookActivity.class, bookIntent("CT2"), 300);
            tap(book, R.id.btn_submit);
            StartApp.run(1000);
        }
        RentBookActivity book = open(RentBookActivity.class, bookIntent("CT2"), 300);
        tap(book, R.id.btn_submit);
        StartApp.run(1000);
        // The refusal comes back as the server's message. The insurance box stays enabled because
        // no order was made.
        assertEquals("该车型已无可租车辆", toast());
        assertTrue(book.findViewById(R.id.cb_carrisk).isEnabled());
    }
}
