/*
 * Wires the login screen's views into a LoginActivity. The constructor looks each id up under a
 * root view, stores the view in the activity's matching field, and attaches click listeners that
 * all forward to the activity's onViewClicked. Each view that gets a listener is also kept in one
 * of this object's own fields, so that unbind can later detach the listeners and null the
 * activity's fields. The constructor runs before unbind, and unbind may run only once: a second
 * call finds target already cleared and throws.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in. unbind sets it to null, and that null is also how unbind detects
   * that the bindings were already cleared.
   */
  private LoginActivity target;

  /**
   * Each View field below keeps one clickable view so that unbind can remove its listener. The
   * activity's own field for that view is nulled separately.
   */
  private View view2131231114;

  private View view2131230994;

  private View view2131231344;

  private View view2131230973;

  private View view2131231348;

  private View view2131231113;

  private View view2131231140;

  /**
   * Uses the window's decor view as the search root, so the ids may sit anywhere in the activity's
   * content.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type. A layout lacking any of these ids therefore stops binding at that point.
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    // One found view serves both as the loginBtn field and as the click source; castView only
    // checks and narrows its type.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    view2131231114 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset is posted to the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forgetPwdBtn' and method 'onViewClicked'");
    target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forgetPwdBtn'", TextView.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_btn, "field 'signUpBtn' and method 'onViewClicked'");
    target.signUpBtn = Utils.castView(view, R.id.sign_up_btn, "field 'signUpBtn'", TextView.class);
    view2131231344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "field 'facebookBtn' and method 'onViewClicked'");
    target.facebookBtn = Utils.castView(view, R.id.facebook_btn, "field 'facebookBtn'", ImageView.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", TextView.class);
    view2131231348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agree_tip, "field 'loginAgreeBtn' and method 'onViewClicked'");
    target.loginAgreeBtn = Utils.castView(view, R.id.login_agree_tip, "field 'loginAgreeBtn'", TextView.class);
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // main_view is bound only for its click, so the activity has no field for it and unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.main_view, "method 'onViewClicked'");
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity no longer holds the views after unbinding.
    target.editEmail = null;
    target.editPwd = null;
    target.loginBtn = null;
    target.forgetPwdBtn = null;
    target.signUpBtn = null;
    target.facebookBtn = null;
    target.skipBtn = null;
    target.loginAgreeBtn = null;

    // Each listener closes over target, so it is removed before the reference is dropped;
    // otherwise later clicks would still call into the activity.
    view2131231114.setOnClickListener(null);
    view2131231114 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131231344.setOnClickListener(null);
    view2131231344 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
  }
}
