/*
 * Drives the pass-certification screens under Robolectric: the identity choosers, the work-place
 * picker and CodeSubmitActivity for owner, staff and repeated or wrong submissions. Each test logs
 * the fixed account in through StartApp.login, opens one activity, clicks its views and checks the
 * intent it starts or the result it sets. Child screens are not followed automatically: a test
 * reads the started intent-for-result, opens that child itself and hands the child's result back
 * with Screens.answer. Server replies arrive only while StartApp.run idles the main looper, so
 * every submit is followed by a run before anything is asserted.
 */
package com.bravalin.o.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetProperty;
import com.bravalin.o.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the pass identity and work place, and submitting the identity certification. */
public class CodeFlowTest extends Screens {

    /**
     * Builds the intent the form is opened with, carrying the identity code and project id under
     * the same extra keys that the chooser screens put on the intents they start.
     */
    private static Intent submitIntent(String identity, String projectId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CodeSubmitActivity.class);
        i.putExtra("key_code_identity", identity);
        i.putExtra("key_project_id", projectId);
        return i;
    }

    /**
     * Row 1 of the identity list stands for UIT001; that identity must go through the work-place
     * screen, which is started for a result.
     */
    @Test
    public void identityOwnerGoesToWorkPlace() throws Exception {
        StartApp.login();
        CodeIdentityActivity a = Screens.open(CodeIdentityActivity.class, null);
        // The button stays disabled until a row is picked, so clicking it earlier would start
        // nothing.
        assertFalse("submit enabled before an identity is picked", a.findViewById(R.id.btn_submit).isEnabled());
        ListView list = (ListView) a.findViewById(R.id.list_identity);
        // performItemClick needs a row view, so the adapter builds a fresh one for position 1 with
        // no convertView; the position and the id passed are both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        a.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CodeProjectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("UIT001", next.intent.getStringExtra("key_code_identity"));
    }

    /**
     * Row 2 stands for UIT004, which skips the work-place screen and opens the form directly with
     * request code 1.
     */
    @Test
    public void identityServicePersonGoesStraightToForm() throws Exception {
        StartApp.login();
        CodeIdentityActivity a = Screens.open(CodeIdentityActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.list_identity);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        a.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CodeSubmitActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("UIT004", next.intent.getStringExtra("key_code_identity"));
        assertEquals(1, next.requestCode);
        // a finished certification closes the chooser with the result
        Intent ok = new Intent().putExtra("result_get_certificate_success", true);
        // Delivers the form's RESULT_OK to the chooser under the request code of the started
        // intent; the chooser must finish and pass the success flag on in its own result.
        Screens.answer(a, next.intent, Activity.RESULT_OK, ok);
        assertTrue(a.isFinishing());
        assertTrue(Screens.result(a).getBooleanExtra("result_get_certificate_success", false));
    }

    /**
     * In the check-box variant, ticking cb_other_company and pressing next opens the form with
     * UIT003.
     */
    @Test
    public void identityCheckboxVariantStartsWithStaff() throws Exception {
        StartApp.login();
        CodeIdentityActivity2 a = Screens.open(CodeIdentityActivity2.class, null);
        a.findViewById(R.id.cb_other_company).performClick();
        a.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.next(a);
        assertEquals(CodeSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UIT003", next.getStringExtra("key_code_identity"));
    }

    /**
     * Opened with UIT002 the way the chooser would; next is disabled until a work place is chosen.
     */
    @Test
    public void workPlacePickedFromProjectList() throws Exception {
        StartApp.login();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CodeProjectActivity.class);
        in.putExtra("key_code_identity", "UIT002");
        CodeProjectActivity a = Screens.open(CodeProjectActivity.class, in);
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        a.findViewById(R.id.id_project).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The project picker is started with request code 0x11, which is 17; the answer below has
        // to reach the activity under that code.
        assertEquals(0x11, pick.requestCode);
        // The picked project's name must show in tv_project, and its id, A0502 here, must be
        // forwarded to the form together with the identity that came in.
        Intent back = new Intent().putExtra("key_project_id", "A0502").putExtra("key_project_name", "科技园大厦");
        Screens.answer(a, pick.intent, Activity.RESULT_OK, back);
        assertEquals("科技园大厦", Screens.text(a, R.id.tv_project));
        a.findViewById(R.id.btn_next).performClick();
        Intent next = Screens.next(a);
        assertEquals(CodeSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A0502", next.getStringExtra("key_project_id"));
        assertEquals("UIT002", next.getStringExtra("key_code_identity"));
    }

    /** The owner picks his unit through the building and property pickers and submits. */
    @Test
    public void ownerCertificationSubmitted() throws Exception {
        StartApp.login();
        // Starts the cached owner state at "3", so the "2" read at the end can only have been
        // written by this submission.
        CacheUtils.getIndentityModle().setStateUIT001("3");
        CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, submitIntent("UIT001", "A0501"));
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        // The unit returned by the picker chain must be the one the form shows, and choosing it is
        // what enables next.
        RetProperty.PropertyInfo unit = pickProperty(a);
        assertEquals(unit.getUnitName(), Screens.text(a, R.id.tv_property));
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        a.findViewById(R.id.btn_next).performClick();
        // Lets the submit request and its reply run through the looper before the result is read.
        StartApp.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(Screens.result(a).getBooleanExtra("result_get_certificate_success", false));
        assertEquals("2", CacheUtils.getIndentityModle().getStateUIT001());
    }

    /** Walks CodeSubmitActivity -> ChooseBuildingDetailActivity -> ChoosePropertyActivity and back. */
    private RetProperty.PropertyInfo pickProperty(CodeSubmitActivity a) throws Exception {
        // Tapping the property row starts the building picker for a result; its intent is read
        // only after the looper has run.
        Screens.tap(a, R.id.id_property);
        StartApp.run(1500);
        ShadowActivity.IntentForResult toBuilding = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no building picker", toBuilding);
        // The picker is opened with the very intent the form started, so it gets the extras the
        // form gave it.
        ChooseBuildingDetailActivity building = Screens.open(ChooseBuildingDetailActivity.class, toBuilding.intent);
        RecyclerView rv = (RecyclerView) building.findViewById(R.id.recycyle_activity_choose_building_detail);
        // Runs the looper so the building list is filled and laid out;
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder.
        StartApp.run(600);
        Screens.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult toProperty = shadowOf(building).getNextStartedActivityForResult();
        ChoosePropertyActivity property = Screens.open(ChoosePropertyActivity.class, toProperty.intent);
        StartApp.run(1500);
        ListView list = (ListView) property.findViewById(R.id.list_property);
        assertTrue("no property listed", list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The property picker answers with result code 1, not RESULT_OK, so code 1 is what is
        // passed on to the building picker below.
        assertEquals(1, shadowOf(property).getResultCode());
        Intent chosen = Screens.result(property);
        // Results go back in reverse order: property to building, then the building's own code and
        // data to the form, each under the intent that started the child.
        Screens.answer(building, toProperty.intent, 1, chosen);
        Screens.answer(a, toBuilding.intent, shadowOf(building).getResultCode(),
                Screens.result(building));
        // The chosen unit travels as a Serializable under "PROPERTY"; the caller compares its unit
        // name with the form's text.
        return (RetProperty.PropertyInfo) chosen.getSerializableExtra("PROPERTY");
    }

    /**
     * Submits the same unit twice; round 0 only makes the first submission, and round 1 must be
     * refused with a toast and no result set.
     */
    @Test
    public void secondOwnerSubmissionIsRefused() throws Exception {
        StartApp.login();
        for (int round = 0; round < 2; round++) {
            CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, submitIntent("UIT001", "A0501"));
            Intent pick = new Intent().putExtra("PROPERTY", property("A0806", "2808 远航贸易"));
            // Calls onActivityResult directly with request 0 and result 1, putting the property in
            // as if the picker had answered and skipping the picker screens.
            shadowOf(a).callOnActivityResult(0, 1, pick);
            a.findViewById(R.id.btn_next).performClick();
            StartApp.run(1500);
            if (round == 1) {
                assertNull(Screens.result(a));
                assertEquals("您已经提交过认证资料了", Screens.toast());
            }
        }
    }

    /**
     * Only the id and unit name are set; these are the fields these tests give the form.
     */
    private static RetProperty.PropertyInfo property(String id, String name) {
        RetProperty.PropertyInfo p = new RetProperty.PropertyInfo();
        p.setId(id);
        p.setUnitName(name);
        return p;
    }

    /**
     * A phone of five digits must be refused on submit with a toast, and the form must set no
     * result.
     */
    @Test
    public void ownerWithWrongPhoneIsStopped() throws Exception {
        StartApp.login();
        CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, submitIntent("UIT001", "A0501"));
        shadowOf(a).callOnActivityResult(0, 1, new Intent().putExtra("PROPERTY", property("A0803", "2单元201")));
        ((EditText) a.findViewById(R.id.et_phone)).setText("12345");
        a.findViewById(R.id.btn_next).performClick();
        StartApp.run(1000);
        assertEquals("请填写正确的手机号!", Screens.toast());
        assertNull(Screens.result(a));
    }

    /** Staff: company from the list of the project, a work-card photo from the gallery, upload, submit. */
    @Test
    public void staffCertificationUploadsWorkCard() throws Exception {
        // Project A0503 lists exactly one company, so row 0 is the only choice.
        StartApp.login();
        CodeSubmitActivity a = Screens.open(CodeSubmitActivity.class, submitIntent("UIT002", "A0503"));
        Screens.tap(a, R.id.id_company);
        StartApp.run(1500);
        ShadowActivity.IntentForResult toCompany = shadowOf(a).getNextStartedActivityForResult();
        ChooseCompanyActivity company = Screens.open(ChooseCompanyActivity.class, toCompany.intent);
        ListView list = (ListView) company.findViewById(R.id.list_company);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Screens.answer(a, toCompany.intent, shadowOf(company).getResultCode(), Screens.result(company));
        assertEquals("远航贸易有限公司", Screens.text(a, R.id.tv_company));
        ((EditText) a.findViewById(R.id.et_job)).setText("工程师");

        // Tapping the work-card image and then selecting item 1 makes the activity start the
        // intent read next; the test answers it with a file Uri as if a photo had been picked.
        a.findViewById(R.id.iv_workcard).performClick();
        a.onItemSelected(1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        Screens.answer(a, gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Company, job and work-card photo together are what make next enabled here.
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        a.findViewById(R.id.btn_next).performClick();
        StartApp.run(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A successful staff submission must leave the cached UIT002 state at "2".
        assertEquals("2", CacheUtils.getIndentityModle().getStateUIT002());
    }

    /**
     * Writes a blank 800 by 600 ARGB bitmap as PNG into the app cache and returns its file Uri;
     * each call overwrites the same card.png, and CodePickersTest uses it too.
     */
    static Uri photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
