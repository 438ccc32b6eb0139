// Stands in for com.flipboard.bottomsheet.BottomSheetLayout (Flipboard bottomsheet, not served by any
// registry): a small working version, without drag and animation.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout around the screen's content that can show a sheet view at its bottom over a dimmed
 * content. A tap on the dimmed area or {@link #dismissSheet()} removes the sheet; then each
 * dismissed listener is called once and forgotten.
 */
public class BottomSheetLayout extends FrameLayout {

    private final List<OnSheetDismissedListener> mDismissedListeners = new ArrayList<>();
    private View mDimView;
    private View mSheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view as the sheet, replacing a sheet already shown; the listener is told on dismiss. */
    public void showWithSheetView(View sheetView, OnSheetDismissedListener listener) {
        if (mSheetView != null) {
            dismissSheet();
        }
        mDimView = new View(getContext());
        mDimView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mDimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(mDimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSheetView = sheetView;
        addView(sheetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (listener != null) {
            mDismissedListeners.add(listener);
        }
    }

    /** The view shown as the sheet, or null when none is shown. */
    public View getSheetView() {
        return mSheetView;
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        mDismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        mDismissedListeners.remove(listener);
    }

    /** Removes the sheet and tells the dismissed listeners; does nothing when no sheet is shown. */
    public void dismissSheet() {
        if (mSheetView == null) {
            return;
        }
        removeView(mSheetView);
        removeView(mDimView);
        mSheetView = null;
        mDimView = null;
        List<OnSheetDismissedListener> listeners = new ArrayList<>(mDismissedListeners);
        mDismissedListeners.clear();
        for (OnSheetDismissedListener listener : listeners) {
            listener.onDismissed(this);
        }
    }
}
