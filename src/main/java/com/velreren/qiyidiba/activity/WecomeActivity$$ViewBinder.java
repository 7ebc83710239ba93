/*
 * Binds the welcome screen's ViewPager, dot container and page indicator from source into a
 * WecomeActivity by resource id, failing with the quoted field name if any id is missing. unbind
 * nulls all three fields.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class WecomeActivity$$ViewBinder<T extends WecomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.dots, "field 'dots'");
        target.dots = finder.castView(view, R.id.dots, "field 'dots'");
        view = finder.findRequiredView(source, R.id.indicator_line, "field 'indicator_line'");
        target.indicator_line = finder.castView(view, R.id.indicator_line, "field 'indicator_line'");
    }

    /**
     * Clearing these fields drops the activity's references to the pager and its indicator.
     */
    @Override public void unbind(T target) {
        target.viewpager = null;
        target.dots = null;
        target.indicator_line = null;
    }
}
