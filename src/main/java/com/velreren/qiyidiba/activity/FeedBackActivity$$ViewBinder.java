/*
 * Connects FeedBackActivity's annotated view fields and its click handler to the inflated layout,
 * and detaches the fields again. bind looks up each view by id through the finder, casts it into
 * the matching field of the target, and gives the five clickable views a listener that forwards to
 * target.onClick. unbind only clears the fields, so code running after it sees null views.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches. The single local view is reused for every lookup,
     * so each listener must be attached right after its own lookup and before view is reassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is not in the layout. Every
        // id below must therefore exist, or binding stops at the first missing one.
        view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
        target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, so a
        // quick double tap does not run onClick twice. p0 is the clicked view, and onClick
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields bound without a listener, like this title, are only read or updated by the
        // activity.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.et_problem_des, "field 'et_problem_des'");
        target.et_problem_des = finder.castView(view, R.id.et_problem_des, "field 'et_problem_des'");
        view = finder.findRequiredView(source, R.id.tv_font_number, "field 'tv_font_number'");
        target.tv_font_number = finder.castView(view, R.id.tv_font_number, "field 'tv_font_number'");
        // Submit shares onClick with the back button and the three photo tiles. The activity tells
        // them apart by view id.
        view = finder.findRequiredView(source, R.id.tv_submit_problem, "field 'tv_submit_problem' and method 'onClick'");
        target.tv_submit_problem = finder.castView(view, R.id.tv_submit_problem, "field 'tv_submit_problem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view = finder.findRequiredView(source, R.id.iv_tubiao, "field 'iv_tubiao'");
        target.iv_tubiao = finder.castView(view, R.id.iv_tubiao, "field 'iv_tubiao'");
        // Only the container ll_photo gets a listener. iv_photo and iv_tubiao, bound just above,
        // are only shown or hidden by the activity.
        view = finder.findRequiredView(source, R.id.ll_photo, "field 'll_photo' and method 'onClick'");
        target.ll_photo = finder.castView(view, R.id.ll_photo, "field 'll_photo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_photo_two, "field 'iv_photo_two'");
        target.iv_photo_two = finder.castView(view, R.id.iv_photo_two, "field 'iv_photo_two'");
        view = finder.findRequiredView(source, R.id.iv_tubiao_two, "field 'iv_tubiao_two'");
        target.iv_tubiao_two = finder.castView(view, R.id.iv_tubiao_two, "field 'iv_tubiao_two'");
        view = finder.findRequiredView(source, R.id.ll_photo_two, "field 'll_photo_two' and method 'onClick'");
        target.ll_photo_two = finder.castView(view, R.id.ll_photo_two, "field 'll_photo_two'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_photo_three, "field 'iv_photo_three'");
        target.iv_photo_three = finder.castView(view, R.id.iv_photo_three, "field 'iv_photo_three'");
        view = finder.findRequiredView(source, R.id.iv_tubiao_three, "field 'iv_tubiao_three'");
        target.iv_tubiao_three = finder.castView(view, R.id.iv_tubiao_three, "field 'iv_tubiao_three'");
        view = finder.findRequiredView(source, R.id.ll_photo_three, "field 'll_photo_three' and method 'onClick'");
        target.ll_photo_three = finder.castView(view, R.id.ll_photo_three, "field 'll_photo_three'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears all fourteen fields in the order bind set them. The click listeners stay on the views
     * and still hold target until the views themselves are released.
     */
    @Override public void unbind(T target) {
        target.ib_back = null;
        target.tv_title = null;
        target.et_problem_des = null;
        target.tv_font_number = null;
        target.tv_submit_problem = null;
        target.iv_photo = null;
        target.iv_tubiao = null;
        target.ll_photo = null;
        target.iv_photo_two = null;
        target.iv_tubiao_two = null;
        target.ll_photo_two = null;
        target.iv_photo_three = null;
        target.iv_tubiao_three = null;
        target.ll_photo_three = null;
    }
}
