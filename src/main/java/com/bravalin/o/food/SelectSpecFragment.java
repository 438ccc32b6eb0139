/*
 * Shows a bottom sheet where the user picks one specification of a product and a purchase
 * quantity, then reports the choice over EventBus. onViewCreated reads the product and options
 * from the arguments, initView draws tags, price, unit and image, and initEvent wires the quantity
 * field and the tag listener. buyNumber, lowestNum and selectSpecPosition are shared by the text
 * watcher, the tag listener and the button handler, and none of them sets buyNumber below
 * lowestNum. Confirm posts the spec index and quantity, and dismiss posts a close event. Both
 * events are typed by whether the sheet is in the detail screen or the web detail screen.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.bravalin.o.R;
import com.bravalin.o.data.ProductDetailModel;
import com.bravalin.o.data.ProductModel;
import com.bravalin.o.data.ProductSpecificationModel;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.taggroup.TagGroup;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for choosing a product specification and the number to buy.
 */
public class SelectSpecFragment extends BottomSheetFragment {

    /**
     * Argument keys that callers put in the Bundle. Each key is optional to onViewCreated, which
     * keeps the field default when the key is absent.
     */
    public static final String KEY_SELECT_SPEC_POSITION = "key_select_spec_position";
    public static final String KEY_PRODUCT_DETAIL = "key_product_detail";
    public static final String KEY_BUY_NUMBER = "key_buy_number";
    public static final String KEY_IS_IN_FOOD_DETAIL = "key_is_in_food_detail";
    public static final String KEY_IS_BUY_PRODUCT = "key_is_buy_product";
    public static final String KEY_LOWEST_NUMBER = "key_lowest_number";
    public static final String KEY_DISABLE_CHANGE_NUMBER = "key_disable_change_number";
    @InjectView(R.id.tv_food_name)
    TextView tvFoodName;
    @InjectView(R.id.tv_food_price)
    TextView tvFoodPrice;
    @InjectView(R.id.tv_food_unit)
    TextView tvFoodUnit;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    @InjectView(R.id.tag_group_food_spec)
    TagGroup tagGroupFoodSpec;
    @InjectView(R.id.btn_delete_product)
    Button btnDelete;
    @InjectView(R.id.et_food_num)
    EditText etFoodNum;
    @InjectView(R.id.btn_add_product)
    Button btnAdd;
    @InjectView(R.id.iv_product)
    RoundedImageView ivProduct;
    @InjectView(R.id.ll_change_buy_number)
    LinearLayout mChangeNumberLayout;
    /**
     * Filled only from KEY_PRODUCT_DETAIL, and read unconditionally by resetFoodInfo, so that
     * argument is required in practice.
     */
    private ProductDetailModel productDetailModel;
    private List<ProductSpecificationModel> specificationModelList;
    /**
     * Null when the product has no specifications. In that case resetFoodInfo uses productInfo
     * instead.
     */
    private ProductSpecificationModel selectSpec;
    private ProductModel productInfo;
    private int selectSpecPosition = 0;
    private int buyNumber = 1;
    // 商品的最低购买量
    private int lowestNum = 1;
    // 判断是否在菜品详情获取在菜品H5界面，因为这两个界面使用的同一个事件类，避免混淆，用这个标识进行区别
    private boolean isInDetailActivity = true;
    /**
     * When true, initView hides the plus and minus buttons and disables the quantity field, so the
     * arguments fix the quantity.
     */
    private boolean disableChangeNumber = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_spec, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before initView and initEvent because both depend on the fields
        // set here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_PRODUCT_DETAIL)) {
                productDetailModel = (ProductDetailModel) bundle.getSerializable(KEY_PRODUCT_DETAIL);
                specificationModelList = productDetailModel.getSpec();
                productInfo = productDetailModel.getProduct();
            }
            if (bundle.containsKey(KEY_SELECT_SPEC_POSITION)) {
                selectSpecPosition = bundle.getInt(KEY_SELECT_SPEC_POSITION, 0);
            }
            if (bundle.containsKey(KEY_BUY_NUMBER)) {
                buyNumber = bundle.getInt(KEY_BUY_NUMBER, 1);
            }
            // Only the starting minimum. Checking a tag later replaces lowestNum with that
            // specification's own minimum.
            if (bundle.containsKey(KEY_LOWEST_NUMBER)) {
                lowestNum = bundle.getInt(KEY_LOWEST_NUMBER, 1);
            }
            if (bundle.containsKey(KEY_IS_IN_FOOD_DETAIL)) {
                isInDetailActivity = bundle.getBoolean(KEY_IS_IN_FOOD_DETAIL, true);
            }
            if (bundle.containsKey(KEY_DISABLE_CHANGE_NUMBER)) {
                disableChangeNumber = bundle.getBoolean(KEY_DISABLE_CHANGE_NUMBER, false);
            }
        }
        initView();
        initEvent();
    }

    private void initView() {
        // The tags must exist before resetFoodInfo runs, because selectSpec is assigned inside
        // setDefaultTags.
        setDefaultTags(specificationModelList, selectSpecPosition);
        resetFoodInfo();
        if (disableChangeNumber) {
            ViewUtil.invisible(btnAdd);
            ViewUtil.invisible(btnDelete);
            etFoodNum.setEnabled(false);
        }
    }

    /**
     * Adds one tag per specification in list order, so a tag position equals a list index, which
     * the check listener relies on. selectSpec stays null when the list is null or empty.
     */
    private void setDefaultTags(List<ProductSpecificationModel> specificationModelList, int selectSpecPosition) {
        // selectSpecPosition must be a valid index, since both getTagAt and get use it directly.
        if (specificationModelList != null && !specificationModelList.isEmpty()) {
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < specificationModelList.size(); i++) {
                tags.add(specificationModelList.get(i).getSpecName());
            }
            tagGroupFoodSpec.setTags(tags);
            tagGroupFoodSpec.getTagAt(selectSpecPosition).setChecked(true);
            selectSpec = specificationModelList.get(selectSpecPosition);
        }
    }

    /**
     * Writes buyNumber into the quantity field. This also runs the text watcher once initEvent has
     * added it. It then shows the name, price, unit and first image, taken from selectSpec when
     * specifications exist and from the bare product otherwise.
     */
    private void resetFoodInfo() {
        etFoodNum.setText("" + buyNumber);
        tvFoodName.setText(productDetailModel.getProduct().getProductName());
        if (specificationModelList != null && !specificationModelList.isEmpty()) {
            // The price is shown after the currency string, and the unit as a slash prefix, so a
            // unit of "kg" shows as "/kg".
            tvFoodPrice.setText(getString(R.string.money_unit_rmb) + selectSpec.getPrice());
            if (TextUtils.isEmpty(selectSpec.getUnit())) {
                ViewUtil.invisible(tvFoodUnit);
            } else {
                tvFoodUnit.setText("/" + selectSpec.getUnit());
                ViewUtil.visiable(tvFoodUnit);
            }

            String images = selectSpec.getProductImage();
            if (!TextUtils.isEmpty(images)) {
                // Only the first comma-separated entry is shown, so "a.jpg,b.jpg" loads "a.jpg". A
                // string of only commas such as "," splits to an empty array and falls to the
                // placeholder branch.
                String[] productImage = images.split(",");
                if (productImage.length >= 1) {
                    GlideUtil.loadPic(this, productImage[0], ivProduct, R.drawable.pic_smallpicplaceholder, true);
                } else {
                    GlideUtil.loadPic(this, "", ivProduct, R.drawable.pic_smallpicplaceholder, true);
                }
            } else {
                GlideUtil.loadPic(this, "", ivProduct, R.drawable.pic_smallpicplaceholder, true);
            }

        } else {
            tvFoodPrice.setText(getString(R.string.money_unit_rmb) + productInfo.getPrice());
            if (TextUtils.isEmpty(productInfo.getUnit())) {
                ViewUtil.invisible(tvFoodUnit);
            } else {
                tvFoodUnit.setText("/" + productInfo.getUnit());
                ViewUtil.visiable(tvFoodUnit);
            }

            String images = productInfo.getProductImage();
            if (!TextUtils.isEmpty(images)) {
                String[] productImage = images.split(",");
                if (productImage.length >= 1) {
                    GlideUtil.loadPic(this, productImage[0], ivProduct, R.drawable.pic_smallpicplaceholder, true);
                } else {
                    GlideUtil.loadPic(this, "", ivProduct, R.drawable.pic_smallpicplaceholder, true);
                }
            } else {
                GlideUtil.loadPic(this, "", ivProduct, R.drawable.pic_smallpicplaceholder, true);
            }
        }
    }

    private void initEvent() {

        etFoodNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty field sets buyNumber to lowestNum but leaves the text empty. The focus
            // listener refills the text later.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    buyNumber = lowestNum;
                } else {
                    // With lowestNum 3, typing "1" is replaced by "3". Editing s here runs this
                    // method again with the new text. A text longer than two characters loses one
                    // leading zero, so "012" becomes "12", while "05" is kept and parses to 5.
                    if (s.length() == 1) {
                        if (Integer.parseInt(s.toString()) < lowestNum) {
                            s.replace(0, 1, "" + lowestNum);
                        }
                    } else if (s.length() > 2 && s.toString().startsWith("0")) {
                        s.delete(0, 1);
                    }
                    // A parse failure, such as a number too large for int, falls back to
                    // lowestNum, so buyNumber becomes lowestNum. A value below the minimum with
                    // two or more digits leaves buyNumber unchanged.
                    int inputNumber = lowestNum;
                    try {
                        inputNumber = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (inputNumber >= lowestNum) {
                        buyNumber = inputNumber;
                    }
                }
            }
        });

        etFoodNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty field writes lowestNum back in. Gaining focus moves
                // the caret to the end of the text.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etFoodNum.getText().toString())) {
                        if (etFoodNum != null) {
                            etFoodNum.setText("" + lowestNum);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(etFoodNum.getText().toString())) {
                        etFoodNum.setSelection(etFoodNum.getText().length());
                    }

                }
            }
        });

        // This is set again after the watcher is attached so the starting buyNumber passes through
        // its checks. With buyNumber 1 and lowestNum 2, the field shows "2" and buyNumber becomes
        // 2.
        etFoodNum.setText("" + buyNumber);
        tagGroupFoodSpec.setCheckListener(new TagGroup.CheckListener() {
            @Override
            public void check(int position) {
                // The position equals the list index because setDefaultTags added the tags in list
                // order. Switching specification resets both the minimum and the quantity to that
                // specification's lowest number before the info is redrawn.
                selectSpec = specificationModelList.get(position);
                selectSpecPosition = position;
                lowestNum = selectSpec.getLowestNum();
                buyNumber = lowestNum;
                resetFoodInfo();
            }
        });
    }

    /**
     * Makes the root view take focus and consumes the back key on its release, while every other
     * key event is passed on.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are paired so the statistics service can time this
        // page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields, which are all invalid once the view is gone.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.btn_dismiss, R.id.btn_confirm, R.id.btn_delete_product, R.id.btn_add_product})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                // Focus is cleared first so the focus listener refills an empty quantity field
                // before the event is posted.
                etFoodNum.clearFocus();
                if (isInDetailActivity) {
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_dismiss_fragment_in_detail"));
                } else {
                    EventBus.getDefault().post(new HomeRefreshEvent("", "type_dismiss_fragment_in_web_detail"));
                }
                break;
            case R.id.btn_confirm:
                etFoodNum.clearFocus();
                if (isInDetailActivity) {
                    // The event carries the chosen specification index and buyNumber. The type
                    // string lets the detail screen and the web detail screen each respond only to
                    // their own events.
                    EventBus.getDefault().post(new HomeRefreshEvent("type_operate_product_in_detail", selectSpecPosition, buyNumber));
                } else {
                    EventBus.getDefault().post(new HomeRefreshEvent("type_operate_product_in_web_detail", selectSpecPosition, buyNumber));
                }
                break;
            case R.id.btn_delete_product:
                // The minus button stops at the minimum, so with lowestNum 2 and buyNumber 2
                // nothing changes. The plus button below has no upper limit. Both buttons move the
                // caret to the end after rewriting the text.
                if (buyNumber > lowestNum) {
                    buyNumber--;
                    etFoodNum.setText("" + buyNumber);
                    etFoodNum.setSelection(etFoodNum.getText().length());
                }
                break;
            case R.id.btn_add_product:
                buyNumber++;
                etFoodNum.setText("" + buyNumber);
                etFoodNum.setSelection(etFoodNum.getText().length());
                break;
        }
    }
}
