/*
 * Checks NoticeActivity1's list for a project chosen through CacheUtils before the screen opens.
 * open logs in, sets the project id and opens the activity, and list takes the RecyclerView out of
 * the pull-to-refresh wrapper. The first test counts rows of view type 0 as notices. It lays the
 * list out at a fixed size so the first row's holder exists, then checks that tapping its picture
 * opens the details of the notice stored in the picture's tag. Project A9999 is expected to show
 * the loading-status layout and hide the content.
 */
package com.bravalin.o.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravalin.o.R;
import com.bravalin.o.Screens;
import com.bravalin.o.StartApp;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The notice list built from presenter, use case, repository and the API (Dagger, Rx). */
public class NoticeActivity1Test extends Screens {

    private NoticeActivity1 open(String projectId) throws Exception {
        StartApp.login();
        // Set before opening, so the screen's first load asks for this project.
        CacheUtils.setProjectId(projectId);
        NoticeActivity1 a = Screens.open(NoticeActivity1.class, new Intent(), 2000);
        return a;
    }

    private static RecyclerView list(NoticeActivity1 a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    @Test
    public void noticesAreListedAndATapOpensTheDetails() throws Exception {
        NoticeActivity1 a = open("A0501");
        RecyclerView rv = list(a);
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        int notices = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only view type 0 counts as a notice; rows of other types are skipped.
            if (adapter.getItemViewType(i) == 0) {
                notices++;
            }
        }
        assertEquals(6, notices);
        // A RecyclerView binds no holders until it is measured and laid out, so without this the
        // holder lookup below would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        View pic = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_notice_pic);
        // The picture's tag carries the NoticeInfo whose id the details intent must carry.
        RetNotice.NoticeInfo first = (RetNotice.NoticeInfo) pic.getTag(R.id.tag_pic_detail);
        pic.performClick();
        Intent next = Screens.next(a);
        assertEquals(NoticeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getStringExtra("key_id_notice_detail"));
    }

    @Test
    public void projectWithoutNoticesShowsTheEmptyState() throws Exception {
        NoticeActivity1 a = open("A9999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_loading_status).getVisibility());
        // The empty project hides the content container in favor of the status layout.
        assertEquals(View.GONE, a.findViewById(R.id.layout_ui_container).getVisibility());
    }
}
