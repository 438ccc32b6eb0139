/*
 * Bottom-anchored list dialog that shows a title, a list of text items and a cancel button. It
 * slides in from below when shown and slides out when closed. Callers set the items and the title
 * before showing; the show listener then applies the title and refreshes the adapter. Tapping an
 * item reports its position to the OnItemSelectedListener and dismisses the dialog, while cancel
 * only dismisses it.
 */
package com.bravalin.o.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends Dialog implements View.OnTouchListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView tv_title;
	private ListView mListView;
	/**
	 * Backing data for SheetAdapter. addItem and clearItem change it without notifying the
	 * adapter, so the changes appear when the show listener next refreshes the list.
	 */
	private List<String> mList;
	private SheetAdapter mAdapter;
	private Context mContext;
	/**
	 * Default title, used when setTitle is never called; it is applied in the show listener.
	 */
	private String mTitle = "标题";
	private View rootView;
	private Button btn_cancel;
	private OnItemSelectedListener mListener;

	public ActionSheet(Context context) {
		super(context, R.style.actionSheetStyle);
		getWindow().setGravity(Gravity.BOTTOM);
		mContext = context;
		mList = new ArrayList<String>();
		mAdapter = new SheetAdapter();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		mListener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_actionsheet);
		rootView = findViewById(R.id.id_action_sheet);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mListView = (ListView) findViewById(R.id.list_item);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);
		mListView.setAdapter(mAdapter);
		btn_cancel.setOnClickListener(this);

		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				tv_title.setText(mTitle);
				mAdapter.notifyDataSetChanged();
				rootView.startAnimation(createTranslationInAnimation());
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				rootView.startAnimation(createTranslationOutAnimation());
			}
		});
	}

	/**
	 * This String overload only stores the title; the text view is updated the next time the
	 * dialog is shown.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public void clearItem() {
		mList.clear();
	}

	public void addItem(String item) {
		mList.add(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			mListener.onItemSelected(position);
		}
		dismiss();
		rootView.startAnimation(createTranslationOutAnimation());
	}

	@Override
	public void onClick(View v) {
		dismiss();
		rootView.startAnimation(createTranslationOutAnimation());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// the list does not scroll
			return true;
		default:
			// Other events go to the dialog's onTouchEvent; when that returns false, the list
			// handles the event itself, so taps still reach onItemClick.
			return super.onTouchEvent(event);
		}
	}

	public interface OnItemSelectedListener {
		/**
		 * 点击事件的回调
		 * 
		 * @param item
		 *            点击事件
		 */
		void onItemSelected(int item);
	}

	private class SheetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_item = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_list_item_sheet, null);
				tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(tv_item);
			} else {
				// Reused rows keep their TextView in the tag set when they were first inflated,
				// which avoids another lookup.
				tv_item = (TextView) convertView.getTag();
			}
			// The last row gets the rounded background. With 3 items, position 2 gets
			// round_button_sheet_item and positions 0 and 1 get the normal one. Both branches set
			// a background because rows are recycled.
			if (position == mList.size() - 1) {
				tv_item.setBackgroundResource(R.drawable.round_button_sheet_item);
			} else {
				tv_item.setBackgroundResource(R.drawable.button_sheet_normal_item);
			}
			tv_item.setText(mList.get(position));
			return convertView;
		}
	}

	private Animation createTranslationInAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		// Relative-to-self Y going from 1 to 0 starts the sheet one full height of itself below
		// its place and slides it up over 300 ms.
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				1, type, 0);
		an.setDuration(300);
		return an;
	}

	private Animation createTranslationOutAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				0, type, 1);
		an.setDuration(300);
		// Keeping the end state leaves the sheet at its lowered position after the slide instead
		// of letting it jump back.
		an.setFillAfter(true);
		return an;
	}
}
