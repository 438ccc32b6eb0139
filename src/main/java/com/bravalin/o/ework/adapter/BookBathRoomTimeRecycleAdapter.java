/*
 * Shows bookable time slots as a list of buttons, one per model. setList replaces the backing list
 * and redraws it. Each bound button shows the model's content, carries the model as its tag, and
 * is enabled only when the model's isClick is true, so one shared listener can read the chosen
 * slot from the clicked view. The listener is attached when a holder is created, so
 * setSelectTimeListener must be called before rows are first laid out.
 */
package com.bravalin.o.ework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.BaseRecycleViewHolder;
import com.bravalin.o.ework.data.BookBathRoomTimeModel;

import java.util.ArrayList;
import java.util.List;

public class BookBathRoomTimeRecycleAdapter extends RecyclerView.Adapter {
    private List<BookBathRoomTimeModel> mRoomTimeModelList;
    private View.OnClickListener selectTimeListener;

    public BookBathRoomTimeRecycleAdapter() {
        super();
        // The field is still null at this point, so this installs an empty list and getItemCount
        // starts at 0.
        setList(mRoomTimeModelList);
    }

    public void setList(List<BookBathRoomTimeModel> list) {
        // A null argument becomes an empty list. A non-null list is kept by reference, so later
        // outside edits show only after another notify.
        mRoomTimeModelList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setSelectTimeListener(View.OnClickListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_book_bath_room_time,
                parent, false);
        // Replaces the inflated params so that each row spans the parent's full width.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BookBathRoomTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookBathRoomTimeViewHolder viewHolder = (BookBathRoomTimeViewHolder) holder;
        BookBathRoomTimeModel bookBathRoomTimeModel = mRoomTimeModelList.get(position);

        viewHolder.mBtnTime.setText(bookBathRoomTimeModel.getContent());
        if(bookBathRoomTimeModel.isClick()){
            viewHolder.mBtnTime.setEnabled(true);
        }else{
            viewHolder.mBtnTime.setEnabled(false);
        }
        // The model stored as the tag is what the select-time listener gets back from the clicked
        // button.
        viewHolder.mBtnTime.setTag(bookBathRoomTimeModel);
    }

    @Override
    public int getItemCount() {
        return mRoomTimeModelList.size();
    }

    class BookBathRoomTimeViewHolder extends BaseRecycleViewHolder {
        @InjectView(R.id.btn_time)
        Button mBtnTime;

        public BookBathRoomTimeViewHolder(View itemView) {
            super(itemView);
            // Injection has to come first, because mBtnTime stays null until it assigns the
            // button.
            ButterKnife.inject(this,itemView);
            //holder添加点击事件
            mBtnTime.setOnClickListener(selectTimeListener);
        }
    }

}
