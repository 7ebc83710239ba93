// Stand-in for com.taobao.library.BaseBannerAdapter: the items a VerticalBannerView shows and how
// each one is turned into a view.
package com.taobao.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {

    private final List<T> mDatas;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** Creates an empty item view; the banner keeps two and refills them with setItem. */
    public abstract View getView(VerticalBannerView parent);

    /** Shows one item in a view made by getView. */
    public abstract void setItem(View view, T data);
}
