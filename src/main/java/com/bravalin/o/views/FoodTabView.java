package com.bravalin.o.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * A row of tabs; the checked one is shown selected and a tap on a tab checks it and reports its
 * index. The tabs are the children declared in the layout, or, when it declares none, text tabs
 * from the array widgets_food_tabs.
 */
public class FoodTabView extends LinearLayout {

    public interface OnTabChoseListener {
        void OnTabChose(int index);
    }

    private OnTabChoseListener mOnTabChoseListener;

    public FoodTabView(Context context) {
        this(context, null);
    }

    public FoodTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            int[][] states = {{android.R.attr.state_selected}, {}};
            int[] colors = {getResources().getColor(R.color.widgets_accent),
                    getResources().getColor(R.color.widgets_text_normal)};
            ColorStateList textColor = new ColorStateList(states, colors);
            for (String title : getResources().getStringArray(R.array.widgets_food_tabs)) {
                TextView tab = new TextView(getContext());
                tab.setText(title);
                tab.setTextSize(15);
                tab.setTextColor(textColor);
                tab.setGravity(Gravity.CENTER);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(index);
                    if (mOnTabChoseListener != null) {
                        mOnTabChoseListener.OnTabChose(index);
                    }
                }
            });
        }
        setChecked(0);
    }

    public void setOnTabChoseListener(OnTabChoseListener listener) {
        mOnTabChoseListener = listener;
    }

    /** Shows the tab at index as selected and the others as not. */
    public void setChecked(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
