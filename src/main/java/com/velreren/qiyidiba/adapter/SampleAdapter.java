/*
 * Feeds a list of BannerBean items to a vertical banner view. The base adapter keeps the list
 * given to the constructor, getView inflates one item_banner row, and setItem fills a row from one
 * bean.
 */
package com.velreren.qiyidiba.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.qiyidiba.R;
import com.velreren.qiyidiba.entity.BannerBean;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;

import java.util.List;

public class SampleAdapter extends BaseBannerAdapter<BannerBean> {
    private List<BannerBean> mDatas;

    public SampleAdapter(List<BannerBean> mData) {
        super(mData);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, null);
    }

    @Override
    public void setItem(View view, BannerBean data) {
        TextView tv = (TextView) view.findViewById(R.id.tv_distance);
        // Only the bean's description is shown, in the tv_distance view.
        tv.setText(data.getDes());
    }
}
