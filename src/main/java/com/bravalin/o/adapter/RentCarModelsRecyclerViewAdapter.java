/*
 * Turns a list of car type entries into booking rows. setList swaps in the list and refreshes.
 * onCreateViewHolder inflates a row whose button already carries the book listener, and
 * onBindViewHolder fills the texts and re-tags that button with the row's entry. The listener
 * finds out which car was booked by reading the tapped button's tag, and each holder copies the
 * listener only once, when it is built.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetRentCarType;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车车型 列表适配器：车型/车牌、半小时价、预估费用和"预订"按钮；按钮以 CarTypeInfo 为 tag，
 * 点击交给 setBookListener 的监听。
 */
public class RentCarModelsRecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    /**
     * Starts empty, so getItemCount is 0 before setList is called, and setList never lets it
     * become null.
     */
    private List<RetRentCarType.CarTypeInfo> mList = new ArrayList<>();
    private View.OnClickListener mBookListener;

    public RentCarModelsRecyclerViewAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read when holders are built, so set it before the list.
     */
    public void setBookListener(View.OnClickListener listener) {
        mBookListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<RetRentCarType.CarTypeInfo> list) {
        mList = list == null ? new ArrayList<RetRentCarType.CarTypeInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_car_model, parent, false);
        // Replaces the inflated params so that every row spans the list's full width and wraps its
        // height, whatever the item layout's root declares.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RetRentCarType.CarTypeInfo info = mList.get(position);
        ModelViewHolder viewHolder = (ModelViewHolder) holder;
        // rmb is the currency prefix shared by the half-hour price and the cost lines. For
        // example, a minute price of 0.5 is shown as 15.0 per 30 minutes.
        String rmb = mActivity.getString(R.string.money_unit_rmb);
        viewHolder.tvName.setText(info.getCategoryName() + "/" + info.getCarNum());
        // The per-minute price times 30, as on the booking screen.
        viewHolder.tvPrice.setText(rmb + Utils.getFloatPrice(info.getMinutePrice()) * 30 + "/30分钟");
        // The estimate is the entry's price remark shown as it is after the prefix; nothing is
        // calculated here.
        viewHolder.tvCost.setText("预估费用：" + rmb + info.getPriceRemark());
        // Re-tagged on every bind, so a recycled button always hands the listener the entry that
        // is now in its row.
        viewHolder.btnBook.setTag(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ModelViewHolder extends BaseRecycleViewHolder {
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvCost;
        public Button btnBook;

        public ModelViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_rent_car_model);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_rent_car_model);
            tvCost = (TextView) itemView.findViewById(R.id.tv_cost_item_rent_car_model);
            btnBook = (Button) itemView.findViewById(R.id.btn_book_item_rent_car_model);
            // The holder looks its views up once per inflated row. This click listener stays fixed
            // for the holder's lifetime, and later binds only change the button's tag.
            btnBook.setOnClickListener(mBookListener);
        }
    }
}
