/*
 * Connects each annotated field of FeedBackTwoActivity to the view with the matching layout ID,
 * and routes clicks on the clickable rows and buttons to the activity's one onClick method, which
 * tells them apart by view ID. bind has to run against a view hierarchy that already contains
 * every listed ID, since each lookup is required. unbind then drops the field references so the
 * activity no longer points at those views. Between the two calls the activity's fields are
 * non-null and ready to use.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

/**
 * Typed on the activity class so that bind and unbind can write its package-visible view fields
 * directly.
 */
public class FeedBackTwoActivity$$ViewBinder<T extends com.velreren.qiyidiba.activity.FeedBackTwoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below is attached to the view
        // found just before it.
        View view;
        // The description string only feeds the error message; it also records that this view
        // carries both a field and a click handler.
        view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
        // castView converts the found View to the field's declared type, here ImageButton, and
        // fails with the same description if the layout holds another widget type.
        target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
        // re-enable step posted to the main thread has run, so a quick double tap calls onClick
        // once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets the shared onClick switch on its ID.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The submit text also acts as a button and shares the same dispatch path as the back
        // button.
        view = finder.findRequiredView(source, R.id.tv_submit_questions, "field 'tv_submit_questions' and method 'onClick'");
        target.tv_submit_questions = finder.castView(view, R.id.tv_submit_questions, "field 'tv_submit_questions'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three section layouts get fields only, with no listener; the activity toggles their
        // visibility when a feedback type is picked.
        view = finder.findRequiredView(source, R.id.ll_new_route_station, "field 'll_new_route_station'");
        target.ll_new_route_station = finder.castView(view, R.id.ll_new_route_station, "field 'll_new_route_station'");
        view = finder.findRequiredView(source, R.id.ll_now_station, "field 'll_now_station'");
        target.ll_now_station = finder.castView(view, R.id.ll_now_station, "field 'll_now_station'");
        view = finder.findRequiredView(source, R.id.ll_other_question, "field 'll_other_question'");
        target.ll_other_question = finder.castView(view, R.id.ll_other_question, "field 'll_other_question'");
        // The day, two time, route and station rows are clickable containers; the text views bound
        // after each one receive the chosen values.
        view = finder.findRequiredView(source, R.id.rl_travel_day, "field 'rl_travel_day' and method 'onClick'");
        target.rl_travel_day = finder.castView(view, R.id.rl_travel_day, "field 'rl_travel_day'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
        target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
        view = finder.findRequiredView(source, R.id.rl_travel_time1, "field 'rl_travel_time1' and method 'onClick'");
        target.rl_travel_time1 = finder.castView(view, R.id.rl_travel_time1, "field 'rl_travel_time1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
        target.tv_time1 = finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
        view = finder.findRequiredView(source, R.id.rl_travel_time2, "field 'rl_travel_time2' and method 'onClick'");
        target.rl_travel_time2 = finder.castView(view, R.id.rl_travel_time2, "field 'rl_travel_time2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
        target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
        view = finder.findRequiredView(source, R.id.rl_relevant_course, "field 'rl_relevant_course' and method 'onClick'");
        target.rl_relevant_course = finder.castView(view, R.id.rl_relevant_course, "field 'rl_relevant_course'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_course, "field 'tv_course'");
        target.tv_course = finder.castView(view, R.id.tv_course, "field 'tv_course'");
        view = finder.findRequiredView(source, R.id.rl_relevant_site, "field 'rl_relevant_site' and method 'onClick'");
        target.rl_relevant_site = finder.castView(view, R.id.rl_relevant_site, "field 'rl_relevant_site'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_sites, "field 'tv_sites'");
        target.tv_sites = finder.castView(view, R.id.tv_sites, "field 'tv_sites'");
        // Input fields for the three forms. They need no listener because the activity reads their
        // text only at submit time.
        view = finder.findRequiredView(source, R.id.et_orgin_station, "field 'et_orgin_station'");
        target.et_orgin_station = finder.castView(view, R.id.et_orgin_station, "field 'et_orgin_station'");
        view = finder.findRequiredView(source, R.id.et_dest_station, "field 'et_dest_station'");
        target.et_dest_station = finder.castView(view, R.id.et_dest_station, "field 'et_dest_station'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.et_problem_des1, "field 'et_problem_des1'");
        target.et_problem_des1 = finder.castView(view, R.id.et_problem_des1, "field 'et_problem_des1'");
        view = finder.findRequiredView(source, R.id.et_problem_des2, "field 'et_problem_des2'");
        target.et_problem_des2 = finder.castView(view, R.id.et_problem_des2, "field 'et_problem_des2'");
        // Cast target is RecyclerView, the grid that lists the feedback types.
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
        // Each photo slot has a preview image, an icon image and a clickable container. Only the
        // containers get listeners, and the activity swaps the two images' visibility after a
        // pick.
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view = finder.findRequiredView(source, R.id.iv_tubiao, "field 'iv_tubiao'");
        target.iv_tubiao = finder.castView(view, R.id.iv_tubiao, "field 'iv_tubiao'");
        view = finder.findRequiredView(source, R.id.ll_photo, "field 'll_photo' and method 'onClick'");
        target.ll_photo = finder.castView(view, R.id.ll_photo, "field 'll_photo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Second slot, same pattern as the first, with its own container listener.
        view = finder.findRequiredView(source, R.id.iv_photo_two, "field 'iv_photo_two'");
        target.iv_photo_two = finder.castView(view, R.id.iv_photo_two, "field 'iv_photo_two'");
        view = finder.findRequiredView(source, R.id.iv_tubiao_two, "field 'iv_tubiao_two'");
        target.iv_tubiao_two = finder.castView(view, R.id.iv_tubiao_two, "field 'iv_tubiao_two'");
        view = finder.findRequiredView(source, R.id.ll_photo_two, "field 'll_photo_two' and method 'onClick'");
        target.ll_photo_two = finder.castView(view, R.id.ll_photo_two, "field 'll_photo_two'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Third and last slot; its container's click is the final listener registered here.
        view = finder.findRequiredView(source, R.id.iv_photo_three, "field 'iv_photo_three'");
        target.iv_photo_three = finder.castView(view, R.id.iv_photo_three, "field 'iv_photo_three'");
        view = finder.findRequiredView(source, R.id.iv_tubiao_three, "field 'iv_tubiao_three'");
        target.iv_tubiao_three = finder.castView(view, R.id.iv_tubiao_three, "field 'iv_tubiao_three'");
        view = finder.findRequiredView(source, R.id.ll_photo_three, "field 'll_photo_three' and method 'onClick'");
        target.ll_photo_three = finder.castView(view, R.id.ll_photo_three, "field 'll_photo_three'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ib_back = null;
        target.tv_title = null;
        target.tv_submit_questions = null;
        target.ll_new_route_station = null;
        target.ll_now_station = null;
        target.ll_other_question = null;
        target.rl_travel_day = null;
        target.tv_day = null;
        target.rl_travel_time1 = null;
        target.tv_time1 = null;
        target.rl_travel_time2 = null;
        target.tv_time2 = null;
        target.rl_relevant_course = null;
        target.tv_course = null;
        target.rl_relevant_site = null;
        target.tv_sites = null;
        target.et_orgin_station = null;
        target.et_dest_station = null;
        target.et_content = null;
        target.et_problem_des1 = null;
        target.et_problem_des2 = null;
        target.recycleView = null;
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
