/*
 * Tests the goodwelfare screens under Robolectric: tile routing in GoodWelfareTopFragment, WebView
 * pages, education sign-up, the hotel location prompt, a game page bridge, and table reservation
 * with its vendor list and time slots. The @Before method logs in for every test. Fixtures come
 * from JSON through Gson (bean, company), and date() turns day offsets into Dates. Child screens
 * are never run: next() yields the Intent a screen started, and answer() feeds back a result code
 * and data for it. WebView behaviour is exercised by calling the shadowed clients and the bridge
 * directly. reserve() carries CompanyReservationActivity up to a submitted booking, which the
 * reservation tests then inspect.
 */
package com.bravalin.o.goodwelfare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.data.ReservationTimeModel;
import com.bravalin.o.data.WelfareBean;
import com.bravalin.o.data.WelfareWebFilterModel;
import com.bravalin.o.food.WelfareFoodActivity;
import com.bravalin.o.pay.SelectPaymentMethodActivity;
import com.bravalin.o.personal.InvoiceActivity;
import com.bravalin.o.personal.MyCouponActivity;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.rentcar.RentCarActivity;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welfare tiles, web pages, education sign-up, table reservation and its slots. */
public class WelfareTest extends Screens {

    /**
     * Seven tiles in index order, so bean(1) is the education tile with a url and bean(2) is the
     * hotel tile. The tiles at index 2 and 3 share opentype "3", yet only the first is expected to
     * open a screen, so routing depends on more than opentype.
     */
    private static final String WELFARE = "[{\"name\":\"员工福利\",\"opentype\":\"1\",\"url\":\"\"},"
            + "{\"name\":\"教育培训\",\"opentype\":\"4\",\"url\":\"/Pages/Edu/eduList.html\"},"
            + "{\"name\":\"酒店\",\"opentype\":\"3\",\"url\":\"\"},{\"name\":\"机票\",\"opentype\":\"3\",\"url\":\"\"},"
            + "{\"name\":\"租车\",\"opentype\":\"5\",\"url\":\"\"},{\"name\":\"商家订座\",\"opentype\":\"6\",\"url\":\"\"},"
            + "{\"name\":\"公益平台\",\"opentype\":\"7\",\"url\":\"\"}]";

    /**
     * A paid course priced "299" with isInvoice "1". It is used both as the URL payload in link()
     * and, parsed into WelfareWebFilterModel, as the sign-up form's extra. Payment is then
     * expected to show "299.00".
     */
    private static final String COURSE = "{\"isEdu\":true,\"isSignIn\":true,\"isInvoice\":\"1\",\"productId\":\"ED01\","
            + "\"type\":\"1\",\"title\":\"少儿编程入门\",\"head\":\"教育培训\",\"address\":\"科技园大厦5楼培训室\","
            + "\"begTime\":\"2027-01-10\",\"endTime\":\"2027-01-20\",\"price\":\"299\"}";

    @Before
    public void login() throws Exception {
        StartApp.login();
    }

    /**
     * Parses WELFARE again on every call, so each caller gets its own bean. The anonymous
     * TypeToken subclass keeps the List<WelfareBean> element type for Gson.
     */
    private static WelfareBean bean(int index) {
        List<WelfareBean> list = new Gson().fromJson(WELFARE, new TypeToken<List<WelfareBean>>() {
        }.getType());
        return list.get(index);
    }

    /**
     * Builds a vendor whose id and deposit vary and whose name and overdueTime are fixed. The
     * deposit decides whether a booking goes to payment ("100") or completes at once ("0").
     */
    private static ReservationCompany company(String id, String deposit) {
        return new Gson().fromJson("{\"enterpriseId\":\"" + id + "\",\"enterpriseName\":\"滨海私房菜\",\"deposit\":\""
                + deposit + "\",\"overdueTime\":\"30\"}", ReservationCompany.class);
    }

    private static Date date(int offset) throws Exception {
        // Parses day(offset) as yyyy-MM-dd, which gives midnight of that day in the default zone.
        // Tests format returned Dates with the same pattern to compare them with day(...).
        return new SimpleDateFormat("yyyy-MM-dd").parse(day(offset));
    }

    /** A link the page opens: its head followed by the JSON of the request. */
    private static String link(String json) throws Exception {
        // URL-encoding with UTF-8 keeps the braces, quotes and Chinese text in one path segment.
        // For example, '{' becomes %7B.
        return "http://127.0.0.1/edu/" + URLEncoder.encode(json, "UTF-8");
    }

    /** Fills the booking form of the vendor: two people, the slot of the day, then books. */
    private static CompanyReservationActivity reserve(ReservationCompany company, int dayOffset, String periodId,
                                                      String periodTime) throws Exception {
        CompanyReservationActivity form = open(CompanyReservationActivity.class,
                intent(CompanyReservationActivity.class).putExtra("key_reservation_company", company), 300);
        tap(form, R.id.rl_select_invoice);
        pick(1);
        // The date row must start SelectReservationTimeActivity. Its result is then supplied
        // directly, with date(dayOffset) as the date and a ReservationTimeModel built from
        // periodId and periodTime.
        tap(form, R.id.rl_reservaion_date);
        Intent slot = next(form);
        assertEquals(SelectReservationTimeActivity.class.getName(), slot.getComponent().getClassName());
        ReservationTimeModel time = new Gson().fromJson("{\"id\":\"" + periodId + "\",\"periodTime\":\""
                + periodTime + "\"}", ReservationTimeModel.class);
        answer(form, slot, Activity.RESULT_OK, new Intent().putExtra("result_reservation_date", date(dayOffset))
                .putExtra("result_reservation_time", time));
        // Checks that the form accepted the simulated date and slot before booking, since the
        // button is expected to be enabled only at this point.
        assertTrue(form.findViewById(R.id.btn_reservaion).isEnabled());
        tap(form, R.id.btn_reservaion);
        // Gives the booking request 1500 ms to finish, so callers can read next() or result()
        // straight away.
        StartApp.run(1500);
        return form;
    }

    /** Each tile opens what its open type names; unopened services only say so. */
    @Test
    public void welfareTilesOpenTheirServices() throws Exception {
        // The fragment is hosted in a bare FragmentActivity. commitNow adds it synchronously, so
        // the grid exists once the 200 ms run has passed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<WelfareBean> beans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            beans.add(bean(i));
        }
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GoodWelfareTopFragment.newInstance(beans, 0)).commitNow();
        StartApp.run(200);
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.recyclerview);

        // Tiles are tapped in turn and each outcome is read at once. next(host) yields null after
        // the 机票 tap even though earlier intents exist, so it reports only intents started since
        // it was last read.
        tap(rowWith(grid, "教育培训"));
        Intent web = next(host);
        assertEquals(WelfareWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/Pages/Edu/eduList.html", ((WelfareBean) web.getParcelableExtra("key_model_parameters_detail")).getUrl());
        tap(rowWith(grid, "员工福利"));
        assertEquals(WelfareFoodActivity.class.getName(), next(host).getComponent().getClassName());
        tap(rowWith(grid, "酒店"));
        assertEquals(HotelAndTicketWebActivity.class.getName(), next(host).getComponent().getClassName());
        tap(rowWith(grid, "机票"));
        assertNull(next(host));
        tap(rowWith(grid, "租车"));
        assertEquals(RentCarActivity.class.getName(), next(host).getComponent().getClassName());
        tap(rowWith(grid, "商家订座"));
        assertEquals(WelfareReservationActivity.class.getName(), next(host).getComponent().getClassName());
        tap(rowWith(grid, "公益平台"));
        assertNull(next(host));
        // The last tile starts nothing and only shows the coming_soon toast.
        assertEquals(host.getString(R.string.coming_soon), toast());
    }

    /** The education page loads with the token; its sign-up link opens the sign-up form. */
    @Test
    public void educationPageLoadsWithTokenAndOpensSignUp() throws Exception {
        WelfareWebActivity page = open(WelfareWebActivity.class,
                intent(WelfareWebActivity.class).putExtra("key_model_parameters_detail", bean(1)), 500);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The loaded URL is SERVER_HOME_HTML, then the tile's url, then ?token=tok- followed by
        // the account, so the token comes from the login in @Before.
        assertEquals(ConfigUtils.SERVER_HOME_HTML + "/Pages/Edu/eduList.html?token=tok-" + StartApp.ACCOUNT,
                shadowOf(web).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading directly stands in for the page navigating. A link
        // whose payload has isEdu opens the sign-up form with the parsed model, which carries
        // productId ED01.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(COURSE));
        Intent signUp = next(page);
        assertEquals(EducationSignupActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("ED01", ((WelfareWebFilterModel) signUp.getSerializableExtra("key_education_sign_in")).getProductId());

        // A URL without a JSON payload is not intercepted and loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/edu/more.html");
        assertEquals("http://127.0.0.1/edu/more.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A free course signed up online is done at once and its order opens. */
    @Test
    public void freeCourseIsSignedUpAtOnce() throws Exception {
        WelfareWebActivity page = open(WelfareWebActivity.class,
                intent(WelfareWebActivity.class).putExtra("key_model_parameters_detail", bean(1)), 500);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The payload has isEducationOnline and no price. The 1500 ms run lets the sign-up request
        // finish, after which a success toast appears and the order opens with a subscribe id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("{\"isEdu\":true,\"isEducationOnline\":true,"
                + "\"productId\":\"ED02\",\"type\":\"1\",\"title\":\"职场英语口语\",\"head\":\"教育培训\"}"));
        StartApp.run(1500);
        assertEquals(page.getString(R.string.pay_success_education), toast());
        Intent order = next(page);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), order.getComponent().getClassName());
        assertNotNull(order.getStringExtra("key_id_subscribe_detail"));
    }

    /** The form is filled from the login; an invoice is picked; sign-up goes to payment. */
    @Test
    public void signUpTakesInvoiceAndGoesToPayment() throws Exception {
        WelfareWebFilterModel course = new Gson().fromJson(COURSE, WelfareWebFilterModel.class);
        EducationSignupActivity form = open(EducationSignupActivity.class,
                intent(EducationSignupActivity.class).putExtra("key_education_sign_in", course), 300);
        // The phone field is filled from the login, and the sign-up button is already enabled with
        // no typing.
        assertEquals(StartApp.ACCOUNT, text(form, R.id.et_sign_in_personal_phone));
        assertTrue(form.findViewById(R.id.btn_sign_in).isEnabled());

        // The invoice row opens InvoiceActivity in pick mode, and its answer is simulated with an
        // InvoiceInfo whose invoiceDesc becomes the label.
        tap(form, R.id.rl_select_invoice);
        Intent invoices = next(form);
        assertEquals(InvoiceActivity.class.getName(), invoices.getComponent().getClassName());
        assertTrue(invoices.getBooleanExtra("key_pick_invoice", false));
        com.bravalin.o.data.RetInvoice.InvoiceInfo invoice = new Gson().fromJson(
                "{\"id\":\"INV1\",\"invoiceDesc\":\"深圳腾达科技有限公司\"}", com.bravalin.o.data.RetInvoice.InvoiceInfo.class);
        answer(form, invoices, Activity.RESULT_OK, new Intent().putExtra("key_invoice_info", invoice));
        assertEquals("深圳腾达科技有限公司", text(form, R.id.tv_select_invoice));

        tap(form, R.id.btn_sign_in);
        StartApp.run(1500);
        Intent pay = next(form);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The price "299" reaches payment formatted with two decimals.
        assertEquals("299.00", pay.getStringExtra("key_payment_pay_money"));
        // A result with result_pay_complete false shows 支付失败 and still opens the order detail.
        answer(form, pay, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", false));
        assertEquals("支付失败", toast());
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next(form).getComponent().getClassName());
    }

    /** Picking a contact for the sign-up keeps the invoice chosen before. */
    @Test
    public void contactPickKeepsTheChosenInvoice() throws Exception {
        WelfareWebFilterModel course = new Gson().fromJson(COURSE, WelfareWebFilterModel.class);
        EducationSignupActivity form = open(EducationSignupActivity.class,
                intent(EducationSignupActivity.class).putExtra("key_education_sign_in", course), 300);
        tap(form, R.id.rl_select_invoice);
        com.bravalin.o.data.RetInvoice.InvoiceInfo invoice = new Gson().fromJson(
                "{\"id\":\"INV1\",\"invoiceDesc\":\"深圳腾达科技有限公司\"}", com.bravalin.o.data.RetInvoice.InvoiceInfo.class);
        answer(form, next(form), Activity.RESULT_OK, new Intent().putExtra("key_invoice_info", invoice));
        // After the invoice is chosen, a contact is picked through ACTION_PICK. The invoice label
        // must survive this second result.
        tap(form, R.id.rl_sign_in_person_name);
        Intent contacts = next(form);
        assertEquals(Intent.ACTION_PICK, contacts.getAction());
        answer(form, contacts, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertEquals("深圳腾达科技有限公司", text(form, R.id.tv_select_invoice));
    }

    /** The hotel entry of the welfare list is opened, and only its site may locate the user. */
    @Test
    public void hotelSiteIsOpenedAndAloneMayLocate() throws Exception {
        HotelAndTicketWebActivity page = open(HotelAndTicketWebActivity.class,
                intent(HotelAndTicketWebActivity.class).putExtra("key_model_parameters_detail", bean(2)), 1500);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // Anonymous callbacks can only capture effectively final locals, so each callback writes
        // into its own array slot: slot 0 for the hotel origin and slot 1 for the other origin.
        // The assertions can be read straight after the calls only because the callbacks run
        // during them.
        final boolean[] allowed = new boolean[2];
        // The hotel origin uses SERVER_FOOD's host with port 1 added, so it is expected to be
        // allowed by matching on host alone.
        String hotelHost = Uri.parse(ConfigUtils.SERVER_FOOD).getHost();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://" + hotelHost + ":1/",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example/",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[1] = allow;
                    }
                });
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    /** The game page's bridge opens coupons or the game detail, which stays put. */
    @Test
    public void gamePageBridgeOpensCouponsAndGameDetail() throws Exception {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the game
        // page's MediaPlayer can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ShakeAndLotteryWebActivity game = open(ShakeAndLotteryWebActivity.class,
                intent(ShakeAndLotteryWebActivity.class).putExtra("key_home_detail_url", "http://127.0.0.1/shake.html"), 500);
        assertEquals(View.GONE, game.findViewById(R.id.layout_loading_status).getVisibility());
        WebView web = find(game.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        // The bridge is fetched by the name it was registered under. Its send method is found by
        // reflection with three String parameters, and setAccessible allows the call even if the
        // bridge class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // A goToUrl message of type gotoCoupon opens MyCouponActivity and passes prizeType "2" on
        // as key_type_coupon.
        send.invoke(bridge, "goToUrl", "{\"type\":\"gotoCoupon\",\"prizeType\":\"2\"}", "");
        StartApp.run(200);
        Intent coupons = next(game);
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("2", coupons.getStringExtra("key_type_coupon"));

        // The gameDetail url is relative, and the started Intent carries it prefixed with
        // SERVER_GAME_DETAIL_HTML_HEAD.
        send.invoke(bridge, "goToUrl", "{\"type\":\"gameDetail\",\"url\":\"/game/1.html\"}", "");
        StartApp.run(200);
        Intent detailIntent = next(game);
        assertEquals(ConfigUtils.SERVER_GAME_DETAIL_HTML_HEAD + "/game/1.html", detailIntent.getStringExtra("key_home_detail_url"));
        GameDetailWebActivity detail = open(GameDetailWebActivity.class, detailIntent, 300);
        WebView detailWeb = (WebView) detail.findViewById(R.id.webView);
        assertEquals(ConfigUtils.SERVER_GAME_DETAIL_HTML_HEAD + "/game/1.html", shadowOf(detailWeb).getLastLoadedUrl());
        // The detail page intercepts a foreign URL by returning true, and its last loaded URL
        // stays the game detail.
        assertTrue(shadowOf(detailWeb).getWebViewClient().shouldOverrideUrlLoading(detailWeb, "http://other.example/"));
        assertEquals(ConfigUtils.SERVER_GAME_DETAIL_HTML_HEAD + "/game/1.html", shadowOf(detailWeb).getLastLoadedUrl());
    }

    /** The vendors are listed; a paid reservation ends in a notice that opens the order. */
    @Test
    public void vendorIsReservedAndTheNoticeOpensTheOrder() throws Exception {
        // The vendor list comes from the local server. The row is found by the vendor's name, and
        // tapping it must pass vendor V03 to the booking form.
        WelfareReservationActivity vendors = open(WelfareReservationActivity.class, intent(WelfareReservationActivity.class), 1500);
        RecyclerView list = ((PullToRefreshRecyclerView) vendors.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
        View row = rowWith(list, "滨海私房菜");
        assertNotNull(row);
        tap(row);
        Intent form = next(vendors);
        assertEquals(CompanyReservationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("V03", ((ReservationCompany) form.getSerializableExtra("key_reservation_company")).getEnterpriseId());
        // The form's result is simulated as paid, with price 100, date day(1), time 18:00 and
        // order SUB1. The 300 ms run lets the resulting dialog appear, and its 确定 button opens
        // that order.
        answer(vendors, form, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", true)
                .putExtra("result_pay_order_price", 100f).putExtra("result_reservation_date", day(1))
                .putExtra("result_reservation_time", "18:00").putExtra("key_id_subscribe_detail", "SUB1"));
        StartApp.run(300);
        assertNotNull(ShadowDialog.getLatestDialog());
        press("确定");
        Intent order = next(vendors);
        assertEquals(SubscribeDetailsNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SUB1", order.getStringExtra("key_id_subscribe_detail"));
    }

    /** A long vendor list comes a page at a time: pulling up adds the rest once. */
    @Test
    public void pullUpAddsTheNextVendorsOnce() throws Exception {
        // The shared server data is changed while holding CoreState.lock(). Deep copies of the
        // vendor at index 2 are added with ids VX0 to VX20, each copy with its own enterpriseId.
        synchronized (CoreState.lock()) {
            JsonArray all = CoreState.list("vendors");
            for (int i = 0; i < 21; i++) {
                JsonObject v = all.get(2).getAsJsonObject().deepCopy();
                v.addProperty("enterpriseId", "VX" + i);
                all.add(v);
            }
        }
        try {
            WelfareReservationActivity vendors = open(WelfareReservationActivity.class, intent(WelfareReservationActivity.class), 1500);
            PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) vendors.findViewById(R.id.listview_pull_to_refresh);
            assertEquals(20, count(ptr.getRefreshableView()));
            pull(ptr, true);
            StartApp.run(1500);
            // the last two vendors and the closing entry
            assertEquals(23, count(ptr.getRefreshableView()));
        } finally {
            // The vendor list was changed in place, so the server is stopped in finally whatever
            // the outcome.
            StartApp.stopServer();
        }
    }

    /** A reservation with a deposit goes to payment; unpaid, the order opens. */
    @Test
    public void reservationWithDepositGoesToPayment() throws Exception {
        // A deposit of "100" leads to payment with "100.00". An unpaid result shows 支付失败, opens
        // the order, sets RESULT_FIRST_USER and finishes the form.
        CompanyReservationActivity form = reserve(company("V03", "100"), 2, "V03-1", "18:00");
        Intent pay = next(form);
        assertEquals(SelectPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100.00", pay.getStringExtra("key_payment_pay_money"));
        answer(form, pay, Activity.RESULT_OK, new Intent().putExtra("result_pay_complete", false));
        assertEquals("支付失败", toast());
        assertEquals(SubscribeDetailsNewActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    /** Without a deposit the reservation is done at once and returned to the vendor list. */
    @Test
    public void reservationWithoutDepositIsDoneAtOnce() throws Exception {
        // With deposit "0" nothing else is started. The form finishes with a result marked paid
        // that carries day(2) as a string and the slot time.
        CompanyReservationActivity form = reserve(company("V02", "0"), 2, "V02-1", "11:30");
        assertNull(next(form));
        assertTrue(form.isFinishing());
        Intent done = result(form);
        assertTrue(done.getBooleanExtra("result_pay_complete", false));
        assertEquals(day(2), done.getStringExtra("result_reservation_date"));
        assertEquals("11:30", done.getStringExtra("result_reservation_time"));
    }

    /** Today's slots are offered; the picked one is returned; a full slot is not offered. */
    @Test
    public void freeSlotsAreOfferedAndThePickedOneReturned() throws Exception {
        // Booking 20:00 today twice beforehand is expected to fill that slot, so the slot list
        // below must not offer it.
        reserve(company("V03", "100"), 0, "V03-2", "20:00");
        reserve(company("V03", "100"), 0, "V03-2", "20:00");
        SelectReservationTimeActivity slots = open(SelectReservationTimeActivity.class,
                intent(SelectReservationTimeActivity.class).putExtra("key_reservation_company", company("V03", "100")), 1500);
        // Confirm stays disabled until a slot is chosen, and the pager offers three date pages.
        assertFalse(slots.findViewById(R.id.btn_confirm).isEnabled());
        ViewPager pager = (ViewPager) slots.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView today = null;
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        // Today's list is found by each fragment's KEY_ARGS_DATE argument, formatted as
        // yyyy-MM-dd, rather than by its position in the pager.
        for (android.support.v4.app.Fragment f : slots.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReservationTimeFragment && day(0).equals(ymd.format(
                    (Date) f.getArguments().getSerializable(ReservationTimeFragment.KEY_ARGS_DATE)))) {
                today = (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        assertNotNull(today);
        assertNull(rowWith(today, "20:00"));
        // Tapping the time text inside the 18:00 row selects it. The returned model must then
        // carry id V03-1 and today's date.
        tap(rowWith(today, "18:00").findViewById(R.id.tv_reservation_time));
        assertTrue(slots.findViewById(R.id.btn_confirm).isEnabled());
        tap(slots, R.id.btn_confirm);
        Intent picked = result(slots);
        assertEquals("V03-1", ((ReservationTimeModel) picked.getSerializableExtra("result_reservation_time")).getId());
        assertEquals(day(0), ymd.format((Date) picked.getSerializableExtra("result_reservation_date")));
    }

    /** The charity page shows its layout. */
    @Test
    public void charityPageShows() throws Exception {
        WelfareFlatActivity page = open(WelfareFlatActivity.class, intent(WelfareFlatActivity.class), 100);
        // Passes if the content view has any child.
        assertTrue(((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
