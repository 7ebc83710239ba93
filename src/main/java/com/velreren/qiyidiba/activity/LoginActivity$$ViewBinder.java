/*
 * Binds LoginActivity's views and click handling, given a finder and a source to search. bind
 * looks up each of the ten annotated ids in the source, casts the view to the target field's type
 * and stores it on the target. Seven of those views also get a click listener that forwards to the
 * target's single onClick, which tells them apart by view id. unbind clears the same ten fields,
 * so bind must run before the fields are used and unbind after the views are gone.
 */
package com.velreren.qiyidiba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.qiyidiba.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes the finder throw with the quoted description, so
    // the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'check_box'");
    target.check_box = finder.castView(view, R.id.check_box, "field 'check_box'");
    // The description names both the field and the method, so a failure message shows that the
    // click binding is missing too.
    view = finder.findRequiredView(source, R.id.tv_cb, "field 'tv_cb' and method 'onClick'");
    target.tv_cb = finder.castView(view, R.id.tv_cb, "field 'tv_cb'");
    // DebouncingOnClickListener drops a repeat click that comes before the previous one has been
    // released, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol' and method 'onClick'");
    target.tv_protocol = finder.castView(view, R.id.tv_protocol, "field 'tv_protocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
    target.tv_forget_pwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
    target.tv_getCode = finder.castView(view, R.id.tv_getCode, "field 'tv_getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ib_close' and method 'onClick'");
    target.ib_close = finder.castView(view, R.id.ib_close, "field 'ib_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_phone = null;
    target.et_pwd = null;
    target.check_box = null;
    target.tv_cb = null;
    target.tv_protocol = null;
    target.tv_forget_pwd = null;
    target.tv_login = null;
    target.tv_register = null;
    target.tv_getCode = null;
    target.ib_close = null;
  }
}
