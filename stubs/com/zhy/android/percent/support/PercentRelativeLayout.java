// Stands in for com.zhy.android.percent.support.PercentRelativeLayout (zhy percent-support-extends,
// not served by any registry): a plain RelativeLayout, without the percent sizes.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout; children are sized by their ordinary layout parameters.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
