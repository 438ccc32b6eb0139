/*
 * Loads an area hierarchy from a network request and shows, in a letter-indexed and searchable
 * list, the projects that sit under one city. Control runs from onCreate to getLocation: its
 * callback caches the located city name and calls getAreaList. The Volley response is parsed with
 * Gson, and List2TreeTask then groups the records by type code into the level lists and links
 * parents to children on a background thread. Its onPostExecute snapshots the cities into
 * mShownCityList, chooses a city and starts GetProjectByCityTask, which fills mSortBaseAdapter. A
 * different city can be chosen through ChangeCityActivity (request code 18), and tapping a project
 * returns its id and name as the activity result.
 */
package com.bravalin.o.project;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.AreaNode;
import com.bravalin.o.data.RetArea;
import com.bravalin.o.data.SortModel;
import com.bravalin.o.download.BuildingCertificationElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.sortlistview.SortBaseAdapter;
import com.bravalin.o.sortlistview.SortSideBar;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LocationUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.ClearEditText;
import com.bravalin.o.views.LoadStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity: 切换小区
 */
public class ChangeProjectActivity extends BaseSwipBackAppCompatActivity implements AdapterView.OnItemClickListener {
    private final String TAG = "ChangeProjectActivity";

    // 基础数据源
    private List<RetArea.AreaInfo> areaInfoList;

    // 各级数据
    private List<AreaNode> listCountry = new ArrayList<AreaNode>();            // 国家
    /**
     * Each level list holds the nodes of one type code, from OBT001 (level 1, country) down to
     * OBT008 (level 8). List2TreeTask clears and refills all of them on every load, on a
     * background thread, and GetProjectByCityTask later reads listProject.
     */
    private List<AreaNode> listProvince = new ArrayList<AreaNode>();           // 各省
    private List<AreaNode> listCity = new ArrayList<AreaNode>();               // 各市
    private List<AreaNode> listArea = new ArrayList<AreaNode>();               // 各区域
    private List<AreaNode> listProject = new ArrayList<AreaNode>();            // 各项目
    private List<AreaNode> listBuildingStage = new ArrayList<AreaNode>();      // 各分期
    private List<AreaNode> listBuilding = new ArrayList<AreaNode>();           // 各建造物
    /**
     * Deepest level, attached only as children of listBuilding nodes. Nothing in this class reads
     * it after the linking step.
     */
    private List<AreaNode> listOwneShip = new ArrayList<AreaNode>();          // 各业权单位

    // Copy of listCity taken on the UI thread after each rebuild; used by the city picker.
    private List<AreaNode> mShownCityList = new ArrayList<AreaNode>();


    // 标题
    private TextView tv_title;

    // 内容容器
    private View mUIContainer;

    // 输入框
    private ClearEditText mClearEditText;

    // 加载状况
    private LoadStateView mLoadStateView;

    // 侧边导航字母栏
    private SortSideBar mSortSideBar;
    // 字母提示
    private TextView mSideBarDialog;

    // 小区列表
    private ListView mListView;
    /**
     * Holds the projects currently shown and does the keyword filtering and letter lookup.
     * onItemClick relies on getItem returning a RetArea.AreaInfo.
     */
    private SortBaseAdapter mSortBaseAdapter;

    // 接口请求小区list json
    private BuildingCertificationElement mAreaElement;

    // 当前选择的城市
    private AreaNode cuttentCity;

    // 原始数据
    private List<SortModel> mSourceList = new ArrayList<SortModel>();

    // 搜索后的数据
    private List<SortModel> mSearchedList = new ArrayList<SortModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_project);
        // Paired with ButterKnife.reset in onDestroy.
        ButterKnife.inject(this);

        // initView must run before getLocation, because the location callback leads to
        // getAreaList, which uses mLoadStateView and mAreaElement, both created in initView.
        initTitleBar();
        initData();
        initView();
        initEvent();

        // 获取当前位置
        getLocation();
    }

    private void initTitleBar() {
        // Header
        tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        tv_title.setText("城市");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setText("切换城市");
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the snapshot taken on the UI thread, not listCity, so the index returned
                // by the picker refers to the same list that onActivityResult reads.
                Intent intent = new Intent(ChangeProjectActivity.this, ChangeCityActivity.class);
                // The cast holds because mShownCityList is an ArrayList. Its AreaNode elements must
                // also be Serializable for the extra to be written.
                intent.putExtra("key_city_list", (Serializable) mShownCityList);
                // Request code 18 must match the check in onActivityResult, or the chosen city is
                // ignored.
                startActivityForResult(intent, 18);

            }
        });
    }

    private void initData() {

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list_project);
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        // 侧边导航栏
        mSortSideBar = (SortSideBar) findViewById(R.id.id_sidebar_project);
        mSideBarDialog = (TextView) findViewById(R.id.id_sidebar_dialog);
        // 加载状态
        mLoadStateView = (LoadStateView) findViewById(R.id.id_loading_status);

        mUIContainer = findViewById(R.id.id_container);

        // 设置小区列表
        mSortBaseAdapter = new SortBaseAdapter(ChangeProjectActivity.this, mListView);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mSortBaseAdapter);

        // 设置请求小区接口
        mAreaElement = new BuildingCertificationElement();
        // The token is read once, here, and attached as a fixed parameter to every request built
        // from mAreaElement, including retries.
        mAreaElement.setFixedParams(CacheUtils.getToken());

        // 侧边导航字母列表按下回调
        mSortSideBar.setOnTouchingChangedListener(new SortSideBar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean isTouching) {
                // While a finger is on the side bar, the bubble shows the touched letter and the
                // list scrolls to it. On release the bubble is made INVISIBLE, which keeps its
                // layout space.
                if (isTouching) {
                    mSideBarDialog.setVisibility(View.VISIBLE);
                    mSideBarDialog.setText(letter);
                    mSortBaseAdapter.scrollToLetter(letter);
                }
                else {
                    mSideBarDialog.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 小区输入框内变化回调
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keywords are trimmed before filtering, so a query of only spaces searches for
                // the empty string.
                String keywords = s.toString().trim();
                mSortBaseAdapter.searchList(keywords);
                // 如果在搜索过程中, 没显示字母, 有可能当前有匹配字母, 则设置一下
                mSortSideBar.setLetters(mSortBaseAdapter.getLetters());
            }
        });

        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts only when no load is in progress, so repeated taps do not queue
                // duplicate requests.
                if (!mLoadStateView.isLoading()) {
                    getAreaList();
                }
            }
        });

        // Start state: the loading view is visible and the content is hidden until
        // GetProjectByCityTask finds projects.
        ViewUtil.visiable(mLoadStateView);
        ViewUtil.gone(mUIContainer);

    }

    private void initEvent() {

    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Cancels the pending requests tied to mAreaElement before the activity is torn down.
        MyApplication.getInstance().cancelPendingRequests(mAreaElement);
        super.onDestroy();
    }

    /*
    * 获取定位城市名称
    */
    private void getLocation() {
        LocationUtils.getInstance().startLocation(this, new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(boolean isSuccess, String cityName, double latitude, double longitude) {

                // isSuccess is not checked. Whatever cityName is delivered is cached, and the area
                // list is requested in every case. List2TreeTask later compares the cached name
                // with city build names to preselect a city.
                CacheUtils.setLoacationCtivty(cityName);
                getAreaList();
            }
        });
    }

    /**
     * 获取小区列表接口
     */
    private void getAreaList() {

        //动画加载
        mLoadStateView.loading();

        // 开始请求
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mAreaElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ret) {
                        try {
                            // 组装AreaInfo的Type给Gson解析
                            Gson gson = new Gson();
                            // The whole response is read as a JSON array of AreaInfo. Malformed
                            // JSON throws into the catch below and shows the fail state. A
                            // response for which Gson returns null is passed on unchanged:
                            // List2TreeTask then leaves listCity empty, returns null, and the fail
                            // state is shown from there.
                            areaInfoList = gson.fromJson(ret, new TypeToken<List<RetArea.AreaInfo>>() {
                            }.getType());

                            // Parsing runs on the main thread. Only grouping and tree building run
                            // in the background.
                            new List2TreeTask().execute(areaInfoList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadStateView.loadDataFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, ChangeProjectActivity.this);
                // After a failure the load state view stays clickable, which is the retry path.
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RetArea.AreaInfo areaInfo = (RetArea.AreaInfo) mSortBaseAdapter.getItem(position);
        // A null item closes nothing, and the activity stays open.
        if (areaInfo != null) {
            Intent intent = new Intent();
            // The caller reads these two extras when this activity finishes with RESULT_OK.
            intent.putExtra("key_project_id", areaInfo.getId());
            intent.putExtra("key_project_name", areaInfo.getBuildName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 基础数据源，分类
    private void traversalAndGroupList(List<RetArea.AreaInfo> list) {
        // A null or empty list leaves every level list empty, which later makes List2TreeTask
        // return null.
        if (list == null || list.isEmpty())
            return;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            RetArea.AreaInfo areaInfo = list.get(i);
            // The type code decides both the level written into the record and the list it joins.
            // For example, "OBT003" gives level 3 and a node in listCity. A record with any other
            // code is dropped.
            if ("OBT001".equals(areaInfo.getType())) {
                areaInfo.setLevel(1);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listCountry.add(node);
                LogUtils.i(TAG, "增加国家:" + areaInfo.getBuildName());
            } else if ("OBT002".equals(areaInfo.getType())) {
                areaInfo.setLevel(2);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listProvince.add(node);
                LogUtils.i(TAG, "增加省份:" + areaInfo.getBuildName());
            } else if ("OBT003".equals(areaInfo.getType())) {
                areaInfo.setLevel(3);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listCity.add(node);
                LogUtils.i(TAG, "增加城市:" + areaInfo.getBuildName());
            } else if ("OBT004".equals(areaInfo.getType())) {
                areaInfo.setLevel(4);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listArea.add(node);
                LogUtils.i(TAG, "增加区:" + areaInfo.getBuildName());
            } else if ("OBT005".equals(areaInfo.getType())) {
                areaInfo.setLevel(5);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listProject.add(node);
                LogUtils.i(TAG, "增加项目:" + areaInfo.getBuildName());
            } else if ("OBT006".equals(areaInfo.getType())) {
                areaInfo.setLevel(6);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listBuildingStage.add(node);
                LogUtils.i(TAG, "增加分期:" + areaInfo.getBuildName());
            } else if ("OBT007".equals(areaInfo.getType())) {
                areaInfo.setLevel(7);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listBuilding.add(node);
                LogUtils.i(TAG, "增加建造物:" + areaInfo.getBuildName());
            } else if ("OBT008".equals(areaInfo.getType())) {
                areaInfo.setLevel(8);
                AreaNode node = new AreaNode();
                node.setInfo(areaInfo);
                listOwneShip.add(node);
                LogUtils.i(TAG, "增加业权单位:" + areaInfo.getBuildName());
            }
        }
    }

    // 设置各级父节点的子节点
    private void traversalAndsetChilren(List<AreaNode> parentList, List<AreaNode> childList) {
        // Returns without linking if either list is null or empty. Otherwise every parent is
        // compared with every child (P×C checks), and each child whose pid equals the parent's id
        // is linked in both directions.
        if (parentList == null || parentList.isEmpty() || childList == null || childList.isEmpty())
            return;

        int parentSize = parentList.size();
        int childSize = childList.size();
        for (int i = 0; i < parentSize; i++) {
            AreaNode parentNode = parentList.get(i);
            for (int j = 0; j < childSize; j++) {
                AreaNode childNode = childList.get(j);

                // The child's pid must be non-null, because equals is called on it. If a child
                // matches several parents, setParent keeps the last one, but the child is added to
                // each parent's children.
                if (childNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    childNode.setParent(parentNode);
                    parentNode.addChildNode(childNode);
                    LogUtils.d(TAG, "parent:" + parentNode.getInfo().getBuildName() + "child:" + childNode.getInfo().getBuildName());
                }
            }
        }
    }

    private void addMunicipality() {
        // Areas are first matched against provinces as well as cities, so an area whose pid points
        // at a province gets that province as its parent.
        setAllAreaParent();

        List<AreaNode> addCityNode = new ArrayList<AreaNode>();
        // 如果listArea，即区，在listCity中没有找到父对象，需从listArea对象中获取父对象加入listCity
        int areaSize = listArea.size();
        for (int i = 0; i < areaSize; i++) {
            AreaNode areaNode = listArea.get(i);
            // Each province reached this way is queued once, even when several areas point to it,
            // and only if it is not already in listCity. For example, two areas under province P
            // add P to listCity a single time, so P appears in the city picker with both areas as
            // children.
            if (areaNode.getParent() != null && !listCity.contains(areaNode.getParent()) && !addCityNode.contains(areaNode.getParent())) {
                addCityNode.add(areaNode.getParent());
                LogUtils.i(TAG, "添加城市:" + areaNode.getParent().getInfo().getBuildName());
            }
        }
        // Appended after the loop, so the added nodes come after the real cities and never become
        // the default pick while a real city exists.
        listCity.addAll(addCityNode);
    }

    private void setAllAreaParent() {
        // A combined candidate list, so one pass checks an area against both provinces and cities.
        List<AreaNode> allNode = new ArrayList<AreaNode>();
        allNode.addAll(listProvince);
        allNode.addAll(listCity);

        int areaSize = listArea.size();
        int allNodeSize = allNode.size();
        for (int i = 0; i < areaSize; i++) {
            AreaNode areaNode = listArea.get(i);
            for (int j = 0; j < allNodeSize; j++) {
                AreaNode parentNode = allNode.get(j);
                LogUtils.i(TAG, "parentNode.getInfo().getBuildName():" + parentNode.getInfo().getBuildName() + ",areaNode.getInfo().getBuildName()" + areaNode.getInfo().getBuildName());

                if (areaNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    areaNode.setParent(parentNode);
                    // Areas under a city were already linked by traversalAndsetChilren(listCity,
                    // listArea). This check stops them from being added to that city's children a
                    // second time.
                    if (!parentNode.getChildren().contains(areaNode)) {
                        parentNode.addChildNode(areaNode);
                    }
                }
            }
        }
    }

    /**
     * 功能： 获取父Node的子Node
     */
    private List<AreaNode> getChildNodeList(List<AreaNode> parentList, List<AreaNode> sourceList) {
        // Returns null rather than an empty list when either side is empty. onPostExecute of
        // GetProjectByCityTask treats null the same as empty.
        if (sourceList == null || sourceList.isEmpty() || parentList == null || parentList.isEmpty())
            return null;

        List<AreaNode> returnList = new ArrayList<AreaNode>();
        int parentNodeSize = parentList.size();
        int sourceSize = sourceList.size();
        for (int i = 0; i < parentNodeSize; i++) {
            AreaNode parentNode = parentList.get(i);
            // Each parent's children are rebuilt from sourceList, so repeated lookups of the same
            // city do not pile up duplicates. Parent links on the children are not set here.
            parentNode.getChildren().clear();
            for (int j = 0; j < sourceSize; j++) {
                AreaNode childNode = sourceList.get(j);
                LogUtils.i(TAG, "----------------level:" + childNode.getInfo().getLevel() + "----------------------");

                if (childNode.getInfo().getPid().equals(parentNode.getInfo().getId())) {
                    parentNode.addChildNode(childNode);
                    // The result is flat and holds the matches of every parent. For example, a
                    // city with area A (two projects) and area B (one project) yields three
                    // project nodes, in parent order.
                    returnList.add(childNode);
                    LogUtils.i(TAG, "parent:" + parentNode.getInfo().getBuildName());
                    LogUtils.d(TAG, "增加+++++child:" + childNode.getInfo().getBuildName());
                } else {
                    LogUtils.i(TAG, "parent:" + parentNode.getInfo().getBuildName());
                    LogUtils.d(TAG, "跳过----child:" + childNode.getInfo().getBuildName());
                }
            }
        }
        return returnList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 18 && resultCode == RESULT_OK) {
            if (data != null) {
                int return_city_index = data.getIntExtra("key_city_node", -1);
                // An index of -1 means the picker sent back only a name. The title shows that
                // name, and the empty-project state replaces the list.
                if (return_city_index == -1) {
                    String cityName = data.getStringExtra("key_city_name");
                    tv_title.setText(cityName);
                    mLoadStateView.loadEmptyProject();
                    ViewUtil.visiable(mLoadStateView);
                    ViewUtil.gone(mUIContainer);
                } else {
                    // The index refers to mShownCityList as it was sent in key_city_list, which
                    // keeps its order while the picker is open.
                    AreaNode cityNode = mShownCityList.get(return_city_index);
                    tv_title.setText(cityNode.getInfo().getBuildName());
                    // The project lookup for the chosen city runs in the background, the same way
                    // as for the default city.
                    new GetProjectByCityTask().execute(cityNode);
                }
            }
        }
    }

    // 通过city查询到该city下的project
    private class GetProjectByCityTask extends AsyncTask<AreaNode, Void, List<AreaNode>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AreaNode> doInBackground(AreaNode... params) {
            AreaNode cityNode = params[0];
            // The city's children are its area nodes linked during List2TreeTask. Their projects
            // are then collected from listProject.
            List<AreaNode> listParent = cityNode.getChildren();
            List<AreaNode> listChild = getChildNodeList(listParent, listProject);

            return listChild;
        }

        @Override
        protected void onPostExecute(List<AreaNode> list) {
            super.onPostExecute(list);
            // Only the AreaInfo records go to the adapter, which handles sorting, searching and
            // letters from there.
            if (list != null && !list.isEmpty()) {
                List<RetArea.AreaInfo> listArea = new ArrayList<RetArea.AreaInfo>();
                for (int i = 0; i < list.size(); i++) {
                    RetArea.AreaInfo areaInfo = list.get(i).getInfo();
                    listArea.add(areaInfo);
                }
                // 初始化BaseAdapter
                mSortBaseAdapter.setList(listArea);

                mSortSideBar.setLetters(mSortBaseAdapter.getLetters());

                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUIContainer);
            } else {
                mLoadStateView.loadEmptyProject();
                ViewUtil.visiable(mLoadStateView);
                ViewUtil.gone(mUIContainer);
                // Clearing the adapter and resetting the letters stops the previous city's
                // projects and index from staying behind the empty state.
                mSortBaseAdapter.setList(null);
                mSortSideBar.setLetters(mSortBaseAdapter.getLetters());
            }
        }
    }

    // 将数据拆分
    private class List2TreeTask extends AsyncTask<List<RetArea.AreaInfo>, Void, AreaNode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AreaNode doInBackground(List<RetArea.AreaInfo>... params) {
            // The parsed list may be null. traversalAndGroupList returns early on null.
            List<RetArea.AreaInfo> areaInfos = params[0];

            // 还原各级数据
            listCountry.clear();
            // All level lists are emptied before regrouping, so a retry or reload does not keep
            // nodes from an earlier response.
            listProvince.clear();
            listCity.clear();
            listArea.clear();
            listProject.clear();
            listBuildingStage.clear();
            listBuilding.clear();
            listOwneShip.clear();

            // 分类数据源
            traversalAndGroupList(areaInfos);


            // 设置父子关系
            traversalAndsetChilren(listCountry, listProvince);
            // Levels are linked top-down, one adjacent pair at a time, before addMunicipality adds
            // provinces that directly hold areas.
            traversalAndsetChilren(listProvince, listCity);
            traversalAndsetChilren(listCity, listArea);
            traversalAndsetChilren(listArea, listProject);
            traversalAndsetChilren(listProject, listBuildingStage);
            traversalAndsetChilren(listBuildingStage, listBuilding);
            traversalAndsetChilren(listBuilding, listOwneShip);

            // 增加直辖市的city节点
            addMunicipality();

            if (listCity == null || listCity.isEmpty()) {
                return null;
            } else {
                // Chooses the city whose build name exactly equals the cached location name, and
                // otherwise the first city. For example, a cached "X" that matches no build name
                // gives listCity.get(0), as does an empty or null cached name.
                String location_city = CacheUtils.getLoacationCtivty();
                if (location_city != null && !location_city.equals("")) {
                    for (int i = 0; i < listCity.size(); i++) {
                        AreaNode node_checked = listCity.get(i);
                        if (node_checked != null && node_checked.getInfo() != null
                                && location_city.equals(node_checked.getInfo().getBuildName())) {
                            return node_checked;
                        }
                    }
                    return listCity.get(0);
                } else {
                    return listCity.get(0);
                }

            }
        }

        @Override
        protected void onPostExecute(AreaNode node) {
            super.onPostExecute(node);
            // The snapshot is taken on the UI thread, before any branch, so the picker always
            // receives the cities from this latest build.
            mShownCityList = new ArrayList<AreaNode>(listCity);
            // Null is returned only when listCity is empty, which includes a null or empty
            // response. It is shown as a load failure.
            if (node == null) {
                mLoadStateView.loadDataFail();
                ViewUtil.visiable(mLoadStateView);
                ViewUtil.gone(mUIContainer);
            } else {

                if(listCity.size()<1){
                    mLoadStateView.loadEmptyCity();
                    ViewUtil.visiable(mLoadStateView);
                    ViewUtil.gone(mUIContainer);
                }else {
                    // The chosen node becomes the current city and the title, and its projects are
                    // looked up in the background.
                    cuttentCity = node;
                    tv_title.setText(cuttentCity.getInfo().getBuildName());
                    new GetProjectByCityTask().execute(node);
                }

            }

        }
    }

}
