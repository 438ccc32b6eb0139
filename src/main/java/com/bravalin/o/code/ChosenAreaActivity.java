/*
 * Lists the area nodes the user has checked, taken from the cached area tree. onCreate binds the
 * views, sets up the title bar, the list and its adapter, and then starts a background task. The
 * task walks the tree depth-first and collects every checked node at level 4 or 5 into mList. Back
 * on the main thread, the result goes into the adapter, and the loading view is swapped for the
 * content.
 */
package com.bravalin.o.code;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.AreaChosenListAdapter;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import java.util.ArrayList;
import java.util.List;

public class ChosenAreaActivity extends BaseSwipBackAppCompatActivity {
    private ListView mListView;
    private AreaChosenListAdapter mAreaChosenListAdapter;
    /**
     * mList is volatile because it is written by the background traversal and read on the main
     * thread in onPostExecute and onDestroy.
     */
    private volatile List<AreaNode> mList;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View mUiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosen_area);

        ButterKnife.inject(this);

        initTitleBar();

        initData();
        new TracerseTask().execute();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText("通行区域");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mListView = (ListView) findViewById(R.id.list_chosen_area);
        mAreaChosenListAdapter = new AreaChosenListAdapter(this);
    }

    private void getChosenArea(AreaNode root) {
        List<AreaNode> list = new ArrayList<AreaNode>();
        traverse(root, list);
        mList = list;
    }

    /**
     * Only checked nodes at level 4 or 5 are collected. Every node's children are visited
     * regardless of its own level or check state, and the walk is pre-order. For example, a
     * checked level-4 node with one checked level-5 child adds the parent first, then the child. A
     * checked level-3 node adds nothing, but its subtree is still searched.
     */
    private void traverse(AreaNode node, List<AreaNode> list) {
        if (null != node) {
            if (5 != node.getLevel()) {
                if (4 == node.getLevel()) {
                    if (node.hasChecked()) {
                        list.add(node);
                    }
                }
            } else {
                if (node.hasChecked()) {
                    list.add(node);
                }
            }
            for (int i = 0; i < node.getChildren().size(); i++) {
                traverse((AreaNode) node.getChildren().get(i), list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // the list is only created once the background traversal has run
        if (mList != null) {
            mList.clear();
        }
        super.onDestroy();
    }

    /**
     * onPreExecute shows the loading state on the main thread before the traversal runs in the
     * background.
     */
    private class TracerseTask extends AsyncTask<Void, Void, List<AreaNode>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadStateView.loading();
        }

        @Override
        protected List<AreaNode> doInBackground(Void... voids) {
            getChosenArea(CacheUtils.getAreaRoot());
            return mList;
        }

        @Override
        protected void onPostExecute(List<AreaNode> areaNodes) {
            super.onPostExecute(areaNodes);
            // The adapter is attached only after its list is set, so the list view never shows an
            // empty adapter in between.
            mAreaChosenListAdapter.setList(mList);
            mListView.setAdapter(mAreaChosenListAdapter);
            ViewUtil.gone(mLoadStateView);
            ViewUtil.visiable(mUiContainer);
        }
    }
}
