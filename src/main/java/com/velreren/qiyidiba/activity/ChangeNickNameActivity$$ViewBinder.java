/*
 * Connects ChangeNickNameActivity's four view fields to the layout and sends clicks on the back
 * button and the finish text to its onClick, while unbind clears the same fields so the activity
 * stops holding those views.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class ChangeNickNameActivity$$ViewBinder<T extends ChangeNickNameActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks the id,
        // and castView fails if the view is not the field's type, so the layout must supply all
        // four ids with matching view types.
        view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
        target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
        // Both clickable views share onClick, which tells them apart by view id; the debouncing
        // wrapper drops a repeat click that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
        target.tv_nickName = finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.ib_back = null;
        target.tv_title = null;
        target.tv_nickName = null;
        target.tv_next = null;
    }
}
