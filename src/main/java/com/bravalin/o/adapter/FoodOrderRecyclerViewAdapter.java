/*
 * Renders an order confirmation screen from one flat list of ShoppingCartProductModel entries,
 * where each entry's data type picks its row: -1 contact address, 0 product, 1 company header, 2
 * company footer with send time, invoice, coupon and message, 3 use-integral checkbox, 4 pay item.
 * The host activity hands in click listeners through setters, and view holders copy those
 * references when they are constructed, so the setters must run before the list is shown. setList
 * and setConactInfo both rerun checkServiceArea, which recomputes the in-area flag, rebinds every
 * row and posts a FoodOrderEvent. The coupon and integral flags only change how rows are bound,
 * and each setter triggers a rebind.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bravalin.o.R;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.OrderInteralModel;
import com.bravalin.o.data.OrderPayItemDetailModel;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.data.ShoppingCartProductModel;
import com.bravalin.o.personal.FoodOrderEvent;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FoodOrderRecyclerViewAdapter extends RecyclerView.Adapter{
    /**
     * Used as the Context for string resources, image loading and the delivery-area dialog.
     */
    private Activity root;
    /**
     * One entry per row, in display order. Its index is the adapter position, and its data type is
     * the view type.
     */
    private List<ShoppingCartProductModel> shoppingCartProductModelList;

    /**
     * This listener and the other four below are read only in view holder constructors, so a
     * holder created before a setter call keeps the old value.
     */
    private View.OnClickListener selectAddressListener;

    private View.OnClickListener checkedChangeListener;

    private View.OnClickListener selectInvoiceListener;

    private View.OnClickListener selectSendTimeListener;

    private View.OnClickListener selectCompanyCouponListener;

    /**
     * Holds the contact address and the integral figures. A null value, or a contact with an empty
     * address, makes rows show the "no address" state and skips the area check. The integral row
     * reads this field without a null check, so it must be set before a type 3 row is bound.
     */
    private OrderInteralModel orderInteralModel;

    /**
     * Stays true unless checkServiceArea finds a company row whose delivery projects do not
     * include the contact's project.
     */
    private boolean allInServiceArea=true;

    /**
     * Checked state shown in the integral row. The host flips it through setUseIntegral.
     */
    private boolean useIntegral=false;

    /**
     * Starts true, so the integral checkbox ignores taps until the host enables it.
     */
    private boolean disableIntegralOperation = true;

    /**
     * When true, footer rows hide the coupon container.
     */
    private boolean disableCouponOperation=false;

    /**
     * Starts with an empty list, so the adapter reports zero rows until setList is called.
     */
    public FoodOrderRecyclerViewAdapter(Activity root) {
        this.root = root;
        setList(null);
    }

    public void setSelectAddressListener(View.OnClickListener selectAddressListener) {
        this.selectAddressListener = selectAddressListener;
    }

    /**
     * A null list is replaced by a fresh empty list and skips the area check. A non-null list is
     * stored by reference, not copied, and then checked, and that check also notifies the
     * RecyclerView.
     */
    public void setList(List<ShoppingCartProductModel> list){
        if (list == null) {
            shoppingCartProductModelList = new ArrayList<>();
            notifyDataSetChanged();
        } else {
            this.shoppingCartProductModelList = list;
            checkServiceArea();
        }
    }

    /**
     * Changing the contact can change which companies deliver to it, so the area flag is
     * recomputed.
     */
    public void setConactInfo(OrderInteralModel interalModel){
        orderInteralModel=interalModel;
        checkServiceArea();
    }

    public void setDisableCouponOperation(boolean disableCouponOperation) {
        this.disableCouponOperation = disableCouponOperation;
        notifyDataSetChanged();
    }

    public boolean isUseIntegral() {
        return useIntegral;
    }

    /**
     * Only the last position is rebound, so this relies on the integral row being the final entry
     * of the list.
     */
    public void setUseIntegral(boolean useIntegral) {
        this.useIntegral = useIntegral;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setDisableIntegralOperation(boolean disableIntegralOperation) {
        this.disableIntegralOperation=disableIntegralOperation;
        notifyDataSetChanged();
    }

    public void setCheckedChangeListener(View.OnClickListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setSelectCompanyCouponListener(View.OnClickListener selectCompanyCouponListener) {
        this.selectCompanyCouponListener = selectCompanyCouponListener;
    }

    // Marks the order as out of service area if any company cannot deliver to the selected address project
    private void checkServiceArea(){
        // Reset first so that a failure found for an earlier address does not persist after the
        // address changes.
        allInServiceArea=true;
        // Company rows work out their in-area state themselves while binding, so this rebind does
        // not wait for the flag computed below.
        notifyDataSetChanged();
        // The loop leaves with the flag true when there is no contact model or its address is
        // empty. Only type 1 company rows are tested, and the first failure ends the scan.
        // Example: deliveryPrj "12,15" with targetPrj "15" passes, and with targetPrj "7" it sets
        // the flag false.
        for (int i = 0; i < getItemCount(); i++) {
            if(orderInteralModel!=null){
                if(orderInteralModel.getContact()!=null && !orderInteralModel.getContact().isEmptyAddress()){
                    if(shoppingCartProductModelList.get(i).getDataType()== 1){
                        String deliverPrj=shoppingCartProductModelList.get(i).getDeliveryPrj();
                        String targetPrj=orderInteralModel.getContact().getProjectId();
                        // An empty delivery list or an empty contact project counts as in area.
                        if(!TextUtils.isEmpty(deliverPrj)
                                && !TextUtils.isEmpty(targetPrj) &&
                                !deliverPrj.contains(targetPrj)){
                            allInServiceArea=false;
                            break;
                        }

                    }
                }else{
                    break;
                }
            }else{
               break;
            }
        }
        // Posted after every check, whatever the result, so a listener can read isInSetviceArea
        // and refresh the confirm button.
        EventBus.getDefault().post(new FoodOrderEvent("","type_refresh_btn_confirm"));
    }

    public void setSelectSendTimeListener(View.OnClickListener selectSendTimeListener) {
        this.selectSendTimeListener = selectSendTimeListener;
    }

    public void setSelectInvoiceListener(View.OnClickListener selectInvoiceListener) {
        this.selectInvoiceListener = selectInvoiceListener;
    }

    public boolean isInSetviceArea(){
        return allInServiceArea;
    }

    /**
     * The viewType is the entry's data type returned by getItemViewType. Each layout is inflated
     * without a parent, so explicit full-width layout params are set on the view. Any type outside
     * -1 to 4 throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if(viewType== -1){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_contact_food_order,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new OrderContactViewHolder(view);
        }else if(viewType==0){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_product_food_order,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FoodOrderProductViewHolder(view);
        }else if(viewType==1){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_company_food_order,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FoodOrderCompanyViewHolder(view);
        }else if(viewType==2){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_company_businesstime_food_order,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FoodOrderCompanyFootViewHolder(view);
        }else if(viewType==3){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_order_use_integral,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FoodOrderUseIntegralViewHolder(view);
        }else if(viewType==4){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_order_pay_item,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FoodOrderPayItemViewHolder(view);
        } else{
            // Reached when a list entry carries a data type this adapter has no row for.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType);
        }
        return holder;

    }

    /**
     * Dispatches on the holder's class, which follows from the view type chosen in
     * onCreateViewHolder. The model is fetched for every position, including the contact row,
     * which does not use it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingCartProductModel model= shoppingCartProductModelList.get(position);
        if(holder instanceof OrderContactViewHolder){
            OrderContactViewHolder viewHolder=(OrderContactViewHolder)holder;
            // The address block shows only for a contact with a non-empty address. In both other
            // cases the "no address" prompt shows instead.
            if (orderInteralModel!=null){
                if(orderInteralModel.getContact()!=null&&!orderInteralModel.getContact().isEmptyAddress()){
                    ViewUtil.visiable(viewHolder.rlContactInfo);
                    ViewUtil.gone(viewHolder.tvNoAddress);
                    viewHolder.tvPhoneNumber.setText(orderInteralModel.getContact().getUserPhone());
                    viewHolder.tvCustomerName.setText("收货人: "+orderInteralModel.getContact().getUserName());
                    viewHolder.tvAddress.setText("收货地址: "+orderInteralModel.getContact().getViewAddList());
                }else{
                    ViewUtil.gone(viewHolder.rlContactInfo);
                    ViewUtil.visiable(viewHolder.tvNoAddress);
                }
            }else{
                ViewUtil.gone(viewHolder.rlContactInfo);
                ViewUtil.visiable(viewHolder.tvNoAddress);
            }

        }else if(holder instanceof FoodOrderCompanyViewHolder){
            FoodOrderCompanyViewHolder viewHolder=(FoodOrderCompanyViewHolder)holder;

            // Both name views are filled, and only one is made visible below.
            viewHolder.tvCompanyNameOutArea.setText(model.getCompanyName());
            viewHolder.tvCompanyNameInArea.setText(model.getCompanyName());
            // The question area's click handler reads this tag as the text for the delivery-area
            // dialog.
            viewHolder.rlQuestion.setTag(model.getDeliveryPrjName());
            String projectIds=model.getDeliveryPrj();
            // A company with no delivery project list is always shown as in area.
            if(TextUtils.isEmpty(projectIds)){
                ViewUtil.gone(viewHolder.rlOutArea);
                ViewUtil.visiable(viewHolder.tvCompanyNameInArea);
            }else {
                if(orderInteralModel!=null && orderInteralModel.getContact()!=null&&!orderInteralModel.getContact().isEmptyAddress()){

                    // Uses the same rule as checkServiceArea: an empty contact project, or one
                    // contained in projectIds, is in area.
                    if(TextUtils.isEmpty(orderInteralModel.getContact().getProjectId())
                            || projectIds.contains(orderInteralModel.getContact().getProjectId())){
                        ViewUtil.gone(viewHolder.rlOutArea);
                        ViewUtil.visiable(viewHolder.tvCompanyNameInArea);
                    }else{
                        ViewUtil.visiable(viewHolder.rlOutArea);
                        ViewUtil.gone(viewHolder.tvCompanyNameInArea);
                    }
                }else {
                    ViewUtil.gone(viewHolder.rlOutArea);
                    ViewUtil.visiable(viewHolder.tvCompanyNameInArea);
                }
            }
            GlideUtil.loadPic(root,model.getCompanyLogo(),viewHolder.ivCompanyLogo,R.drawable.pic_smallpicplaceholder);
        }else if(holder instanceof FoodOrderProductViewHolder){
            FoodOrderProductViewHolder viewHolder=(FoodOrderProductViewHolder)holder;
            // The first product under a company hides its divider.
            if(model.isFirst()){
                ViewUtil.gone(viewHolder.divider);
            }else{
                ViewUtil.visiable(viewHolder.divider);
            }
            viewHolder.tvProductName.setText(model.getProductName());
            viewHolder.tvPrice.setText(root.getString(R.string.money_unit_rmb)+model.getPrice());
            viewHolder.tvNumber.setText("×"+model.getProductNum());
            // A zero original price uses invisible rather than gone, so the view keeps its space.
            if(model.getOriginalPrice()==0){
                ViewUtil.invisible(viewHolder.tvOriginalPrice);
            }else{
                ViewUtil.visiable(viewHolder.tvOriginalPrice);
                viewHolder.tvOriginalPrice.setText(root.getString(R.string.money_unit_rmb)+model.getOriginalPrice());
            }

            if(TextUtils.isEmpty(model.getSpecName())){
                ViewUtil.gone(viewHolder.tvSpec);
            }else{
                ViewUtil.visiable(viewHolder.tvSpec);
                viewHolder.tvSpec.setText("规格: "+model.getSpecName());
            }

            GlideUtil.loadPic(root,model.getProductLogoPath(),viewHolder.ivProduct,R.drawable.pic_smallpicplaceholder);
        }else if(holder instanceof FoodOrderCompanyFootViewHolder){
            FoodOrderCompanyFootViewHolder viewHolder=(FoodOrderCompanyFootViewHolder)holder;
            // Footer rows read coupon, send time, invoice and message from the parent company
            // node, not from the footer entry itself.
            ShoppingCartProductModel parent=model.getParaentNode();
            ProductCouponPersonalBaseModel couponMode=parent.getCouponModel();
            if(couponMode!=null){
                CouponBaseModel baseModel=couponMode.getCourtesyCardBean();
                if(baseModel!=null){
                    // Both branches format the same getDeductibleAmount value. Only the string
                    // resource differs between the discount and the fixed-amount form.
                    if(baseModel.isDiscountCoupon()){
                        viewHolder.tvCompanyCoupon.setText(String.format(root.getString(R.string.coupon_deductible_discount),baseModel.getDeductibleAmount()));
                    }else{
                        viewHolder.tvCompanyCoupon.setText(String.format(root.getString(R.string.coupon_deductible_amount),baseModel.getDeductibleAmount()));
                    }

                }else{
                    viewHolder.tvCompanyCoupon.setText("");
                }
            }else{
                viewHolder.tvCompanyCoupon.setText("");
            }
            // A chosen expected service time wins. Otherwise the default is the first send day
            // joined with the first hour slot of that day. This assumes getSendHours() has at
            // least one non-empty inner list whenever the send days are non-empty.
            if(TextUtils.isEmpty(parent.getExpectedServiceTime())){

                if(parent.getSendDays()==null){
                    viewHolder.tvSelectSendTime.setText("");
                    LogUtils.e("FoodOrderRecyclerViewAdapter","position:"+position+",parent.getSendTimes()==null");
                }else if(parent.getSendDays().isEmpty()){
                    viewHolder.tvSelectSendTime.setText("");
                    LogUtils.e("FoodOrderRecyclerViewAdapter","position:"+position+",parent.getSendTimes().isEmpty()");
                }else{
                    viewHolder.tvSelectSendTime.setText(parent.getSendDays().get(0)+parent.getSendHours().get(0).get(0));
                }
            }else{
                viewHolder.tvSelectSendTime.setText(parent.getExpectedServiceTime());
            }
            // For a company that supports invoices, the chooser is shown, and an empty description
            // shows the "no invoice" label. Otherwise the chooser is cleared and hidden, and the
            // not-supported label shows.
            if(parent.isInvoice()){
                ViewUtil.visiable(viewHolder.tvSelectInvoiceType);
                ViewUtil.gone(viewHolder.tvNotSupportInvoice);
                if(TextUtils.isEmpty(parent.getInvoiceDesc())){
                    viewHolder.tvSelectInvoiceType.setText("不开发票");
                }else{
                    viewHolder.tvSelectInvoiceType.setText(parent.getInvoiceDesc());
                }

            }else{
                viewHolder.tvSelectInvoiceType.setText("");
                ViewUtil.gone(viewHolder.tvSelectInvoiceType);
                ViewUtil.visiable(viewHolder.tvNotSupportInvoice);
            }
            if(disableCouponOperation){
                ViewUtil.gone(viewHolder.rlCouponContainer);

            }else {
                ViewUtil.visiable(viewHolder.rlCouponContainer);
            }
            // Must run on every bind, because recycled footer views would otherwise keep the tags
            // and message of another company.
            viewHolder.setTag(model);
        }else if(holder instanceof FoodOrderUseIntegralViewHolder){
            FoodOrderUseIntegralViewHolder viewHolder=(FoodOrderUseIntegralViewHolder)holder;
            // A non-clickable checkbox still shows its state but ignores taps, so
            // checkedChangeListener is not called.
            if(disableIntegralOperation){
                viewHolder.cbUseIntegral.setClickable(false);
            }else {
                viewHolder.cbUseIntegral.setClickable(true);
            }
            // Set from adapter state on every bind so that a recycled view matches useIntegral.
            viewHolder.cbUseIntegral.setChecked(useIntegral);
            // Builds text of the form "可用<integral>积分抵用<price>元" from the two integral values.
            viewHolder.tvIngegralDes.setText("可用"+orderInteralModel.getInteral()+"积分抵用"+orderInteralModel.getInteralPriceStr()+"元");
        }else if(holder instanceof FoodOrderPayItemViewHolder){
            FoodOrderPayItemViewHolder viewHolder=(FoodOrderPayItemViewHolder)holder;
            // If the detail model is null, the views keep the text they last showed.
            if(model!=null){
                OrderPayItemDetailModel info=model.getOrderPayItemDetailModel();
                if(info!=null){
                    viewHolder.tvPayItemName.setText(info.getItemName());
                    viewHolder.tvPayItemPrice.setText(root.getString(R.string.money_unit_rmb)+info.getPrice());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return shoppingCartProductModelList.size();
    }

    /**
     * Each entry's data type becomes the view type directly, so it must be one of -1 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        return shoppingCartProductModelList.get(position).getDataType();

    }

    class OrderContactViewHolder extends BaseRecycleViewHolder {


        public TextView tvCustomerName;


        public TextView tvAddress;


        public TextView tvPhoneNumber;

        public TextView tvNoAddress;

        public RelativeLayout rlContactInfo;

        public RelativeLayout rlClickable;

        public OrderContactViewHolder(View itemView) {
            super(itemView);
            tvCustomerName=(TextView)itemView.findViewById(R.id.tv_customer_name);
            tvAddress=(TextView)itemView.findViewById(R.id.tv_order_address);
            tvPhoneNumber=(TextView)itemView.findViewById(R.id.tv_phone_number);
            tvNoAddress=(TextView)itemView.findViewById(R.id.tv_no_address);
            rlContactInfo=(RelativeLayout)itemView.findViewById(R.id.rl_contact_info);
            rlClickable=(RelativeLayout)itemView.findViewById(R.id.rl_address_click);
            // Captures the listener as it is at construction time.
            rlClickable.setOnClickListener(selectAddressListener);
        }

    }


    class FoodOrderProductViewHolder extends BaseRecycleViewHolder{

        public ImageView ivProduct;

        public TextView tvProductName;

        public TextView tvPrice;

        public TextView tvNumber;

        public TextView tvSpec;

        public View divider;

        public TextView tvOriginalPrice;

        public FoodOrderProductViewHolder(View itemView) {
            super(itemView);
            ivProduct=(ImageView)itemView.findViewById(R.id.iv_product_logo);
            tvProductName=(TextView)itemView.findViewById(R.id.tv_product_name);
            tvPrice=(TextView)itemView.findViewById(R.id.tv_product_price);
            tvOriginalPrice=(TextView)itemView.findViewById(R.id.tv_product_original_price);
            tvNumber=(TextView)itemView.findViewById(R.id.tv_product_number);
            tvSpec=(TextView)itemView.findViewById(R.id.tv_product_spec);
            divider=itemView.findViewById(R.id.divider);
            // setFlags replaces all existing paint flags with strike-through plus anti-aliasing.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }
    }

    class FoodOrderCompanyViewHolder extends BaseRecycleViewHolder{

        public ImageView ivCompanyLogo;

        public TextView tvCompanyNameOutArea;

        public TextView tvCompanyNameInArea;

        public LinearLayout rlOutArea;

        public RelativeLayout rlQuestion;

        public FoodOrderCompanyViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo=(ImageView)itemView.findViewById(R.id.iv_company_logo);
            tvCompanyNameOutArea=(TextView)itemView.findViewById(R.id.tv_company_name_out_service_area);
            tvCompanyNameInArea=(TextView)itemView.findViewById(R.id.tv_company_name_in_area);
            rlOutArea=(LinearLayout)itemView.findViewById(R.id.rl_out_service_area);
            rlQuestion=(RelativeLayout)itemView.findViewById(R.id.rl_question_out_area);
            // The handler reads the project names tagged at bind time and shows nothing when they
            // are empty. Example: "A,B" becomes "A\r\nB", so each project is shown on its own line
            // in a centered dialog.
            rlQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String projects = (String)v.getTag();
                    if (!TextUtils.isEmpty(projects)) {
                        if(projects.contains(",")){
                            projects=projects.replace(",","\r\n");
                        }
                        new MaterialDialog.Builder(root)
                                .title(R.string.title_send_areas)
                                .titleGravity(GravityEnum.CENTER)
                                .content(projects)
                                .contentGravity(GravityEnum.CENTER)
                                .positiveText("知道了")
                                .show();
                    }
                }
            });
        }
    }

    class FoodOrderCompanyFootViewHolder extends BaseRecycleViewHolder{

        /**
         * The company node this holder is bound to. The message watcher writes typed text into it.
         */
        private ShoppingCartProductModel selectCompany;
        public TextView tvSelectSendTime;

        public TextView tvSelectInvoiceType;

        public TextView tvNotSupportInvoice;

        public RelativeLayout rlCouponContainer;

        public TextView tvCompanyCoupon;

        public EditText etMessage;

        public FoodOrderCompanyFootViewHolder(final View itemView) {
            super(itemView);
            tvSelectSendTime=(TextView)itemView.findViewById(R.id.tv_select_send_time);
            tvSelectInvoiceType=(TextView)itemView.findViewById(R.id.tv_support_invoice);
            tvNotSupportInvoice=(TextView)itemView.findViewById(R.id.tv_not_support_invoice);
            rlCouponContainer=(RelativeLayout)itemView.findViewById(R.id.rl_get_coupon);
            tvCompanyCoupon=(TextView)itemView.findViewById(R.id.tv_support_coupon);
            etMessage=(EditText)itemView.findViewById(R.id.et_message);
            // The three clickable views get the host's listeners now. setTag later tags each view
            // with its company, so a listener can read the company from the tapped view's tag.
            tvSelectSendTime.setOnClickListener(selectSendTimeListener);
            tvSelectInvoiceType.setOnClickListener(selectInvoiceListener);
            tvCompanyCoupon.setOnClickListener(selectCompanyCouponListener);
            etMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    selectCompany.setMessage(s.toString());
                }
            });
        }

        public void setTag(ShoppingCartProductModel model){
            tvSelectInvoiceType.setTag(model.getParaentNode());
            tvSelectSendTime.setTag(model.getParaentNode());
            tvCompanyCoupon.setTag(model.getParaentNode());
            // Assigned before setText so that the watcher triggered by setText writes into this
            // company rather than the one bound before.
            selectCompany=model.getParaentNode();
            etMessage.setText(selectCompany.getMessage());
        }

    }

    /**
     * Its two fields are package-private so the ViewInjector can assign them during
     * ButterKnife.inject.
     */
    class FoodOrderUseIntegralViewHolder extends BaseRecycleViewHolder{

        @InjectView(R.id.tv_ingegral_des)
        TextView tvIngegralDes;
        @InjectView(R.id.cb_use_integral)
        CheckBox cbUseIntegral;

        public FoodOrderUseIntegralViewHolder(View itemView) {
            super(itemView);
            // Must come before the listener line, because cbUseIntegral is null until injection
            // assigns it.
            ButterKnife.inject(this,itemView);
            cbUseIntegral.setOnClickListener(checkedChangeListener);
        }
    }


    class FoodOrderPayItemViewHolder extends BaseRecycleViewHolder{

        public TextView tvPayItemName;

        public TextView tvPayItemPrice;

        public FoodOrderPayItemViewHolder(View itemView) {
            super(itemView);
            tvPayItemName=(TextView)itemView.findViewById(R.id.tv_pay_item_name);
            tvPayItemPrice=(TextView)itemView.findViewById(R.id.tv_pay_item_price);
        }
    }

}
