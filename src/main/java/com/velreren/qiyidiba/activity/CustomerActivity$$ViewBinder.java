/*
 * Assigns CustomerActivity's back button, title, service-phone text and question list from the
 * layout, and sends clicks on the back button and the phone text to the activity's shared onClick;
 * unbind clears the four fields.
 */
package com.velreren.qiyidiba.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class CustomerActivity$$ViewBinder<T extends CustomerActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field if its id is missing or the view
        // has another type, so the layout must provide all four.
        view = finder.findRequiredView(source, R.id.ib_back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.ib_back, "field 'mBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_kefu, "field 'tv_kefu' and method 'onClick'");
        target.tv_kefu = finder.castView(view, R.id.tv_kefu, "field 'tv_kefu'");
        // Both listeners call the same onClick, which branches on the view id; the debouncing
        // wrapper ignores a repeat click that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recyle_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyle_view, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.tv_kefu = null;
        target.recyclerView = null;
    }
}
