/*
 * Covers the renewal and service-person paths of CodeSubmitActivity, the older CodeActivity form,
 * and the company, property and city pickers, the chosen-area list and the pass detail screen.
 * Tests build the data a picker would receive, such as area nodes, a certificate or a renewal
 * record, put it on the intent, open one activity and check its list count, texts or result. Where
 * a screen reads shared state, the test sets it and clears it again, as with the cached area tree
 * set through reflection. Photos come from CodeFlowTest.photo, and results pass between screens
 * with Screens.answer or callOnActivityResult.
 */
package com.bravalin.o.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.RetEnterprise;
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service person and renewal; the old form, the company/property/city pickers, chosen areas, the pass QR. */
public class CodePickersTest extends Screens {

    /**
     * Builds a bare area node with only id, name and level set; children and the checked flag are
     * added by each test.
     */
    private static AreaNode node(String id, String name, int level) {
        RetArea.AreaInfo info = new RetArea.AreaInfo();
        info.setId(id);
        info.setBuildName(name);
        info.setLevel(level);
        AreaNode n = new AreaNode();
        n.setInfo(info);
        return n;
    }

    /**
     * With CODE UIT003 the list holds 4 companies; typing a search word must narrow it to 1.
     */
    @Test
    public void companyFilteredAndPicked() throws Exception {
        StartApp.login();
        ChooseCompanyActivity a = Screens.open(ChooseCompanyActivity.class, intent(ChooseCompanyActivity.class).putExtra("CODE", "UIT003"));
        ListView list = (ListView) a.findViewById(R.id.list_company);
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.et_search)).setText("星河");
        // The filter result is read only after the looper has run.
        StartApp.run(500);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Like the other pickers, the company picker answers with result code 1 and the choice
        // under "ENTERPRISE".
        assertEquals(1, shadowOf(a).getResultCode());
        RetEnterprise.EnterpriseInfo e = (RetEnterprise.EnterpriseInfo) Screens.result(a).getSerializableExtra("ENTERPRISE");
        assertEquals("E02", e.getId());
    }

    /**
     * A level-7 building node as parent lists 2 units; row 1 must be unit 102.
     */
    @Test
    public void propertyPickedFromBuilding() throws Exception {
        StartApp.login();
        AreaNode building = node("A0701", "1栋", 7);
        ChoosePropertyActivity a = Screens.open(ChoosePropertyActivity.class,
                intent(ChoosePropertyActivity.class).putExtra("key_parent_choose_propety", building));
        ListView list = (ListView) a.findViewById(R.id.list_property);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        RetProperty.PropertyInfo p = (RetProperty.PropertyInfo) Screens.result(a).getSerializableExtra("PROPERTY");
        assertEquals("1单元102", p.getUnitName());
    }

    /**
     * Two level-3 cities hang under one root; the current city is passed separately from the list.
     */
    @Test
    public void cityPickedFromList() throws Exception {
        StartApp.login();
        AreaNode all = node("A0101", "中国", 1);
        all.addChildNode(node("A0301", "深圳市", 3));
        all.addChildNode(node("A0302", "上海市", 3));
        Intent in = intent(ChooseCtiyActivity.class).putExtra("key_list_choose_city", all)
                .putExtra("key_current_choose_city", node("A0301", "深圳市", 3));
        ChooseCtiyActivity a = Screens.open(ChooseCtiyActivity.class, in);
        ListView list = (ListView) a.findViewById(R.id.list_activity_choose_city);
        // The row for the wanted city is found by name, so the test does not depend on list order;
        // if no row matches, the index stays -1 and getView fails.
        int shanghai = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("上海市".equals(((RetProperty.PropertyInfo) list.getAdapter().getItem(i)).getUnitName())) {
                shanghai = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(shanghai, null, list), shanghai, shanghai);
        StartApp.run(500);
        // The choice comes back as an AreaNode under "result_select_city", and its id must be
        // A0302.
        AreaNode chosen = (AreaNode) Screens.result(a).getSerializableExtra("result_select_city");
        assertEquals("A0302", chosen.getInfo().getId());
    }

    /** Nothing in the app fills the cached area tree; it is set here as the sign-in would. */
    @Test
    public void chosenAreasListsCheckedLevelFourAndFive() throws Exception {
        StartApp.login();
        AreaNode root = node("A0101", "中国", 1);
        AreaNode district = node("A0401", "南山区", 4);
        district.setChecked(true);
        AreaNode project = node("A0501", "滨海花园", 5);
        project.setChecked(true);
        AreaNode other = node("A0502", "科技园大厦", 5);
        district.addChildNode(project);
        district.addChildNode(other);
        root.addChildNode(district);
        // The cached tree is a private static, so it is set through reflection.
        Field f = CacheUtils.class.getDeclaredField("mAreaRoot");
        f.setAccessible(true);
        f.set(null, root);
        try {
            ChosenAreaActivity a = Screens.open(ChosenAreaActivity.class, null);
            ListView list = (ListView) a.findViewById(R.id.list_chosen_area);
            // The tree holds one checked level-4 district and one checked level-5 project; the
            // unchecked project and the level-1 root are left out, giving 2 rows.
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            // Cleared in finally so the tree does not leak into later tests, even when the
            // assertion fails.
            f.set(null, null);
        }
    }

    /**
     * A UIT002 certificate with a number and an end date must show its title, that number, the
     * validity text, no warning and a bitmap QR image.
     */
    @Test
    public void passShowsQrAndValidity() throws Exception {
        StartApp.login();
        RetCertificate.CertificateInfo c = new RetCertificate.CertificateInfo();
        c.setObjectType("UIT002");
        c.setQrNum("372915");
        c.setQrVal("5f1c9a7e3b2d4c60");
        c.setLoseTime("2026-06-30");
        c.setQrType("3");
        CodeDetailActivity a = Screens.open(CodeDetailActivity.class, intent(CodeDetailActivity.class).putExtra("CERTIFICATE", c));
        assertEquals("员工通行证", Screens.text(a, R.id.tv_title));
        assertEquals("372915", Screens.text(a, R.id.tv_code));
        assertTrue(Screens.text(a, R.id.tv_notice_refresh_rate).startsWith("有效期至："));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.id_warn).getVisibility());
        assertTrue(((ImageView) a.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    /** The old form: owner with a unit from the building picker (request 1) submits. */
    @Test
    public void oldFormOwnerSubmits() throws Exception {
        StartApp.login();
        CodeActivity a = Screens.open(CodeActivity.class, null);
        RetProperty.PropertyInfo p = new RetProperty.PropertyInfo();
        p.setId("A0807");
        p.setUnitName("3306 东方咨询");
        // Request 1 with result 1 puts the unit in as the building picker would answer.
        shadowOf(a).callOnActivityResult(1, 1, new Intent().putExtra("PROPERTY", p));
        Screens.tap(a, R.id.btn_commit);
        StartApp.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * Submitting without a unit must stop with a toast.
     */
    @Test
    public void oldFormOwnerWithoutUnitIsStopped() throws Exception {
        StartApp.login();
        CodeActivity a = Screens.open(CodeActivity.class, null);
        Screens.tap(a, R.id.btn_commit);
        StartApp.run(500);
        assertEquals("请选择您的物业信息!", Screens.toast());
        assertNotNull(a);
    }

    /** For a service person (UIT004): pass areas ticked in the building list, both photos, cause. */
    @Test
    public void servicePersonCertificationWithAreas() throws Exception {
        StartApp.login();
        Intent in = intent(CodeSubmitActivity.class).putExtra("key_code_identity", "UIT004");
        CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, in);
        // The area row starts the building list; the first visible check box ticked there gives
        // one pass area.
        Screens.tap(a, R.id.id_area);
        org.robolectric.shadows.ShadowActivity.IntentForResult toAreas = shadowOf(a).getNextStartedActivityForResult();
        ChooseBuildingActivity areas = Screens.open(ChooseBuildingActivity.class, toAreas.intent);
        View box = firstCheckBox(areas.findViewById(R.id.recycle_activity_choose_building));
        assertNotNull("no area to tick", box);
        ((android.widget.CheckBox) box).setChecked(true);
        Screens.tap(areas, R.id.tv_save_action_bar_top);
        Screens.answer(a, toAreas.intent, shadowOf(areas).getResultCode(), Screens.result(areas));
        StartApp.run(500);
        // After the list's saved result comes back, the area count text must read one area.
        assertEquals("1个通行区域", Screens.text(a, R.id.tv_area));
        ((EditText) a.findViewById(R.id.et_case)).setText("设备维护");
        // Each photo view is tapped, item 1 is selected and the started intent is answered with
        // the same photo file.
        for (int id : new int[]{R.id.iv_idcard, R.id.iv_workcard}) {
            Screens.tap(a, id);
            a.onItemSelected(1);
            org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
            Screens.answer(a, gallery.intent, Activity.RESULT_OK, new Intent().setData(CodeFlowTest.photo()));
        }
        ((EditText) a.findViewById(R.id.et_idno)).setText("110105194912310021");
        // Next is already enabled with the first id number, yet the tap shows the id-number toast;
        // only the second number leads to a submit.
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        Screens.tap(a, R.id.btn_next);
        assertEquals("请填写正确的身份证号!", Screens.toast());
        ((EditText) a.findViewById(R.id.et_idno)).setText("11010519491231002X");
        Screens.tap(a, R.id.btn_next);
        StartApp.run(2500);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Success is checked through the cached UIT003 state, which must read "2".
        assertEquals("2", CacheUtils.getIndentityModle().getStateUIT003());
    }

    /**
     * Searches depth-first in child order for the first visible CheckBox; only the box's own
     * visibility is checked, so a hidden group is still searched. Returns null if none is found.
     */
    private static View firstCheckBox(View v) {
        if (v instanceof android.widget.CheckBox && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = firstCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Renewal from "my pass areas": the owner's data is prefilled and locked, and is sent again. */
    @Test
    public void ownerRenewalResubmits() throws Exception {
        StartApp.login();
        // Gson reads the single-quoted JSON leniently into the record a renewal starts from:
        // identity, unit, status and the earlier review.
        com.bravalin.o.data.PassAuthenticationModle pass = new com.google.gson.Gson().fromJson(
                "{identity:'UIT001',cid:'A0801',cname:'1栋1单元101 业主',aStatus:3,"
                        + "cusReview:{objectId:'PA1',custName:'张伟',custPhone:'13800138000'}}",
                com.bravalin.o.data.PassAuthenticationModle.class);
        Intent in = intent(CodeSubmitActivity.class).putExtra("key_is_from_my_area_identy", true)
                .putExtra("key_renewal_identifition", pass);
        CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, in);
        // The form must show the unit from the record, and the name and unit rows must be locked.
        assertEquals("1栋1单元101 业主", Screens.text(a, R.id.tv_property));
        assertTrue(!a.findViewById(R.id.et_name).isEnabled() && !a.findViewById(R.id.id_property).isEnabled());
        Screens.tap(a, R.id.btn_next);
        StartApp.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result must carry the renewal flag back to the caller.
        assertTrue(Screens.result(a).getBooleanExtra("key_is_from_my_area_identy", false));
    }
}
