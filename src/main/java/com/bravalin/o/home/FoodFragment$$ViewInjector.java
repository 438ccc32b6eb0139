/*
 * Binds the title text, trolley icon and trolley count views found in a source into a
 * FoodFragment's fields, and makes a click on the icon call checkTrolley; reset clears the same
 * three fields.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class FoodFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FoodFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        // The description names both the field and the click method, so a failed lookup can report
        // which binding it was for.
        view = finder.findRequiredView(source, R.id.img_shopping_trolley_action_bar_top, "field 'imgShoppingTrolley' and method 'checkTrolley'");
        target.imgShoppingTrolley = (ImageView) view;
        // At this point view still holds the trolley icon, so the listener attaches to it before
        // the variable is reused for the count view.
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0
                    )
                    {
                        target.checkTrolley();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_number_trolley_action_bar_top, "field 'tvShoppingTrolleyNum'");
        target.tvShoppingTrolleyNum = (TextView) view;
    }

    /**
     * Nulls each field that inject set; the listener stays on the icon view.
     */
    public static void reset(FoodFragment target)
    {
        target.tvTitle = null;
        target.imgShoppingTrolley = null;
        target.tvShoppingTrolleyNum = null;
    }
}
