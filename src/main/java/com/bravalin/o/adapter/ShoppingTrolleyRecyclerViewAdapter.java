/*
 * Drives a shopping cart list whose flat rows are company headers (type 1) and products (type 0),
 * the view type coming from each model's getDataType. Binding copies each model's selection state
 * onto the check boxes and tags every interactive view with its model. A click then changes that
 * state in selectProduct or selectCompany, which keep the company's select-all flag in step with
 * its children, report the money difference to IOperateProduct.oprate and redraw every row.
 * Quantity changes are only requested through addOrReduceProduct, and rows go away only through
 * deletList. The adapter never edits quantities itself.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.ShoppingCartProductModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 列表适配器：商家行（getDataType 1：全选框、标志、名称、送货范围）后跟它的商品行（0：选择框、
 * 图片、名称、规格、单价、数量加减、删除）。勾选商品或商家时改模型的选中状态，并把金额变化
 * （数量 × 单价）通过 IOperateProduct.oprate 告诉界面；加减数量交给 addOrReduceProduct 由界面
 * 请求服务器。商家暂不可售（isSell 为 false）时不能勾选。删除按钮以商品为 tag。
 */
public class ShoppingTrolleyRecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    /**
     * Rows are kept in display order. Which products belong to which company is read from the
     * models (getParaentNode, getChildren), not from positions in this list.
     */
    private List<ShoppingCartProductModel> mList = new ArrayList<>();
    private View.OnClickListener mDeleteListener;
    /**
     * May be null, and every call site checks for that. It is read at click time, so unlike the
     * delete listener it can be set at any point.
     */
    private IOperateProduct mOperateProductListener;

    /**
     * What the trolley screen does when products are ticked or their quantity changed.
     */
    public interface IOperateProduct {
        /**
         * The selected total changes by money: added when isAdd, else subtracted.
         * isCheckOpreation is true when it came from ticking (so the select-all box may change).
         */
        void oprate(boolean isCheckOpreation, boolean isAdd, float money);

        /** One more (isAdd) or one less of the product is wanted. */
        void addOrReduceProduct(boolean isAdd, ShoppingCartProductModel productModel);
    }

    public ShoppingTrolleyRecyclerViewAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * The shown rows themselves (companies and products), never null.
     */
    public List<ShoppingCartProductModel> getShoppingCartProductModelList() {
        // Callers get the same list object the rows are drawn from, so changes made through it
        // need a notify call to show.
        return mList;
    }

    /**
     * Delete button of a product row. Read when holders are built, so set it before the list.
     */
    public void setDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    public void setOpreateProductListener(IOperateProduct listener) {
        mOperateProductListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<ShoppingCartProductModel> list) {
        // Selection flags stay in the models, so a list given here is drawn with whatever
        // selection state its models already hold.
        mList = list == null ? new ArrayList<ShoppingCartProductModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * Removes the given rows (with the remove animation).
     */
    public void deletList(List<ShoppingCartProductModel> deleteList) {
        // A null list removes nothing.
        if (deleteList == null) {
            return;
        }
        for (ShoppingCartProductModel model : deleteList) {
            // Each position is looked up again, because every removal shifts the rows after it.
            // For example, deleting P1 and P2 from [C, P1, P2] removes index 1 twice. Models not
            // in the list are skipped, and removing a company row leaves its products unless they
            // are passed as well.
            int position = mList.indexOf(model);
            if (position >= 0) {
                mList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0 is a product row and 1 is a company row; any other data type throws below.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_shopping_trolley_product, parent, false);
            // Both row kinds are forced to full width and wrapped height, whatever the item
            // layouts declare.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ProductViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_shopping_trolley_company, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new CompanyViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once for both row kinds, since the same model type holds either company or product
        // fields.
        ShoppingCartProductModel model = mList.get(position);
        if (holder instanceof CompanyViewHolder) {
            CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
            // The box's click handler reads this tag, so it always acts on the company currently
            // shown in the row.
            viewHolder.cbSelectAll.setTag(model);
            // A company that cannot be sold gets a disabled box that still shows its stored
            // select-all state.
            viewHolder.cbSelectAll.setEnabled(model.isSell());
            viewHolder.cbSelectAll.setChecked(model.isSelectAll());
            GlideUtil.loadPic(mActivity, model.getCompanyLogo(), viewHolder.ivLogo, R.drawable.pic_smallpicplaceholder);
            viewHolder.tvName.setText(model.getCompanyName());
            // The unsellable message wins over the delivery range. An empty range clears the text
            // so a reused row does not keep another company's range.
            if (!model.isSell()) {
                viewHolder.tvDelivery.setText("暂不可售");
            } else if (TextUtils.isEmpty(model.getDeliveryPrjName())) {
                viewHolder.tvDelivery.setText("");
            } else {
                viewHolder.tvDelivery.setText("送货范围：" + model.getDeliveryPrjName());
            }
        } else if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            // Every clickable view of the row carries the product, so each handler and the delete
            // listener can tell which product was touched.
            viewHolder.cbSelect.setTag(model);
            viewHolder.tvAdd.setTag(model);
            viewHolder.tvReduce.setTag(model);
            viewHolder.tvDelete.setTag(model);
            viewHolder.cbSelect.setEnabled(model.isSell());
            viewHolder.cbSelect.setChecked(model.isSelect());
            GlideUtil.loadPic(mActivity, model.getProductLogoPath(), viewHolder.ivLogo, R.drawable.pic_smallpicplaceholder);
            // A null product name becomes empty, and a non-empty extension follows it after a
            // space; for example, "Rice" and "5kg" give "Rice 5kg".
            String name = model.getProductName() == null ? "" : model.getProductName();
            if (!TextUtils.isEmpty(model.getProductNameExt())) {
                name += " " + model.getProductNameExt();
            }
            viewHolder.tvName.setText(name);
            viewHolder.tvSpec.setText(model.getSpecName());
            viewHolder.tvPrice.setText(mActivity.getString(R.string.money_unit_rmb) + Utils.formatPrice(model.getProductPrice(), 2));
            // The number shows the model's stored count. Tapping plus or minus does not change it
            // here; it changes when the screen updates the model and refreshes.
            viewHolder.tvNum.setText(String.valueOf(model.getProductNum()));
            // At least one stays in the trolley; removing goes through the delete button.
            viewHolder.tvReduce.setEnabled(model.getProductNum() > 1);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's data type doubles as the view type, so it must stay 0 or 1.
        return mList.get(position).getDataType();
    }

    /**
     * Ticks or unticks one product, reports the money and keeps its company's box in step.
     */
    private void selectProduct(ShoppingCartProductModel product, boolean select) {
        // Nothing happens when the box already matches the model, so the same amount is never
        // reported twice.
        if (product.isSelect() == select) {
            return;
        }
        product.setSelect(select);
        ShoppingCartProductModel company = product.getParaentNode();
        if (company != null) {
            // The company box ends up ticked only if every child is ticked; one unticked child
            // clears it. A company without a children list counts as all ticked.
            boolean all = true;
            if (company.getChildren() != null) {
                for (ShoppingCartProductModel child : company.getChildren()) {
                    if (!child.isSelect()) {
                        all = false;
                        break;
                    }
                }
            }
            company.setSelectAll(all);
        }
        if (mOperateProductListener != null) {
            // The amount is count times unit price; for example, 3 × 12.5 = 37.5 is added when
            // ticking and subtracted when unticking.
            mOperateProductListener.oprate(true, select, product.getProductNum() * product.getProductPrice());
        }
        // A full refresh is used because the company row may sit anywhere above this product and
        // its box may have changed.
        notifyDataSetChanged();
    }

    /**
     * Ticks or unticks every product of a company and reports the total change at once.
     */
    private void selectCompany(ShoppingCartProductModel company, boolean select) {
        // The company flag is set first, even if it has no children.
        company.setSelectAll(select);
        float money = 0f;
        if (company.getChildren() != null) {
            for (ShoppingCartProductModel child : company.getChildren()) {
                // Only children whose state actually changes are counted. For example, with A (2 ×
                // 10, already ticked) and B (1 × 5, unticked), ticking the company adds just 5.
                if (child.isSelect() != select) {
                    child.setSelect(select);
                    money += child.getProductNum() * child.getProductPrice();
                }
            }
        }
        if (mOperateProductListener != null) {
            // A single report covers all the children, and it is sent even when the amount is 0.
            mOperateProductListener.oprate(true, select, money);
        }
        notifyDataSetChanged();
    }

    private class CompanyViewHolder extends BaseRecycleViewHolder {
        public CheckBox cbSelectAll;
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvDelivery;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            cbSelectAll = (CheckBox) itemView.findViewById(R.id.cb_select_item_shopping_trolley_company);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo_item_shopping_trolley_company);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_shopping_trolley_company);
            tvDelivery = (TextView) itemView.findViewById(R.id.tv_delivery_item_shopping_trolley_company);
            // A click listener, not a checked-change listener, so the setChecked calls made during
            // binding never trigger it. By the time it runs, isChecked already holds the new
            // state.
            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCompany((ShoppingCartProductModel) v.getTag(), ((CheckBox) v).isChecked());
                }
            });
        }
    }

    private class ProductViewHolder extends BaseRecycleViewHolder {
        public CheckBox cbSelect;
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvSpec;
        public TextView tvPrice;
        public TextView tvReduce;
        public TextView tvNum;
        public TextView tvAdd;
        public TextView tvDelete;

        public ProductViewHolder(View itemView) {
            super(itemView);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select_item_shopping_trolley_product);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo_item_shopping_trolley_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_shopping_trolley_product);
            tvSpec = (TextView) itemView.findViewById(R.id.tv_spec_item_shopping_trolley_product);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_shopping_trolley_product);
            tvReduce = (TextView) itemView.findViewById(R.id.tv_reduce_item_shopping_trolley_product);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_item_shopping_trolley_product);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add_item_shopping_trolley_product);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_item_shopping_trolley_product);
            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the company box: the tag gives the product and isChecked
                    // gives the state after the tap.
                    selectProduct((ShoppingCartProductModel) v.getTag(), ((CheckBox) v).isChecked());
                }
            });
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper limit is checked here; deciding whether one more may be added is
                    // left to the screen.
                    if (mOperateProductListener != null) {
                        mOperateProductListener.addOrReduceProduct(true, (ShoppingCartProductModel) v.getTag());
                    }
                }
            });
            tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShoppingCartProductModel product = (ShoppingCartProductModel) v.getTag();
                    // Checked again at click time, matching the disabled button, so the count is
                    // never asked to drop below 1.
                    if (mOperateProductListener != null && product.getProductNum() > 1) {
                        mOperateProductListener.addOrReduceProduct(false, product);
                    }
                }
            });
            // The delete listener is fixed when the holder is built and finds the product through
            // this view's tag.
            tvDelete.setOnClickListener(mDeleteListener);
        }
    }
}
