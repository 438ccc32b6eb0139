/*
 * Shows a dialog for choosing a product specification and a purchase quantity, then reports the
 * choice over EventBus. The caller's argument bundle supplies the product detail, the preselected
 * spec index, the starting quantity, the minimum quantity and which detail screen opened the
 * dialog. onViewCreated reads these, fills the spec tags and product info, then installs
 * listeners. The quantity lives in buyNumber, which the text watcher and minus button keep no
 * lower than lowestNum, and a spec change resets both values from the chosen spec. Confirm posts
 * the spec index and quantity and closes the dialog.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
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

public class SelectSpecFragmentLowAPI extends DialogFragment {
    public static final String TAG = "SelectSpecFragmentLowAPI";
    /**
     * Bundle keys read in onViewCreated; a missing key leaves the matching field at its default
     * below.
     */
    public static final String KEY_SELECT_SPEC_POSITION = "key_select_spec_position";
    public static final String KEY_PRODUCT_DETAIL = "key_product_detail";
    public static final String KEY_BUY_NUMBER = "key_buy_number";
    public static final String KEY_LOWEST_NUMBER = "key_lowest_number";
    public static final String KEY_IS_IN_FOOD_DETAIL = "key_is_in_food_detail";
    public static final String KEY_IS_BUY_PRODUCT = "key_is_buy_product";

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
    /**
     * Must be supplied under KEY_PRODUCT_DETAIL, because resetFoodInfo reads its product without a
     * null check.
     */
    private ProductDetailModel productDetailModel;
    /**
     * When this is null or empty, the dialog shows the product's own price, unit and image instead
     * of a spec's.
     */
    private List<ProductSpecificationModel> specificationModelList;
    private ProductModel productInfo;
    /**
     * Set from the preselected index and again on each tag check; resetFoodInfo reads it only when
     * the spec list is non-empty.
     */
    private ProductSpecificationModel selectSpec;

    private int selectSpecPosition = 0;
    /**
     * Quantity sent on confirm; the watcher, the plus and minus buttons and spec changes all
     * update it.
     */
    private int buyNumber = 1;
    /**
     * Starts from the arguments and is replaced by the checked spec's lowest number when the user
     * picks a tag; the preselected spec does not set it.
     */
    private int lowestNum = 1;
    /**
     * Decides which event type string confirm posts.
     */
    private boolean isInDetailActivity = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-less dialog using the app's own dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.style_select_spec_dialog_appcompat);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_spec, container, false);
        // Fills the annotated fields and click bindings from the inflated layout; they stay valid
        // until onDestroyView resets them.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_PRODUCT_DETAIL)) {
                productDetailModel = (ProductDetailModel) args.getSerializable(KEY_PRODUCT_DETAIL);
                specificationModelList = productDetailModel.getSpec();
                productInfo = productDetailModel.getProduct();
            }
            if (args.containsKey(KEY_SELECT_SPEC_POSITION)) {
                selectSpecPosition = args.getInt(KEY_SELECT_SPEC_POSITION, 0);
            }
            if (args.containsKey(KEY_BUY_NUMBER)) {
                buyNumber = args.getInt(KEY_BUY_NUMBER, 1);
            }
            if (args.containsKey(KEY_LOWEST_NUMBER)) {
                lowestNum = args.getInt(KEY_LOWEST_NUMBER, 1);
            }
            if (args.containsKey(KEY_IS_IN_FOOD_DETAIL)) {
                isInDetailActivity = args.getBoolean(KEY_IS_IN_FOOD_DETAIL, true);
            }

        }
        // initView sets the field text before the watcher exists. initEvent then attaches the
        // watcher and sets the text again, so the starting quantity passes through the watcher's
        // checks.
        initView();
        initEvent();
    }

    private void initView() {
        setDefaultTags(specificationModelList, selectSpecPosition);
        resetFoodInfo();
    }

    /**
     * Adds each spec's name as a tag in list order, so tag positions match list indices, then
     * checks the tag at defaultPosition and makes that spec current. defaultPosition must be a
     * valid index for a non-empty list, or the lookup fails; a null or empty list leaves the tags
     * and selectSpec untouched.
     */
    private void setDefaultTags(List<ProductSpecificationModel> specificationModelList, int defaultPosition) {
        if (specificationModelList != null && !specificationModelList.isEmpty()) {
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < specificationModelList.size(); i++) {
                tags.add(specificationModelList.get(i).getSpecName());
            }
            tagGroupFoodSpec.setTags(tags);
            tagGroupFoodSpec.getTagAt(defaultPosition).setChecked(true);
            selectSpec = specificationModelList.get(defaultPosition);
        }


    }

    /**
     * Writes the quantity, name, price, unit and image for the current spec, or for the product
     * itself when there are no specs.
     */
    private void resetFoodInfo() {
        etFoodNum.setText("" + buyNumber);
        tvFoodName.setText(productDetailModel.getProduct().getProductName());
        if (specificationModelList != null && !specificationModelList.isEmpty()) {
            // The price text is the currency string from resources followed by the price value.
            tvFoodPrice.setText(getString(R.string.money_unit_rmb) + selectSpec.getPrice());
            if (TextUtils.isEmpty(selectSpec.getUnit())) {
                ViewUtil.invisible(tvFoodUnit);
            } else {
                // A unit such as "box" is shown as "/box"; an empty unit hides the label instead.
                tvFoodUnit.setText("/" + selectSpec.getUnit());
                ViewUtil.visiable(tvFoodUnit);
            }

            String images = selectSpec.getProductImage();
            if (!TextUtils.isEmpty(images)) {
                // Images are a comma-separated list and only the first is loaded, e.g.
                // "a.jpg,b.jpg" loads "a.jpg"; when there is no image, an empty path is passed
                // along with the placeholder drawable.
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
            // Without specs, the same fields are filled from the product model.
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

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stays blank but sets buyNumber back to the minimum; the focus
                // listener fills the blank in later.
                if (TextUtils.isEmpty(s.toString())) {
                    buyNumber = lowestNum;
                } else {
                    // A single digit below the minimum is overwritten, e.g. with lowestNum 3,
                    // typing "2" turns the text into "3", which the parse below then reads.
                    if (s.length() == 1) {
                        if (Integer.parseInt(s.toString()) < lowestNum) {
                            s.replace(0, 1, "" + lowestNum);
                        }
                    } else {
                        // A leading zero is stripped only from texts of three or more characters,
                        // e.g. "012" becomes "12".
                        if (s.length() > 2 && s.toString().startsWith("0")) {
                            s.delete(0, 1);
                        }
                    }
                    // A failed parse falls back to the minimum, and values below the minimum leave
                    // buyNumber unchanged, e.g. "25" with lowestNum 30 keeps the previous count.
                    int inputNumber = lowestNum;
                    try {
                        inputNumber = Integer.parseInt(s.toString());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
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
                // Losing focus with a blank field writes the minimum back in, and the watcher
                // turns that into buyNumber.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etFoodNum.getText().toString()) && etFoodNum != null) {
                        etFoodNum.setText("" + lowestNum);
                    }
                } else {
                    if (!TextUtils.isEmpty(etFoodNum.getText().toString())) {
                        // The cursor goes after the last character, e.g. position 2 in "12".
                        etFoodNum.setSelection(etFoodNum.getText().length());
                    }
                }
            }
        });

        // Setting the text after the watcher is attached runs the starting quantity through it,
        // e.g. buyNumber 1 with lowestNum 2 becomes text "2" and buyNumber 2.
        etFoodNum.setText("" + buyNumber);

        // Tag positions equal spec list indices, so position picks the spec directly; the quantity
        // resets to that spec's minimum before the info is redrawn.
        tagGroupFoodSpec.setCheckListener(new TagGroup.CheckListener() {
            @Override
            public void check(int position) {
                selectSpec = specificationModelList.get(position);
                selectSpecPosition = position;
                lowestNum = selectSpec.getLowestNum();
                buyNumber = lowestNum;
                resetFoodInfo();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this fragment's resume to StatService, matched by the pause report in onPause.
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
        // Clears the injected view fields so the dialog keeps no references to a destroyed view.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_delete_product, R.id.btn_add_product,R.id.btn_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Clearing focus fires the focus listener first, which refills a blank quantity
                // field with the minimum before the dialog closes.
                etFoodNum.clearFocus();
                dismiss();
                if (isInDetailActivity) {
                    // The event carries a type string for the opening screen, the chosen spec
                    // index and the quantity.
                    EventBus.getDefault().post(new HomeRefreshEvent("type_operate_product_in_detail", selectSpecPosition, buyNumber));
                } else {
                    EventBus.getDefault().post(new HomeRefreshEvent("type_operate_product_in_web_detail", selectSpecPosition, buyNumber));
                }
                break;
            case R.id.btn_delete_product:
                // Minus stops at the minimum, e.g. lowestNum 2 and buyNumber 3 gives 2, and a
                // further press does nothing.
                if (buyNumber > lowestNum) {
                    buyNumber--;
                    etFoodNum.setText("" + buyNumber);
                    // setText passes through the watcher, which accepts the value because it is at
                    // least the minimum; the cursor then moves to the end.
                    etFoodNum.setSelection(etFoodNum.getText().length());
                }
                break;
            case R.id.btn_add_product:
                // Plus increments and writes the value back through the watcher the same way.
                buyNumber++;
                etFoodNum.setText("" + buyNumber);
                etFoodNum.setSelection(etFoodNum.getText().length());

                break;
            case R.id.btn_dismiss:
                // Dismiss closes without posting an event, so the chosen spec and quantity are
                // discarded.
                etFoodNum.clearFocus();
                dismiss();
            default:
                break;
        }
    }
}
