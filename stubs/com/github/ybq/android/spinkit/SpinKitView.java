// Stands in for com.github.ybq.android.spinkit.SpinKitView (SpinKit, not served by any registry).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ChasingDots;

/**
 * An indeterminate ProgressBar that spins a {@link ChasingDots} until another drawable is set.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(new ChasingDots());
    }
}
