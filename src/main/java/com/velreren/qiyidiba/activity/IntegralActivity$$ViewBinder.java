/*
 * Binds the views of an IntegralActivity for ButterKnife. bind looks up four required views in
 * source by resource ID and casts each one into the activity field of the same name, and unbind
 * clears those same four fields.
 */
package com.velreren.qiyidiba.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class IntegralActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.IntegralActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, since each result is cast and stored in the target
        // at once.
        View view;
        view = finder.findRequiredView(source, R.id.recyle_view, "field 'recyle_view'");
        target.recyle_view = finder.castView(view, R.id.recyle_view, "field 'recyle_view'");
        view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
        target.tv_total = finder.castView(view, R.id.tv_total, "field 'tv_total'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
        target.swipe_layout = finder.castView(view, R.id.swipe_layout, "field 'swipe_layout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views; they stay null until
        // bind runs again.
        target.recyle_view = null;
        target.tv_total = null;
        target.ll_bottom = null;
        target.swipe_layout = null;
    }
}
