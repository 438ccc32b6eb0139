/*
 * Places visible children in rows from the left, moving a child to a new row when it would pass
 * the right edge. setLabels clears the layout and adds one framed TextView per string through
 * addLabel. onMeasure and onLayout apply the same break rule to margin-inclusive widths, so the
 * rows that are measured are the rows that get placed. The LayoutParams overrides make every child
 * carry MarginLayoutParams, which both passes cast to.
 */
package com.bravalin.o.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * A layout that places its children left to right and wraps them onto a new row when a row is
 * full; {@link #setLabels(String[])} fills it with framed text labels.
 */
public class XCFlowLayout extends ViewGroup {

    public XCFlowLayout(Context context) {
        this(context, null);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the children with one framed label per text. */
    public void setLabels(String[] labels) {
        removeAllViews();
        for (String label : labels) {
            addLabel(new TextView(getContext()), label);
        }
    }

    /** Shows text in view as a framed label and adds it as the last child. */
    protected void addLabel(TextView view, String text) {
        // Sizes are in dp scaled by density; at density 2 the margin is 10px, the padding is 16px
        // horizontally and 6px vertically, and the corner radius is 6px.
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (5 * density);
        view.setText(text);
        view.setTextSize(12);
        view.setTextColor(getResources().getColor(R.color.widgets_text_normal));
        view.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(3 * density);
        // At a density below 1, such as 0.75, the cast gives 0, so the stroke is raised to at
        // least 1px.
        frame.setStroke(Math.max(1, (int) density), getResources().getColor(R.color.widgets_line));
        view.setBackgroundDrawable(frame);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(view, params);
    }

    /** Removes every label. */
    public void clear() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED width there is no limit, so every child lands on a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Takes the child's margins and this layout's padding out of the parent spec, so a
            // child never measures wider than the space left inside them.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 guard puts a child wider than maxWidth alone on its own row instead
            // of leaving an empty row. Example: with maxWidth 300 and three children 120 wide, the
            // rows are 240 and 120, and the height is the sum of the two row heights.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // Closes the last row; with no visible children, width and height stay 0 apart from
        // padding.
        usedWidth = Math.max(usedWidth, rowWidth);
        height += rowHeight;
        // EXACTLY keeps the given width; otherwise the width is the widest row plus padding,
        // capped at the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit is in this view's own coordinates, so x + childWidth > maxRight is the same
        // test as rowWidth + childWidth > maxWidth in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > getPaddingLeft() plays the role of rowWidth > 0, so an oversized child still
            // starts a row of its own.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The child is drawn inside its margins, while x moves on by the full margin-inclusive
            // width.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so their layout_margin attributes are
        // read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes ViewGroup convert foreign params through generateLayoutParams(p),
        // which keeps the MarginLayoutParams casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }
}
