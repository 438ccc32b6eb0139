/*
 * Tests ChangeProjectActivity for a logged-in user. Each test gets a new screen from open(), which
 * shows the projects of the city named in the title. A tap on a project closes the screen and
 * returns that project's id and name. The city button hands the city list to ChangeCityActivity,
 * and the node index that comes back switches the city. Typing in the search field filters the
 * list as the text changes.
 */
package com.bravalin.o.project;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetArea;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The projects of a city from the project tree, picked by tap, search or another city. */
public class ChangeProjectActivityTest extends Screens {

    /**
     * Every test starts here. Login comes first, then the screen opens with an empty intent, so no
     * project or city is passed in.
     */
    private ChangeProjectActivity open() throws Exception {
        StartApp.login();
        ChangeProjectActivity a = Screens.open(ChangeProjectActivity.class, new Intent(), 2000);
        return a;
    }

    /**
     * Reads the names from the list's adapter, not from the drawn rows, so every item counts even
     * when it is off screen. Each item is cast to RetArea.AreaInfo.
     */
    private static List<String> shown(ChangeProjectActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.list_project)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((RetArea.AreaInfo) adapter.getItem(i)).getBuildName());
        }
        return names;
    }

    private static String title(Activity a) {
        return Screens.text(a, R.id.tv_title);
    }

    @Test
    public void tapOnAProjectReturnsIt() throws Exception {
        ChangeProjectActivity a = open();
        // no location fix: the first city of the tree
        assertEquals("深圳市", title(a));
        List<String> names = shown(a);
        assertEquals(3, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("滨海花园", "科技园大厦", "中心商务广场")));
        ListView list = (ListView) a.findViewById(R.id.list_project);
        // The position is taken from the shown names, so the click matches the adapter's order
        // whatever it is. The click passes a null view and uses the position as the id.
        int pos = names.indexOf("科技园大厦");
        list.performItemClick(null, pos, pos);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("A0502", Screens.result(a).getStringExtra("key_project_id"));
        assertEquals("科技园大厦", Screens.result(a).getStringExtra("key_project_name"));
    }

    @Test
    public void anotherCityShowsItsProjects() throws Exception {
        ChangeProjectActivity a = open();
        // On this screen btn_save leads to the city picker, and next returns the intent the screen
        // started.
        a.findViewById(R.id.btn_save).performClick();
        Intent city = Screens.next(a);
        assertEquals(ChangeCityActivity.class.getName(), city.getComponent().getClassName());
        List<?> cities = (List<?>) city.getSerializableExtra("key_city_list");
        // 深圳市, and 上海市 whose districts hang under the province
        assertEquals(2, cities.size());
        // Hands back the picker's answer as if node 1 had been chosen. The title then reads 上海市,
        // and its single project replaces Shenzhen's three.
        Screens.answer(a, city, Activity.RESULT_OK, new Intent().putExtra("key_city_node", 1));
        StartApp.run(1000);
        assertEquals("上海市", title(a));
        assertEquals(java.util.Collections.singletonList("陆家嘴中心"), shown(a));
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        ChangeProjectActivity a = open();
        ((EditText) a.findViewById(R.id.et_search)).setText("中心");
        assertEquals(java.util.Collections.singletonList("中心商务广场"), shown(a));
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        assertEquals(3, shown(a).size());
    }
}
