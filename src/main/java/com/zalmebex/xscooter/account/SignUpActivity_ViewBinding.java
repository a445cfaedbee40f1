/*
 * Fills the fields of a SignUpActivity from its layout and routes clicks on the sign-up, skip,
 * agreement-tip and main_view views to its onViewClicked, matching the @BindView and @OnClick
 * annotations there. The constructor keeps each clickable view in its own field. unbind then
 * clears the activity's fields, removes every listener and drops those references. A second unbind
 * throws, because target is already null.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View view2131231344;

  private View view2131231348;

  private View view2131231113;

  private View view2131231140;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window's content.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, naming the quoted field, so the layout
    // must contain all of these views.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.editPwdAgain = Utils.findRequiredViewAsType(source, R.id.edit_pwd_again, "field 'editPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up_btn, "field 'signUpBtn' and method 'onViewClicked'");
    target.signUpBtn = Utils.castView(view, R.id.sign_up_btn, "field 'signUpBtn'", Button.class);
    view2131231344 = view;
    // The debouncing listener ignores a further click that arrives before its reset has been
    // posted to the main thread.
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
    // main_view has no field in the activity; only its listener is attached here and later
    // removed.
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
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at once instead of nulling fields twice.
    this.target = null;

    target.editUsername = null;
    target.editEmail = null;
    target.editPwd = null;
    target.editPwdAgain = null;
    target.signUpBtn = null;
    target.skipBtn = null;
    target.loginAgreeBtn = null;

    // Each listener captures target, so removing it stops later clicks from reaching the unbound
    // activity.
    view2131231344.setOnClickListener(null);
    view2131231344 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
  }
}
