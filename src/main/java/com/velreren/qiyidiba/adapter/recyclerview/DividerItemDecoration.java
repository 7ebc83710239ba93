package com.velreren.qiyidiba.adapter.recyclerview;

import android.content.Context;

/**
 * The theme's list divider (android:listDivider) between rows; orientation is
 * LinearLayoutManager.VERTICAL or HORIZONTAL.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
