/*
 * Drives the property detail screen of a wave ball: open logs in, starts the screen with the type
 * extra, waits, then measures and lays out its list so that rows exist to read. The cleaning test
 * reads the chart in the head row, and the praise test clicks the count in the first staff row
 * twice, expecting one increase and then a refusal.
 */
package com.bravalin.o.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The property detail of a wave ball: its chart, its staff and their praise. */
public class HomePageDetailLineChartActivityTest extends Screens {

    @After
    public void closeScreens() {
        HomeTests.closeAll();
    }

    /**
     * Holds the list of the screen last opened; open sets it and both tests read it, so open must
     * run first.
     */
    private RecyclerView list;

    private HomePageDetailLineChartActivity open(String type) throws Exception {
        StartApp.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageDetailLineChartActivity.class);
        // The type chooses which detail the screen shows; the tests pass "1" and "2".
        intent.putExtra("key_type_home_page_detail", type);
        HomePageDetailLineChartActivity activity =
                HomeTests.build(HomePageDetailLineChartActivity.class, intent).get();
        StartApp.run(3000);
        // The pull-to-refresh view wraps the list, and getRefreshableView gives the inner
        // RecyclerView whose rows the tests read.
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) activity.findViewById(R.id.listview_pull_to_refresh);
        list = pull.getRefreshableView();
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null; 480 wide and up to 4000 tall leaves
        // room for the head and several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return activity;
    }

    /** Cleaning (type 2) shows its monthly lines above the staff list. */
    @Test
    public void cleaningShowsLinesAndStaff() throws Exception {
        open("2");

        // Position 0 is the head row, which carries the chart.
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        LineChart chart = (LineChart) head.findViewById(R.id.line_chart_item_home_page_detail_head);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Two data sets mean two lines drawn in the chart.
        assertEquals(2, chart.getData().getDataSets().size());
        assertTrue(list.getAdapter().getItemCount() > 1);
    }

    /** A praise counts once a day: the count goes up, a second praise is refused. */
    @Test
    public void praiseCountsOncePerDay() throws Exception {
        open("1");
        // Position 1 is the first staff row, just below the head.
        TextView praise = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_praise_item_home_page_detail_person);
        int before = Integer.parseInt(praise.getText().toString());

        praise.performClick();
        StartApp.run(2000);
        // The answer to the click rebinds the row, so the list is laid out again and the praise
        // view fetched anew instead of reading the old one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        praise = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_praise_item_home_page_detail_person);
        assertEquals(String.valueOf(before + 1), praise.getText().toString());

        // A second praise on the same day: only the refusal toast is checked, not the count.
        praise.performClick();
        StartApp.run(2000);
        assertEquals("您今天已经点评过了", Screens.toast());
    }
}
