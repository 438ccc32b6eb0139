/*
 * Tests NoticeActivity's list, its paging, and NoticeDetailsActivity against the notices CoreState
 * holds. The helpers set the project through CacheUtils before opening and count rows of view type
 * 0 as notices. The detail test finds the tapped notice's record in CoreState and compares the
 * title, text and publisher shown. The paging test adds notices under its own project, then pulls
 * up and down and checks the count after each pull. A project or notice id the server lacks is
 * expected to show the loading-status layout.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.CoreState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The project's notice list with paging, a notice's details. */
public class NoticeActivityTest extends Screens {

    private NoticeActivity open(String projectId) throws Exception {
        StartApp.login();
        CacheUtils.setProjectId(projectId);
        NoticeActivity a = Screens.open(NoticeActivity.class, new Intent(), 1500);
        return a;
    }

    private static RecyclerView list(NoticeActivity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh)).getRefreshableView();
    }

    /** The notices shown (the end-of-list row not counted). */
    private static int notices(NoticeActivity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Other view types, such as the end-of-list row, are not counted.
            if (adapter.getItemViewType(i) == 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tapOnANoticeShowsItsDetails() throws Exception {
        NoticeActivity a = open("A0501");
        assertEquals(6, notices(a));
        RecyclerView rv = list(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out binds the visible holders, so position 0 has one to find.
        rv.layout(0, 0, 480, 2000);
        View pic = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_notice_pic);
        RetNotice.NoticeInfo first = (RetNotice.NoticeInfo) pic.getTag(R.id.tag_pic_detail);
        pic.performClick();
        Intent next = Screens.next(a);
        assertEquals(NoticeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getId(), next.getStringExtra("key_id_notice_detail"));

        NoticeDetailsActivity d = Screens.open(NoticeDetailsActivity.class, next, 1500);
        // Starts from the first record as a fallback, and the loop replaces it with the record
        // whose id matches the tapped notice.
        JsonObject n = CoreState.list("notices").get(0).getAsJsonObject();
        for (int i = 0; i < CoreState.list("notices").size(); i++) {
            JsonObject o = CoreState.list("notices").get(i).getAsJsonObject();
            if (o.get("id").getAsString().equals(first.getId())) {
                n = o;
            }
        }
        // The title shown is the announcement name in 【】 followed by the notice title.
        assertEquals("【" + n.get("announcementName").getAsString() + "】" + n.get("title").getAsString(),
                Screens.text(d, R.id.tv_notice_title));
        assertEquals(n.get("text").getAsString(), Screens.text(d, R.id.tv_notice_content));
        assertEquals(n.get("publisher").getAsString(), Screens.text(d, R.id.tv_notice_company));
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_sview_activity_notice_detail).getVisibility());
    }

    @Test
    public void pullUpLoadsTheNextPageUntilAShortPage() throws Exception {
        StartApp.login();
        // Holds CoreState's lock while the shared notice list is being changed.
        synchronized (CoreState.lock()) {
            JsonArray all = CoreState.list("notices");
            // Adds six copies of the first notice with ids NX0 to NX5 under project A0502.
            for (int i = 0; i < 6; i++) {
                JsonObject n = all.get(0).getAsJsonObject().deepCopy();
                n.addProperty("id", "NX" + i);
                n.addProperty("projectId", "A0502");
                all.add(n);
            }
        }
        NoticeActivity a = open("A0502");
        // The first page holds 10 of the project's 12 notices; pulling up then brings the
        // remaining 2 on a short second page.
        assertEquals(10, notices(a));
        PullToRefreshRecyclerView ptr = (PullToRefreshRecyclerView) a.findViewById(R.id.listview_pull_to_refresh);
        Screens.pull(ptr, true);
        StartApp.run(1500);
        assertEquals(12, notices(a));
        // a short page was the last one: pulling up again asks for nothing more
        Screens.pull(ptr, true);
        StartApp.run(1500);
        assertEquals(12, notices(a));
        // pulling down starts again at the first page
        Screens.pull(ptr, false);
        StartApp.run(1500);
        // The refresh replaces the rows instead of adding to them, so the count drops back to the
        // first page's 10.
        assertEquals(10, notices(a));
    }

    @Test
    public void projectWithoutNoticesShowsTheEmptyState() throws Exception {
        NoticeActivity a = open("A9999");
        // No rows of type 0 are expected for a project with no notices.
        assertEquals(0, notices(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_loading_status).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_ui_container).getVisibility());
    }

    @Test
    public void detailOfAMissingNoticeShowsTheFailureView() throws Exception {
        StartApp.login();
        Intent intent = new Intent();
        intent.putExtra("key_id_notice_detail", "NOPE");
        NoticeDetailsActivity d = Screens.open(NoticeDetailsActivity.class, intent, 1500);
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_loading_status).getVisibility());
        // Checks for not VISIBLE rather than GONE, so a hidden but space-keeping view also passes.
        assertTrue(d.findViewById(R.id.id_sview_activity_notice_detail).getVisibility() != View.VISIBLE);
    }
}
