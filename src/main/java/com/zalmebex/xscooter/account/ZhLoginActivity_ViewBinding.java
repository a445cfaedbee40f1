/*
 * Connects a ZhLoginActivity's fields to views in its layout and removes those links again,
 * through ButterKnife's Unbinder contract. The constructor looks up two EditTexts, a Button, four
 * TextViews and an ImageView. It gives the five clickable ones debouncing listeners that all call
 * target.onViewClicked with the tapped view. unbind clears the fields and listeners and may be
 * called only once.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class ZhLoginActivity_ViewBinding implements Unbinder {
  private ZhLoginActivity target;

  private View zhForgetPwdBtnView;

  private View zhLoginBtnView;

  private View zhSignUpBtnView;

  private View loginAgreeTipView;

  private View skipBtnView;

  @UiThread
  public ZhLoginActivity_ViewBinding(ZhLoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhLoginActivity_ViewBinding(final ZhLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field. A layout change therefore fails here at bind time instead of later with a
    // null.
    target.zhEditPhone = Utils.findRequiredViewAsType(source, R.id.zh_edit_phone, "field 'zhEditPhone'", EditText.class);
    target.zhEditPwd = Utils.findRequiredViewAsType(source, R.id.zh_edit_pwd, "field 'zhEditPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zh_forget_pwd_btn, "field 'zhForgetPwdBtn' and method 'onViewClicked'");
    target.zhForgetPwdBtn = Utils.castView(view, R.id.zh_forget_pwd_btn, "field 'zhForgetPwdBtn'", TextView.class);
    // The raw view is kept in this class so unbind can remove its listener after the target's
    // field is cleared.
    zhForgetPwdBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zh_login_btn, "field 'zhLoginBtn' and method 'onViewClicked'");
    target.zhLoginBtn = Utils.castView(view, R.id.zh_login_btn, "field 'zhLoginBtn'", Button.class);
    zhLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", TextView.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zh_sign_up_btn, "field 'zhSignUpBtn' and method 'onViewClicked'");
    target.zhSignUpBtn = Utils.castView(view, R.id.zh_sign_up_btn, "field 'zhSignUpBtn'", TextView.class);
    zhSignUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field loginAgreeBtn is bound to the login_agree_tip id, and its view is kept as
    // loginAgreeTipView.
    view = Utils.findRequiredView(source, R.id.login_agree_tip, "field 'loginAgreeBtn' and method 'onViewClicked'");
    target.loginAgreeBtn = Utils.castView(view, R.id.login_agree_tip, "field 'loginAgreeBtn'", TextView.class);
    loginAgreeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // facebookBtn is looked up and typed, but it is given no click listener here.
    target.facebookBtn = Utils.findRequiredViewAsType(source, R.id.facebook_btn, "field 'facebookBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhLoginActivity target = this.target;
    // The first call sets target to null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity holds no view references after
    // unbinding.
    target.zhEditPhone = null;
    target.zhEditPwd = null;
    target.zhForgetPwdBtn = null;
    target.zhLoginBtn = null;
    target.skipBtn = null;
    target.zhSignUpBtn = null;
    target.loginAgreeBtn = null;
    target.facebookBtn = null;

    // Each anonymous listener holds the target, so its listener is removed to keep the view from
    // keeping the activity reachable.
    zhForgetPwdBtnView.setOnClickListener(null);
    zhForgetPwdBtnView = null;
    zhLoginBtnView.setOnClickListener(null);
    zhLoginBtnView = null;
    zhSignUpBtnView.setOnClickListener(null);
    zhSignUpBtnView = null;
    loginAgreeTipView.setOnClickListener(null);
    loginAgreeTipView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}
