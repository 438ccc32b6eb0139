/*
 * Shows the user's shopping cart grouped by seller, keeps a running total of the selected items,
 * and sends quantity changes, deletions and checkout through network requests. onCreate binds the
 * views, creates the request elements and calls getShoppingTrolleyInfo, whose JSON reply is parsed
 * with Gson and flattened by a background task into one list of seller header rows, each followed
 * by its product rows, which the adapter shows. The adapter reports check and quantity changes
 * through callbacks that adjust the shared totalMoney field and the select-all box, while delete
 * and pay both walk that same list for selected rows. After a successful quantity change or
 * delete, the cart count is fetched again and posted on the EventBus together with a refresh type.
 * onDestroy cancels pending requests made with the four request elements.
 */
package com.bravalin.o.food;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.ShoppingTrolleyRecyclerViewAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.DeleteShoppingTrolleyProductModel;
import com.bravalin.o.data.OperateShoppingTrolleyProductModel;
import com.bravalin.o.data.ShoppingCartProductModel;
import com.bravalin.o.data.ShoppingTrolleyModel;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.OperateShoppingTrolleyElment;
import com.bravalin.o.download.ShoppingTrolleyInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.RecycleViewAnimatorUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  : 外卖界面, 购物车Activity
 */
public class ShoppingTrolleyActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Used only to log the running total in the operate callback.
     */
    private final String TAG = "ShoppingTrolleyActivity";
    //选中商品总金额
    private float totalMoney;
    private DecimalFormat decimalFormat;
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;
    @InjectView(R.id.img_delete_action_bar_top)
    ImageView imgDelete;
    @InjectView(R.id.layout_loading_status)
    LoadStateView loadStateView;
    @InjectView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @InjectView(R.id.btn_pay)
    Button btnPay;
    @InjectView(R.id.tv_totle_money)
    TextView tvTotleMoney;
    @InjectView(R.id.listview_pull_to_refresh)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    private RecyclerView recyclerView;
    private ShoppingTrolleyRecyclerViewAdapter adapter;
    /**
     * Becomes true once the background rebuild finds a sellable seller; until then the select-all
     * box refuses to stay checked.
     */
    private boolean canSelectAll = false;
    private List<ShoppingCartProductModel> selectDeleteList;

    //获取购物车列表
    private ShoppingTrolleyInfoElement trolleyInfoElement;
    //更新购物车
    private OperateShoppingTrolleyElment operateShoppingTrolleyElment;
    //删除
    private OperateShoppingTrolleyElment delShoppingTrolleyElment;
    //获取购物车的商品数量
    private GetShoppingCartNumElement shoppingCartNumElement; //首页

    /**
     * One Gson instance parses every cart list reply.
     */
    private Gson mGson;
    //购物车
    private List<OperateShoppingTrolleyProductModel> operateProductList;
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_trolley);
        // Fills the @InjectView fields through the generated injector; every later step reads
        // them.
        ButterKnife.inject(this);
        // initData must come first because the request elements and formatter it creates are used
        // by the load below, and initEvent must follow initView because it sets listeners on the
        // adapter created there.
        initData();
        initView();
        initEvent();
        getShoppingTrolleyInfo();
    }

    private void initData() {
        // Always two decimals and at least one integer digit, e.g. 3.5 shows as "3.50" and 0 as
        // "0.00".
        decimalFormat = new DecimalFormat("##0.00");
        trolleyInfoElement = new ShoppingTrolleyInfoElement();
        operateShoppingTrolleyElment = new OperateShoppingTrolleyElment();
        delShoppingTrolleyElment = new OperateShoppingTrolleyElment();
        shoppingCartNumElement = new GetShoppingCartNumElement();
        mGson = new Gson();
        // This one list is reused for every quantity change and cleared before each request.
        operateProductList = new ArrayList<>();
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        ViewUtil.visiable(imgDelete);

        // Pull-to-refresh is turned off; the list reloads only on a reload tap, on return from an
        // unfinished order and after a delete.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

        tvTitle.setText("购物车");
        // The adapter goes on the inner RecyclerView, not on the pull-to-refresh wrapper.
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ShoppingTrolleyRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(RecycleViewAnimatorUtils.getSlideInRightAnimator());
        // Rows slide in from the right; adding and removing both take 500 ms.
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        finish();
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Keeps a tap during loading from starting a second list request.
        if (!loadStateView.isLoading()) {
            getShoppingTrolleyInfo();
        }
    }

    /**
     * delete and pay share one walk over the list in checkSelectProductList; the flag picks which
     * action follows.
     */
    @OnClick(R.id.img_delete_action_bar_top)
    public void delete() {
        //删除
        checkSelectProductList(true);
    }

    @OnClick(R.id.btn_pay)
    public void pay() {
        //结算
        checkSelectProductList(false);
    }

    private void initEvent() {
        //全选
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so it is forced back to unchecked while
                // nothing can be selected.
                if (!canSelectAll) {
                    cbSelectAll.setChecked(false);
                    return;
                }
                List<ShoppingCartProductModel> dataList = adapter.getShoppingCartProductModelList();
                // changeAllSelect reads the box's new state, so it runs after the toggle, and it
                // moves totalMoney by the line total of each product whose selection it changes.
                changeAllSelect(dataList);
                adapter.notifyDataSetChanged();

                // The clamp keeps float drift from showing a negative amount.
                if (totalMoney <= 0) {
                    totalMoney = 0;
                }
                tvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));
            }
        });

        //单项删除
        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag holds the product model of its row.
                ShoppingCartProductModel productModel = (ShoppingCartProductModel) v.getTag();
                final List<ShoppingCartProductModel> selectAllList = new ArrayList<ShoppingCartProductModel>();

                selectAllList.add(productModel);
                final List<DeleteShoppingTrolleyProductModel> deletetProductList = new ArrayList<DeleteShoppingTrolleyProductModel>();
                // The server request carries the product id and its current quantity as a string,
                // e.g. a quantity of 3 becomes "3".
                deletetProductList.add(new DeleteShoppingTrolleyProductModel(productModel.getId(), productModel.getProductNum() + ""));
                new MaterialDialog.Builder(ShoppingTrolleyActivity.this)
                        .content("确定要删除这项商品吗?")
                        .positiveText("确 定")
                        .negativeText("取 消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // Nothing is sent unless the user confirms; the one-row list is
                                // what gets removed from the adapter on success.
                                deleteProductList(deletetProductList, selectAllList);
                            }
                        }).show();
            }
        });
        //商品操作监听
        adapter.setOpreateProductListener(new ShoppingTrolleyRecyclerViewAdapter.IOperateProduct() {
            @Override
            public void oprate(boolean isCheckOpreation, boolean isAdd, float money) {
                // money is applied as the adapter gives it, e.g. a total of 10.00 minus 4.50 shows
                // 5.50, and a total of 3.00 minus 4.50 would be clamped to 0.00.
                if (isAdd) {
                    totalMoney += money;
                } else {
                    totalMoney -= money;
                }
                LogUtils.i(TAG, "totalMoney:" + totalMoney + ",money:" + money);
                if (totalMoney <= 0) {
                    totalMoney = 0;
                }
                tvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));
                //处理全选相关逻辑
                if (isCheckOpreation) {
                    List<ShoppingCartProductModel> dataList = adapter.getShoppingCartProductModelList();
                    if (!cbSelectAll.isChecked()) {
                        if (checkAllSelect(dataList)) {
                            cbSelectAll.setChecked(true);
                        }
                    } else {
                        if (checkOneUnSelectAtLeast(dataList)) {
                            cbSelectAll.setChecked(false);
                        }
                    }
                }
            }

            @Override
            public void addOrReduceProduct(final boolean isAdd, final ShoppingCartProductModel productModel) {
                //更新请求
                showLoadingDialog();
                // Cleared so each update request carries exactly one product.
                operateProductList.clear();
                // Marks the shared update element as an update rather than a delete.
                operateShoppingTrolleyElment.setDeleteProduct(false);
                int productNum = productModel.getProductNum();
                OperateShoppingTrolleyProductModel operateProductModel;
                if (isAdd) {
                    // The request sends the new quantity, not the change: a quantity of 2 sends
                    // "3" when adding and "1" when reducing.
                    operateProductModel = new OperateShoppingTrolleyProductModel(productModel.getId(), (productNum + 1) + "");
                } else {
                    operateProductModel = new OperateShoppingTrolleyProductModel(productModel.getId(), (productNum - 1) + "");
                }
                operateProductList.add(operateProductModel);

                operateShoppingTrolleyElment.setmToken(CacheUtils.getToken());
                operateShoppingTrolleyElment.setOperateProductModelList(operateProductList);
                MyApplication.getInstance().addToRequestQueue(new ListStringRequest(operateShoppingTrolleyElment,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The local quantity and total change only after the server
                                // accepts, and the total moves by one unit price only for a
                                // selected product, e.g. adding one at 12.50 to a total of 25.00
                                // shows 37.50.
                                if (productModel.isSelect()) {
                                    if (isAdd) {
                                        totalMoney = totalMoney + productModel.getProductPrice();
                                    } else {
                                        totalMoney = totalMoney - productModel.getProductPrice();
                                    }
                                    if (totalMoney <= 0) {
                                        totalMoney = 0;
                                    }
                                    tvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));
                                }
                                if (isAdd) {
                                    productModel.setProductNum(productModel.getProductNum() + 1);
                                } else {
                                    productModel.setProductNum(productModel.getProductNum() - 1);
                                }
                                // Redraws the row with its new quantity.
                                adapter.notifyDataSetChanged();
                                dissmissLoadingDialog();

                                //请求购物车数量, 更新Home界面的payNum
                                getShoppingCartNum();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On failure neither the quantity nor the total changes, so the
                                // row keeps its old value.
                                VolleyErrorHelper.handleError(volleyError, ShoppingTrolleyActivity.this);
                                dissmissLoadingDialog();
                            }
                        }
                ));
            }

        });
    }

    /**
     * Checked: selects each unselected sellable product and adds quantity times price, and sets
     * the flag on sellable seller rows. Unchecked: deselects each selected product, subtracts the
     * same amount, and clears every seller row. E.g. two unselected sellable items, 2 × 3.00 and 1
     * × 4.50, add 10.50.
     */
    private void changeAllSelect(List<ShoppingCartProductModel> dataList) {
        if (cbSelectAll.isChecked()) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isProduct()) {
                    // Rows that are already selected are skipped so their amount is not counted
                    // twice.
                    if (!dataList.get(i).isSelect() && dataList.get(i).isSell()) {
                        dataList.get(i).setSelect(true);
                        ShoppingCartProductModel productModel = dataList.get(i);
                        totalMoney = totalMoney + productModel.getProductNum() * productModel.getProductPrice();
                    }
                } else {
                    if (dataList.get(i).isSell()) {
                        dataList.get(i).setSelectAll(true);
                    }
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isProduct()) {
                    if (dataList.get(i).isSelect()) {
                        dataList.get(i).setSelect(false);
                        ShoppingCartProductModel productModel = dataList.get(i);
                        totalMoney = totalMoney - productModel.getProductNum() * productModel.getProductPrice();
                    }
                } else {
                    dataList.get(i).setSelectAll(false);
                }
            }
        }
    }

    /**
     * True when any product row is unselected; seller header rows are ignored, so an empty list
     * gives false.
     */
    private boolean checkOneUnSelectAtLeast(List<ShoppingCartProductModel> dataList) {
        boolean atLeastOneUnSelect = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isProduct()) {
                ShoppingCartProductModel productModel = dataList.get(i);
                if (!productModel.isSelect()) {
                    atLeastOneUnSelect = true;
                }
            }
        }
        return atLeastOneUnSelect;
    }

    //检查商品是否有未选中的情况
    private boolean checkAllSelect(List<ShoppingCartProductModel> dataList) {
        // A list with no product rows leaves this true.
        boolean allIsSelect = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isProduct()) {
                ShoppingCartProductModel productModel = dataList.get(i);
                if (!productModel.isSelect()) {
                    allIsSelect = false;
                }
            }
        }
        return allIsSelect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result or one without the pay-complete extra leaves the screen as it is.
        if (data != null && data.hasExtra("result_pay_complete")) {
            boolean isPayComplete = data.getBooleanExtra("result_pay_complete", false);
            if (isPayComplete) {
                //支付完成, 结束当前Activity
                setResult(RESULT_OK, data);
                finish();
            } else {
                //返回按键后, 需要重新请求
                totalMoney = 0;
                // The total and select-all box are cleared and the loading view is shown before
                // the list is requested again.
                cbSelectAll.setChecked(false);
                tvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);
                getShoppingTrolleyInfo();
            }
        }
    }

    //在线程中处理数据
    private class RebuildShoppingTrolleyDataListTask extends AsyncTask<List<ShoppingTrolleyModel>, Void, List<ShoppingCartProductModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Flattens seller groups into one list in which each seller with products gives a header
         * row (made with type 1) followed by its products, and sellers with no products are
         * skipped. A null or empty input returns null. E.g. seller A with two products and B with
         * one gives [A, a1, a2, B, b1], where a1 and a2 get the suffixes "2-1" and "2-2" and b1
         * gets none.
         */
        @Override
        protected List<ShoppingCartProductModel> doInBackground(final List<ShoppingTrolleyModel>... params) {
            List<ShoppingCartProductModel> shoppingCartProductModelList = null;
            List<ShoppingTrolleyModel> srcList = params[0];
            if (srcList != null && !srcList.isEmpty()) {
                shoppingCartProductModelList = new ArrayList<ShoppingCartProductModel>();
                for (int i = 0; i < srcList.size(); i++) {
                    ShoppingCartProductModel companyModel = new ShoppingCartProductModel(1);
                    ShoppingTrolleyModel shoppingTrolleyModel = srcList.get(i);

                    if (shoppingTrolleyModel.getShoppingCartProductAppBean().isEmpty()) {
                        continue;
                    }
                    companyModel.setCompanyId(shoppingTrolleyModel.getCompanyId());
                    companyModel.setCompanyLogo(shoppingTrolleyModel.getCompanyLogoPath());
                    companyModel.setCompanyName(shoppingTrolleyModel.getCompanyName());
                    companyModel.setIsInvoice(shoppingTrolleyModel.isInvoice());
                    companyModel.setDeliveryPrj(shoppingTrolleyModel.getDeliveryPrj());
                    companyModel.setDeliveryPrjName(shoppingTrolleyModel.getDeliveryPrjName());
                    shoppingCartProductModelList.add(companyModel);
                    // The seller's sell flag is copied only when it has a non-empty delivery list;
                    // otherwise the header keeps its default flag.
                    if (shoppingTrolleyModel.getDeliveryList() != null && !shoppingTrolleyModel.getDeliveryList().isEmpty()) {
                        companyModel.setDeliveryList(shoppingTrolleyModel.getDeliveryList());
                        companyModel.setIsSell(shoppingTrolleyModel.getIsSell());
                    }
                    if (companyModel.isSell()) {
                        // Written here on the worker thread and read by the select-all click
                        // listener.
                        canSelectAll = true;
                    }
                    //二级目录第一级
                    List<ShoppingCartProductModel> productList = shoppingTrolleyModel.getShoppingCartProductAppBean();
                    // The header and its products are linked both ways: the header holds its
                    // children and each product points back to its header.
                    companyModel.setChildren(productList);
                    int productSize = productList.size();
                    for (int j = 0; j < productSize; j++) {
                        ShoppingCartProductModel productModel = productList.get(j);
                        // Only the first product of each seller gets the first flag.
                        if (j == 0) {
                            //三级目录第一级
                            productModel.setisFirst(true);
                        }
                        if (productSize > 1) {
                            productModel.setProductNameExt(productSize + "-" + (j + 1));
                        }

                        productModel.setParaentNode(companyModel);
                        // Products take the header's sell flag and delivery list, which were set
                        // above.
                        productModel.setIsSell(companyModel.getIsSell());
                        productModel.setDeliveryList(companyModel.getDeliveryList());
                    }
                    // Products follow their header in the order the server gave them.
                    shoppingCartProductModelList.addAll(shoppingTrolleyModel.getShoppingCartProductAppBean());
                }
            }
            return shoppingCartProductModelList;
        }

        @Override
        protected void onPostExecute(List<ShoppingCartProductModel> shoppingCartProductModels) {
            super.onPostExecute(shoppingCartProductModels);
            // A null or empty result shows the empty-cart state in place of the list.
            if (shoppingCartProductModels == null || shoppingCartProductModels.isEmpty()) {
                ViewUtil.visiable(loadStateView);
                ViewUtil.gone(mUiContainer);
                loadStateView.loadEmptyShoppingTrolley();
                return;
            }
            // The list container is shown only after the adapter has its data.
            adapter.setList(shoppingCartProductModels);
            ViewUtil.gone(loadStateView);
            ViewUtil.visiable(mUiContainer);
        }
    }

    /**
     * Shows the loading state and requests the cart for the cached token and user id. On success
     * the JSON is parsed and handed to the background task; a parse error and a network error both
     * show the load-failed state. The loading dialog is dismissed on every path, which also closes
     * the dialog still open after a delete.
     */
    private void getShoppingTrolleyInfo() {
        loadStateView.loading();
        trolleyInfoElement.setmToken(CacheUtils.getToken());
        trolleyInfoElement.setUserId(CacheUtils.getUserId());

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(trolleyInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        List<ShoppingTrolleyModel> trolleyModelList = null;
                        try {
                            trolleyModelList = mGson.fromJson(s, new TypeToken<List<ShoppingTrolleyModel>>() {
                            }.getType());
                            //在線程中處理構建數據
                            new RebuildShoppingTrolleyDataListTask().execute(trolleyModelList);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            loadStateView.loadDataFail();
                        }
                        // Dismissed here while the rebuild may still be running.
                        dissmissLoadingDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleError(volleyError, ShoppingTrolleyActivity.this);
                        loadStateView.loadDataFail();
                        dissmissLoadingDialog();
                    }
                }
        ));
    }

    /**
     * 结算和删除
     */
    private void checkSelectProductList(boolean isDelete) {
        // Walks the adapter list once. Selected product rows go into selectAllList and into either
        // the delete items or the pay list, while seller rows flagged as select-all go only into
        // selectAllList, which is passed as the rows to remove. E.g. header A flagged, a1 and a2
        // selected, and b1 selected without its header: delete sends 3 items and removes 4 rows.
        List<ShoppingCartProductModel> dataList = adapter.getShoppingCartProductModelList();
        List<ShoppingCartProductModel> selectAllList = new ArrayList<ShoppingCartProductModel>();
        List<ShoppingCartProductModel> payProductList = new ArrayList<ShoppingCartProductModel>();
        List<DeleteShoppingTrolleyProductModel> deletetProductList = new ArrayList<DeleteShoppingTrolleyProductModel>();
        ShoppingCartProductModel productModel;
        for (int i = 0; i < dataList.size(); i++) {
            productModel = dataList.get(i);
            if (dataList.get(i).isProduct()) {
                if (productModel.isSelect()) {
                    selectAllList.add(productModel);
                    if (isDelete) {
                        deletetProductList.add(new DeleteShoppingTrolleyProductModel(productModel.getId(), productModel.getProductNum() + ""));
                    } else {
                        payProductList.add(productModel);
                    }
                }
            } else if (productModel.isSelectAll()) {
                selectAllList.add(productModel);
            }
        }
        if (isDelete) {
            //删除
            if (!deletetProductList.isEmpty()) {
                //选中
                new MaterialDialog.Builder(this)
                        .content("确定要删除这" + deletetProductList.size() + "项商品吗?")
                        .positiveText("确 定")
                        .negativeText("取 消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                deleteProductList(deletetProductList, selectAllList);
                            }
                        }).show();
            } else {
                ToastUtil.shwoBottomToast(this, "请选择相关产品");
            }
        } else {
            //结算
            gotoPayActivity(payProductList);
        }
    }


    /**
     * 删除操作界面更新
     */
    private void deleteProductList(final List<DeleteShoppingTrolleyProductModel> deleteProductList, final List<ShoppingCartProductModel> deleteAllList) {
        // Puts the delete element in delete mode and sends the items. On success, rows are removed
        // from the adapter, the total and select-all box are reset, and both the list and the cart
        // count are fetched again. On failure, the list stays as it was and only the dialog
        // closes.
        selectDeleteList = deleteAllList;
        showLoadingDialog();
        delShoppingTrolleyElment.setDeleteProduct(true);

        delShoppingTrolleyElment.setmToken(CacheUtils.getToken());
        delShoppingTrolleyElment.setDeleteProductModelList(deleteProductList);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(delShoppingTrolleyElment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        isDelete = true;
                        // The rows are removed from the adapter at once; the reload below then
                        // rebuilds the list from the server.
                        adapter.deletList(deleteAllList);
                        cbSelectAll.setChecked(false);
                        // The total starts again from zero and the reload replaces the list.
                        totalMoney = 0;
                        tvTotleMoney.setText(getString(R.string.money_unit_rmb) + decimalFormat.format(totalMoney));
                        ToastUtil.shwoBottomToast(ShoppingTrolleyActivity.this, "删除成功");

                        //请求数据， 不管是全部删除还是部分删除
                        getShoppingTrolleyInfo();

                        //请求购物车数量, 更新Home界面的payNum
                        getShoppingCartNum();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleError(volleyError, ShoppingTrolleyActivity.this);
                        dissmissLoadingDialog();
                    }
                }
        ));
    }

    /**
     * Fetches the cart count for the cached user id, posts it with the food-cart refresh type and
     * caches it. A reply of "0" becomes an empty string, e.g. "0" is posted as "" while "5" stays
     * "5". Errors are handled without a toast.
     */
    private void getShoppingCartNum() {
        //请求购物车数量, 更新Home界面的payNum
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s.equals("0")) {
                            s = "";
                        }
                        EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                        CacheUtils.setTrolleyNumber(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, ShoppingTrolleyActivity.this);
                    }
                }
        ));
    }


    private void gotoPayActivity(List<ShoppingCartProductModel> payProductList) {
        //结算
        if (Utils.isFastDoubleClick()) {
            return;
        }

        // With nothing selected, a toast is shown and the order screen is not opened.
        if (payProductList.isEmpty()) {
            ToastUtil.shwoBottomToast(this, "请选择相关产品");
            return;
        }
        Intent intent = new Intent(this, FoodOrderActivity.class);
        // payProductList is the ArrayList built in checkSelectProductList, so it can travel as a
        // Serializable extra.
        intent.putExtra("key_product_trolley_list_food_order", (Serializable) payProductList);
        // onActivityResult does not check the request code; only the pay-complete extra decides
        // what happens.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every element used for a ListStringRequest above is passed here, so each kind of request
        // still queued is cancelled.
        MyApplication.getInstance().cancelPendingRequests(trolleyInfoElement);
        MyApplication.getInstance().cancelPendingRequests(operateShoppingTrolleyElment);
        MyApplication.getInstance().cancelPendingRequests(delShoppingTrolleyElment);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
    }

}
