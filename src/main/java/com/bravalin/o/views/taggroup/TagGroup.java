package com.bravalin.o.views.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.views.XCFlowLayout;

import java.util.List;

/**
 * A wrapping group of framed tags. Once a {@link CheckListener} is set the tags are a single
 * choice: a tap checks that tag, unchecks the others and reports its position.
 */
public class TagGroup extends XCFlowLayout {

    public interface CheckListener {
        void check(int position);
    }

    private CheckListener mCheckListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags with one unchecked tag per text, in list order. */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TagView tag = new TagView(getContext());
            addLabel(tag, tags.get(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckListener == null) {
                        return;
                    }
                    for (int j = 0; j < getChildCount(); j++) {
                        getTagAt(j).setChecked(j == position);
                    }
                    mCheckListener.check(position);
                }
            });
        }
    }

    public TagView getTagAt(int position) {
        return (TagView) getChildAt(position);
    }

    public void setCheckListener(CheckListener listener) {
        mCheckListener = listener;
    }

    /** One tag; a checked tag is drawn in the accent colour. */
    public static class TagView extends TextView {
        public TagView(Context context) {
            super(context);
        }

        public void setChecked(boolean checked) {
            int color = getResources().getColor(checked ? R.color.widgets_accent : R.color.widgets_text_normal);
            int line = getResources().getColor(checked ? R.color.widgets_accent : R.color.widgets_line);
            setTextColor(color);
            if (getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) getBackground()).setStroke(
                        Math.max(1, (int) getResources().getDisplayMetrics().density), line);
            }
        }
    }
}
