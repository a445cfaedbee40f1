/*
 * Wires AboutActivity's view fields and its click handler to views found under a root view, and
 * undoes that wiring on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup throws if the id is absent or the view has the wrong type. The setting
 * button is kept in its own field so unbind can detach its listener.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View topBarSettingView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = Utils.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    topBarSettingView = view;
    // Clicks on the setting button go through a debouncing listener to onViewClicked, which
    // finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;

    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
  }
}
