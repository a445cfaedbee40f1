/*
 * Connects FeedbackActivity's annotated fields to the views in its layout and sends clicks on the
 * back image button and the submit button to its onViewClicked. The one-argument constructor
 * searches the window's decor view; the two-argument one takes any root view. unbind clears all
 * seven view fields, detaches the two click listeners, and may run only once per binding.
 */
package com.zalmebex.xscooter.ui;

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

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind nulls it and treats null as already cleared.
   */
  private FeedbackActivity target;

  /**
   * Keeps the back image button, and the next field keeps the submit button, so unbind can detach
   * their listeners.
   */
  private View view7f0802e1;

  private View view7f080102;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source, so a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = Utils.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    view7f0802e1 = view;
    // Suppresses rapid repeated clicks, then hands the clicked view to onViewClicked, whose id
    // picks finish or sendEmail.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    // Bound only as a field; it gets no click listener because it is not listed in @OnClick.
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    target.feedBackEmaiaddress = Utils.findRequiredViewAsType(source, R.id.feed_back_emaiaddress, "field 'feedBackEmaiaddress'", TextView.class);
    target.feedBackSubject = Utils.findRequiredViewAsType(source, R.id.feed_back_subject, "field 'feedBackSubject'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'feedbackSubmit' and method 'onViewClicked'");
    target.feedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'feedbackSubmit'", Button.class);
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.feedbackMessage = Utils.findRequiredViewAsType(source, R.id.feedback_message, "field 'feedbackMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind twice throws here rather than clearing the bindings a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.feedBackEmaiaddress = null;
    target.feedBackSubject = null;
    target.feedbackSubmit = null;
    target.feedbackMessage = null;

    // Removing each listener drops its reference to the activity before the view reference is
    // released.
    view7f0802e1.setOnClickListener(null);
    view7f0802e1 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
  }
}
