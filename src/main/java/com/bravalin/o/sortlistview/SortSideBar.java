/*
 * Draws the given letters in equal-height rows and turns the touch position into a row index.
 * mChoose holds the highlighted row, or -1 when there is none. The listener gets a letter with
 * touching true each time the row under the finger changes, and the last chosen letter with false
 * on release or cancel.
 */
package com.bravalin.o.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引条：竖排显示 setLetters 给的字母，手指按住或滑动时回调当前字母，抬起时回调 touching = false。
 */
public class SortSideBar extends View {

    private List<String> mLetters = new ArrayList<>();
    private OnTouchingChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;

    public SortSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        // The list is kept as passed, not copied, and any highlight is cleared.
        mLetters = letters == null ? new ArrayList<String>() : letters;
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice, e.g. a 520 px bar with 26 letters gives 20 px rows. The
        // baseline is shifted by half of ascent plus descent so each letter is centred vertically
        // in its row.
        float cell = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#E8453C") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mLetters.get(i), getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            // With no letters the touch is not consumed, so it goes to the views underneath.
            return false;
        }
        // Y is scaled to a row and clamped, e.g. y = 105 on a 520 px bar with 26 letters gives
        // 5.25, so row 5. A finger dragged above or below the bar stays on the first or last row.
        int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (event.getY() / getHeight() * mLetters.size())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingChanged(mLetters.get(index), true);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Reported only if a row was chosen during this touch.
                if (mListener != null && mChoose >= 0) {
                    mListener.onTouchingChanged(mLetters.get(mChoose), false);
                }
                mChoose = -1;
                invalidate();
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    public interface OnTouchingChangedListener {
        /**
         * @param letter     当前字母
         * @param isTouching 手指是否还按在索引条上
         */
        void onTouchingChanged(String letter, boolean isTouching);
    }
}
