/*
 * Connects the paper-invoice fragment to its inflated layout. bind finds each required view by id,
 * casts it and stores it in the target's matching field. It gives the two checkboxes and three
 * text views a click listener that forwards to target.onClick. unbind sets the same thirteen
 * fields back to null, so the two methods must change together.
 */
package com.velreren.qiyidiba.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

/**
 * T may be any subclass of the paper fragment, and the direct field writes require those fields to
 * be non-private.
 */
public class PaperInvoiceFragment$$ViewBinder<T extends PaperInvoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing rb1 in source makes findRequiredView throw with this description, so layout
    // mismatches surface at bind time.
    view = finder.findRequiredView(source, R.id.rb1, "field 'cb_personal' and method 'onClick'");
    target.cb_personal = finder.castView(view, R.id.rb1, "field 'cb_personal'");
    // The debouncing listener lets only one of several rapid clicks through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb2, "field 'cb_company' and method 'onClick'");
    target.cb_company = finder.castView(view, R.id.rb2, "field 'cb_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal, "field 'tv_personal' and method 'onClick'");
    target.tv_personal = finder.castView(view, R.id.tv_personal, "field 'tv_personal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company' and method 'onClick'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next button gets the same forwarding; onClick tells the five sources apart by view id.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.tv_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are stored without listeners, and their text is read later when the next
    // button is validated.
    view = finder.findRequiredView(source, R.id.et_invoice, "field 'et_invoice'");
    target.et_invoice = finder.castView(view, R.id.et_invoice, "field 'et_invoice'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
    target.et_number = finder.castView(view, R.id.et_number, "field 'et_number'");
    view = finder.findRequiredView(source, R.id.et_customer, "field 'et_customer'");
    target.et_customer = finder.castView(view, R.id.et_customer, "field 'et_customer'");
    view = finder.findRequiredView(source, R.id.tv_Amount, "field 'tv_Amount'");
    target.tv_Amount = finder.castView(view, R.id.tv_Amount, "field 'tv_Amount'");
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'et_beizhu'");
    target.et_beizhu = finder.castView(view, R.id.et_beizhu, "field 'et_beizhu'");
    // Recipient, phone and address fields take the place of the email field, taxpayer row and
    // divider bound for the electronic fragment.
    view = finder.findRequiredView(source, R.id.et_people, "field 'et_people'");
    target.et_people = finder.castView(view, R.id.et_people, "field 'et_people'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
  }

  @Override
  public void unbind(T target) {
    target.cb_personal = null;
    target.cb_company = null;
    target.tv_personal = null;
    target.tv_company = null;
    target.mNext = null;
    target.et_invoice = null;
    target.et_number = null;
    target.et_customer = null;
    target.tv_Amount = null;
    target.et_beizhu = null;
    target.et_people = null;
    target.et_phone = null;
    target.et_address = null;
  }
}
