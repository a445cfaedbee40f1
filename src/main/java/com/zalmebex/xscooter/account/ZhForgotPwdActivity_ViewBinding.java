/*
 * Wires ZhForgotPwdActivity's annotated fields to views in its layout and routes clicks on the
 * back, get-code and confirm buttons to its onViewClicked. The constructor fills every field and
 * unbind reverses that, so unbind can run only once; a second call throws.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class ZhForgotPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private ZhForgotPwdActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View topBarSettingView;

  private View getCodeBtnView;

  private View confirmBtnView;

  /**
   * Searches from the window's decor view, so setContentView must already have run before binding.
   */
  public ZhForgotPwdActivity_ViewBinding(ZhForgotPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is looked up by id and cast to its field's type. The description strings name the
   * field and method for the error raised when a view is missing or has another type. Clicks pass
   * through ButterKnife's DebouncingOnClickListener, which suppresses rapid repeated clicks before
   * onViewClicked runs.
   */
  public ZhForgotPwdActivity_ViewBinding(final ZhForgotPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = Utils.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    topBarSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'getCodeBtn' and method 'onViewClicked'");
    target.getCodeBtn = Utils.castView(view, R.id.get_code_btn, "field 'getCodeBtn'", Button.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.editPwdAgain = Utils.findRequiredViewAsType(source, R.id.edit_pwd_again, "field 'editPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The target is nulled first so a repeated call fails fast. Every field is then cleared and the
   * listeners are detached, so the views no longer reference the activity.
   */
  @Override
  public void unbind() {
    ZhForgotPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.editPhone = null;
    target.editCode = null;
    target.getCodeBtn = null;
    target.editPwd = null;
    target.editPwdAgain = null;
    target.confirmBtn = null;

    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
