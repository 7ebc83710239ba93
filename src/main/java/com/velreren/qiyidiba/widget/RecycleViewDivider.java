package com.velreren.qiyidiba.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A solid divider line between rows: dividerHeight pixels thick, in the color whose resource id
 * is dividerColor.
 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, dividerColor));
        divider.setSize(dividerHeight, dividerHeight);
        setDrawable(divider);
    }
}
