/*
 * Connects ForgotPwdActivity's annotated fields to its layout's views and sends clicks on
 * top_bar_setting and send_link_btn to onViewClicked. The two views with listeners are kept here,
 * so that unbind can detach those listeners and null all five fields. unbind may run only once.
 */
package com.zalmebex.xscooter.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  private ForgotPwdActivity target;

  private View topBarSettingView;
  private View sendLinkBtnView;

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target) {
    // The one-argument form searches from the decor view, so the content view must already be set;
    // onCreate sets it before bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException with this description, and castView likewise fails
    // if the found view is not an ImageButton.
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
    // editUsername is found and cast in one call because it has no listener whose view must be
    // kept for unbind.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_link_btn, "field 'sendLinkBtn' and method 'onViewClicked'");
    target.sendLinkBtn = Utils.castView(view, R.id.send_link_btn, "field 'sendLinkBtn'", Button.class);
    sendLinkBtnView = view;
    // Debouncing drops taps that arrive before the posted re-enable step runs, so a quick double
    // tap on send_link_btn queues one reset request.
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
    ForgotPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.editUsername = null;
    target.sendLinkBtn = null;

    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
    sendLinkBtnView.setOnClickListener(null);
    sendLinkBtnView = null;
  }
}
