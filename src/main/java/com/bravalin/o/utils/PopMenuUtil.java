/*
 * Builds the home screen's drop-down menus as focusable PopupWindows that each wrap a plain text
 * ListView. One menu lists project names at full width, and the other lists sort types from a
 * string array at a fixed width. Both go through create, which passes the caller's listener
 * straight to the list. The caller therefore maps each position to its meaning and decides when to
 * dismiss the window.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravalin.o.R;
import com.bravalin.o.data.RetLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页的下拉菜单：切换项目、切换福利排序方式。点击项由调用方处理（包括关闭菜单）。
 */
public class PopMenuUtil {

    /**
     * 项目列表菜单，宽度铺满
     */
    public static PopupWindow getHomePopMenu(Context context, List<RetLogin.ProjectInfo> projects,
                                             AdapterView.OnItemClickListener listener) {
        List<String> names = new ArrayList<>();
        // A null project list gives an empty menu rather than an error, and each row position
        // equals the index of its project in the list.
        if (projects != null) {
            for (RetLogin.ProjectInfo project : projects) {
                names.add(project.getProjectName());
            }
        }
        return create(context, names, ViewGroup.LayoutParams.MATCH_PARENT, listener);
    }

    /**
     * 排序方式菜单，第 position 项对应排序类型 position + 1
     */
    public static PopupWindow getChangeFoodSortPopMenu(Context context, AdapterView.OnItemClickListener listener) {
        // The width comes from Utils.getDip(120, context). The order of the array resource fixes
        // the positions, so reordering it changes which sort type each row selects.
        return create(context, Arrays.asList(context.getResources().getStringArray(R.array.array_food_sort_type_helpers)),
                Utils.getDip(120, context), listener);
    }

    private static PopupWindow create(Context context, List<String> items, int width,
                                      AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        // The last argument makes the window focusable. Together with a non-null background and
        // outside touch enabled, a tap outside closes the window; on older platform versions that
        // dismissal depends on a background being set.
        PopupWindow popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
