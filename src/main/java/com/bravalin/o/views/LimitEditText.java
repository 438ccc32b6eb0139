/*
 * Stacks an EditText over a right-aligned counter TextView. The counter is refreshed by
 * updateCount, which runs after every edit through the internal watcher, once at construction, and
 * on every setCountLimit call. The remaining public methods pass hint, minimum lines, text,
 * selection, enabled state and extra watchers straight to the inner EditText, which getEditText
 * also exposes.
 */
package com.bravalin.o.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * A text box limited to a number of characters, with a counter "typed/limit" under it at the
 * right.
 */
public class LimitEditText extends LinearLayout {

    private final EditText mEditText;
    private final TextView mCountView;
    /**
     * Stays 0 until setCountLimit is called, so until then no length filter is set and the counter
     * is hidden.
     */
    private int mCountLimit;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setBackgroundDrawable(null);
        mEditText.setTextSize(15);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCountView = new TextView(context);
        mCountView.setTextSize(12);
        mCountView.setTextColor(getResources().getColor(R.color.widgets_text_hint));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.END;
        addView(mCountView, countParams);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Sets the first counter state right away: length 0 and, with the limit still 0, the
        // counter GONE.
        updateCount();
    }

    /** At most limit characters can be typed. */
    public void setCountLimit(int limit) {
        mCountLimit = limit;
        // setFilters replaces any filters already on the EditText, so a filter set earlier through
        // getEditText() is dropped here.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        updateCount();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setMinLines(int minLines) {
        mEditText.setMinLines(minLines);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setSelection(int index) {
        mEditText.setSelection(index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the LinearLayout does not disable its children, so the inner EditText is
        // switched explicitly.
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    private void updateCount() {
        // The format string gets the current length first and the limit second; for example, 7
        // characters typed with a limit of 50 gives 7 and 50.
        mCountView.setText(getResources().getString(R.string.widgets_limit_count,
                mEditText.length(), mCountLimit));
        // A limit of 0 or less hides the counter entirely rather than showing a count against it.
        mCountView.setVisibility(mCountLimit > 0 ? VISIBLE : GONE);
    }
}
