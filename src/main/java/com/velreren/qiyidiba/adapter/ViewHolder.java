/*
 * CommonAdapter creates one holder per inflated row through createViewHolder, and the subclass's
 * convert code then calls the chained setters. Each setter finds its target through getView, which
 * caches every lookup in mViews by view id. findViewById therefore runs once per id for each
 * holder, even when the holder is bound to other items later.
 */
package com.velreren.qiyidiba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taobao.library.VerticalBannerView;
import com.velreren.qiyidiba.entity.BannerBean;

import java.util.List;

/**
 * Row holder for CommonAdapter: finds views of the row by id (cached) and sets them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to its view for this row; entries are never removed. An id not found in the
     * row is stored as null and searched again on the next request.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing false for attachToRoot uses the parent only for layout params; RecyclerView
        // attaches the view itself.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide loads the image asynchronously, so the image appears after this method has
        // returned.
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    /** VISIBLE when visible, otherwise GONE. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Fills the row's vertical banner with the items' texts (through SampleAdapter); with first
     * set it also starts flipping through them.
     */
    public ViewHolder setBannerView(int viewId, List<BannerBean> datas, boolean first) {
        // Each call sets a new SampleAdapter, so rebinding replaces the banner's items; calls with
        // first set to false update the items without calling start.
        VerticalBannerView banner = getView(viewId);
        banner.setAdapter(new SampleAdapter(datas));
        if (first) {
            banner.start();
        }
        return this;
    }
}
