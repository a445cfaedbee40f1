/*
 * Connects CheckEmailActivity's annotated fields to views in its layout and routes clicks on
 * top_action_back and login_btn to onViewClicked. The constructor looks up each view, stores it on
 * the activity and keeps the two clickable views here, so that unbind can detach their listeners.
 * unbind then nulls every field and may run only once.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class CheckEmailActivity_ViewBinding implements Unbinder {
  private CheckEmailActivity target;

  private View topActionBackView;
  private View loginBtnView;

  @UiThread
  public CheckEmailActivity_ViewBinding(CheckEmailActivity target) {
    // Given only the activity, lookups start from the window's decor view, so setContentView must
    // already have run or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckEmailActivity_ViewBinding(final CheckEmailActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent from the layout, findRequiredView throws IllegalStateException
    // carrying this field-and-method description, so no field is left null.
    view = Utils.findRequiredView(source, R.id.top_action_back, "field 'topActionBack' and method 'onViewClicked'");
    target.topActionBack = Utils.castView(view, R.id.top_action_back, "field 'topActionBack'", ImageView.class);
    topActionBackView = view;
    // The debouncing listener ignores further clicks on any bound view until a posted re-enable
    // step runs on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActionTitle = Utils.findRequiredViewAsType(source, R.id.top_action_title, "field 'topActionTitle'", TextView.class);
    target.topActionJiazai = Utils.findRequiredViewAsType(source, R.id.top_action_jiazai, "field 'topActionJiazai'", ImageView.class);
    target.topActionTv = Utils.findRequiredViewAsType(source, R.id.top_action_tv, "field 'topActionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckEmailActivity target = this.target;
    // Clearing target first makes a second unbind fail here with a clear message, rather than with
    // a NullPointerException on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBack = null;
    target.topActionTitle = null;
    target.topActionJiazai = null;
    target.topActionTv = null;
    target.loginBtn = null;

    topActionBackView.setOnClickListener(null);
    topActionBackView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
