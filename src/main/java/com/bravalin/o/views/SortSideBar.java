package com.bravalin.o.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The letter index bar of {@link com.bravalin.o.sortlistview.SortSideBar} with the fixed letters
 * A-Z and #: touching or sliding over it reports the letter under the finger and shows it in the
 * given dialog text view until the finger lifts.
 */
public class SortSideBar extends com.bravalin.o.sortlistview.SortSideBar {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mLetterListener;
    private TextView mTextDialog;

    public SortSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetters(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
        setOnTouchingChangedListener(new OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String letter, boolean isTouching) {
                if (mTextDialog != null) {
                    mTextDialog.setText(letter);
                    mTextDialog.setVisibility(isTouching ? View.VISIBLE : View.INVISIBLE);
                }
                if (isTouching && mLetterListener != null) {
                    mLetterListener.onTouchingLetterChanged(letter);
                }
            }
        });
    }

    /** The view that shows the touched letter large while the finger is on the bar. */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mLetterListener = listener;
    }
}
