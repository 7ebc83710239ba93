/*
 * Fills a VouchersActivity's list view, empty-state image and empty-state text by looking each one
 * up in source by resource id, and clears the same three fields on unbind. Each lookup goes
 * through findRequiredView, so a missing id fails at bind time with the quoted field name in the
 * message instead of leaving a field null.
 */
package com.velreren.qiyidiba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class VouchersActivity$$ViewBinder<T extends VouchersActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycleView_id, "field 'recycleView_id'");
        target.recycleView_id = finder.castView(view, R.id.recycleView_id, "field 'recycleView_id'");
        view = finder.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata'");
        target.iv_nodata = finder.castView(view, R.id.iv_nodata, "field 'iv_nodata'");
        view = finder.findRequiredView(source, R.id.tv_noData, "field 'tv_noData'");
        target.tv_noData = finder.castView(view, R.id.tv_noData, "field 'tv_noData'");
    }

    @Override public void unbind(T target) {
        target.recycleView_id = null;
        target.iv_nodata = null;
        target.tv_noData = null;
    }
}
