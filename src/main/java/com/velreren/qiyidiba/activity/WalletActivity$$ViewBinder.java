/*
 * Copies four wallet text views from source into a WalletActivity's fields by resource id: points
 * total, balance, monthly-ticket days and voucher count. unbind sets each field back to null.
 * findRequiredView fails when an id is absent and names the field in the error, and castView then
 * casts the found view to the field's declared type.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreren.qiyidiba.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_totall_integral, "field 'tv_totall_integral'");
        target.tv_totall_integral = finder.castView(view, R.id.tv_totall_integral, "field 'tv_totall_integral'");
        view = finder.findRequiredView(source, R.id.tv_count_balance, "field 'tv_count_balance'");
        target.tv_count_balance = finder.castView(view, R.id.tv_count_balance, "field 'tv_count_balance'");
        view = finder.findRequiredView(source, R.id.tv_leftDays, "field 'tv_leftDays'");
        target.tv_leftDays = finder.castView(view, R.id.tv_leftDays, "field 'tv_leftDays'");
        view = finder.findRequiredView(source, R.id.tv_voucherCount, "field 'tv_voucherCount'");
        target.tv_voucherCount = finder.castView(view, R.id.tv_voucherCount, "field 'tv_voucherCount'");
    }

    /**
     * Only the references are dropped; the views' contents are left as they are.
     */
    @Override public void unbind(T target) {
        target.tv_totall_integral = null;
        target.tv_count_balance = null;
        target.tv_leftDays = null;
        target.tv_voucherCount = null;
    }
}
