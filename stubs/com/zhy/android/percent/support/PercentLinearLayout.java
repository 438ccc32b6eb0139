// Stands in for com.zhy.android.percent.support.PercentLinearLayout (zhy percent-support-extends,
// not served by any registry): a plain LinearLayout, without the percent sizes.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout; children are sized by their ordinary layout parameters and weights.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
