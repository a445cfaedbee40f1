/*
 * Binds the four top-bar and version views of a VersionActivity by id and wires a debounced click
 * on the setting button to onViewClicked. unbind nulls those fields and detaches the listener, and
 * it may run only once.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  /**
   * Kept so unbind can detach the listener even after the activity's field is nulled.
   */
  private View view7f0802e1;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // Searches the window's decor view, so the ids must be in the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then fails with an
    // exception naming the field if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = Utils.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    view7f0802e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is dropped because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind call fails here instead of touching an activity that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.versionText = null;

    // Removes the listener, which captures the activity, so the button no longer keeps it
    // reachable.
    view7f0802e1.setOnClickListener(null);
    view7f0802e1 = null;
  }
}
