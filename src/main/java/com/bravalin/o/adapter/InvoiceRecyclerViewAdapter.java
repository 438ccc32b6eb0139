/*
 * Lists saved invoices in a RecyclerView, with a loading footer as a second row kind. Each
 * invoice's data type selects the layout, and only invoice rows are bound. A bound row and its
 * edit icon both carry the invoice as their tag, so the row listener and the edit listener can
 * tell which invoice was tapped. Both listeners are attached when a holder is built, so they must
 * be set before holders are created.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetInvoice.InvoiceInfo;

import java.util.List;

public class InvoiceRecyclerViewAdapter extends RecyclerView.Adapter {
	private List<InvoiceInfo> mList;
	private View.OnClickListener mListener;
	private View.OnClickListener mEditListener;

    public void setList(List<InvoiceInfo> list) {
        // Does not notify, so the caller must refresh the RecyclerView after setting a new list.
        mList = list;
    }

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public void setOnEditListener(View.OnClickListener listener) {
		mEditListener = listener;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// type 0 is an invoice row, type 1 is the loading footer
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_invoice, parent, false);
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ListViewHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new RecyclerViewFootViewHolder(view);

		} else {
			// Any other data type, for example 2, ends in this exception.
			throw new RuntimeException("there is no type that matches the type "
					+ viewType);
		}

		return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		InvoiceInfo info = mList.get(position);
		if (info != null) {
			// A type-0 holder is always a ListViewHolder, because the view type comes from the
			// same data type; footer rows have nothing to bind.
			if (info.getDataType() == 0) {
				ListViewHolder lVH;
				lVH = (ListViewHolder) holder;
				lVH.rootView.setTag(info);
				lVH.iv_modify.setTag(info);
				lVH.tv_name.setText(info.getInvoiceDesc());
			}
		}
    }

    @Override
    public int getItemCount() {
		// A null list counts as zero rows, so getItemViewType and onBindViewHolder, which read the
		// list without a null check, are not called before setList.
		return mList == null ? 0 : mList.size();

    }

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getDataType();
	}

	private class ListViewHolder extends BaseRecycleViewHolder {
		public View rootView;
		public ImageView iv_modify;
		public TextView tv_name;

        public ListViewHolder(View itemView) {
            super(itemView);
            iv_modify = (ImageView) itemView.findViewById(R.id.iv_modify);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rootView = itemView.findViewById(R.id.id_container);
			rootView.setOnClickListener(mListener);
			iv_modify.setOnClickListener(mEditListener);
        }

    }
}
