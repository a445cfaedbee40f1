/*
 * Binds CheckInfoActivity's annotated fields to views found by id under a source view, and routes
 * clicks on the settings and start buttons to onViewClicked through debouncing listeners. unbind
 * reverses this once, clearing both the fields and the listeners.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.RoundProgressBar;

public class CheckInfoActivity_ViewBinding implements Unbinder {
  private CheckInfoActivity target;

  private View topBarSettingView;
  private View checkStartBtnView;

  /**
   * Uses the activity window's decor view as the root for the id lookups.
   */
  public CheckInfoActivity_ViewBinding(CheckInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckInfoActivity_ViewBinding(final CheckInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent; the view is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'topBarSetting' and method 'onViewClicked'");
    target.topBarSetting = Utils.castView(view, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    topBarSettingView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.checkPercentText = Utils.findRequiredViewAsType(source, R.id.check_percent_text, "field 'checkPercentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_start_btn, "field 'checkStartBtn' and method 'onViewClicked'");
    target.checkStartBtn = Utils.castView(view, R.id.check_start_btn, "field 'checkStartBtn'", Button.class);
    checkStartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lanixCheckHall = Utils.findRequiredViewAsType(source, R.id.lanix_check_hall, "field 'lanixCheckHall'", ImageView.class);
    target.lanixCheckMoto = Utils.findRequiredViewAsType(source, R.id.lanix_check_moto, "field 'lanixCheckMoto'", ImageView.class);
    target.lanixCheckBattery = Utils.findRequiredViewAsType(source, R.id.lanix_check_battery, "field 'lanixCheckBattery'", ImageView.class);
    target.lanixCheckGyroscope = Utils.findRequiredViewAsType(source, R.id.lanix_check_gyroscope, "field 'lanixCheckGyroscope'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.roundProgressBar = null;
    target.checkPercentText = null;
    target.checkStartBtn = null;
    target.lanixCheckHall = null;
    target.lanixCheckMoto = null;
    target.lanixCheckBattery = null;
    target.lanixCheckGyroscope = null;

    // Listeners are removed through the views saved at bind time, because the target's fields are
    // already null here.
    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
    checkStartBtnView.setOnClickListener(null);
    checkStartBtnView = null;
  }
}
