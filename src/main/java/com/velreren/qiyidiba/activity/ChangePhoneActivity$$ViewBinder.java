/*
 * Looks up the five views ChangePhoneActivity needs by id, casts each one to its field type and
 * assigns it, so the activity can show the old phone, read the new phone and the code, and relabel
 * the code button; unbind later drops those references.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * Binds the phone-change fields. Only tv_corret gets a click listener here; the back button and
 * tv_get_code are wired by hand in init.
 */
public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Binding fails with an error naming the quoted field if an id is missing or its view is
        // of another type, so the layout must provide all five.
        view = finder.findRequiredView(source, R.id.tv_old_phone, "field 'tv_old_phone'");
        target.tv_old_phone = finder.castView(view, R.id.tv_old_phone, "field 'tv_old_phone'");
        view = finder.findRequiredView(source, R.id.et_new_phone, "field 'et_new_phone'");
        target.et_new_phone = finder.castView(view, R.id.et_new_phone, "field 'et_new_phone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code'");
        target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
        view = finder.findRequiredView(source, R.id.tv_corret, "field 'tv_corret' and method 'onClick'");
        target.tv_corret = finder.castView(view, R.id.tv_corret, "field 'tv_corret'");
        // The debouncing listener ignores a repeat click that arrives before the first is handled,
        // which keeps a quick double tap from sending the change request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tv_old_phone = null;
        target.et_new_phone = null;
        target.et_code = null;
        target.tv_get_code = null;
        target.tv_corret = null;
    }
}
