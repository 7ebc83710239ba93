/*
 * Maps each list item to a view type, and each type to its layout.
 */
package com.velreren.qiyidiba.adapter.recyclerview;

public abstract interface MultiItemTypeSupport<T>
{
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
