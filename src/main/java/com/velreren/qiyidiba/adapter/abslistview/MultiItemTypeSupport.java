/*
 * Lets an AbsListView adapter pick a layout and view type per item.
 */
package com.velreren.qiyidiba.adapter.abslistview;

public abstract interface MultiItemTypeSupport<T>
{
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int postion, T t);
}
