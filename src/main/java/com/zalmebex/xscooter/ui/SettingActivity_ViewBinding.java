/*
 * Connects SettingActivity's view fields to the views of a layout and sends clicks on twelve of
 * those views to the activity's onViewClicked. The constructor looks up sixteen views by id and
 * stores them in the activity's fields, eleven of them clickable; one more clickable view is bound
 * without a field. Click listeners are DebouncingOnClickListeners, and each clickable view is also
 * kept in a field here. unbind then clears the sixteen activity fields and removes every listener;
 * it may be called only once.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SettingActivity target;

  /**
   * One field per clickable view, kept so unbind can detach its listener even where the activity
   * holds no field for that view.
   */
  private View settingSetnameView;

  private View settingSetpwdView;

  private View settingPerBtnView;

  private View settingWalkModeBtnView;

  private View settingSetsystemView;

  private View settingSetdetailView;

  private View radioZeroStartView;

  private View radioPushStartView;

  private View tableSettingSpeedView;

  private View tableAutoShutdownView;

  private View topBarSettingView;

  private View startupHintBtnView;

  /**
   * Uses the window's decor view as the root, so every id is looked up anywhere in the activity's
   * content.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if the id is missing from source,
   * and the quoted text names the field or method in that error, so a layout lacking any of these
   * ids makes construction fail.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: looked up, cast into the activity's field where
    // there is one, saved in this binding's own field, then given a listener.
    View view;
    // Views without click handling are looked up and cast to their declared type in one step.
    target.settingCarAds = Utils.findRequiredViewAsType(source, R.id.set_banner_view, "field 'settingCarAds'", ImageView.class);
    target.info_view = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'info_view'", View.class);
    target.view_light = Utils.findRequiredViewAsType(source, R.id.view_light, "field 'view_light'", View.class);
    target.view_setting_speed = Utils.findRequiredViewAsType(source, R.id.view_setting_speed, "field 'view_setting_speed'", View.class);
    target.view_walk_mode = Utils.findRequiredViewAsType(source, R.id.view_walk_mode, "field 'view_walk_mode'", View.class);
    view = Utils.findRequiredView(source, R.id.setting_per_btn, "field 'settingPerBtn' and method 'onViewClicked'");
    // castView checks that the view has the expected type, here ImageView, and throws if it does
    // not.
    target.settingPerBtn = Utils.castView(view, R.id.setting_per_btn, "field 'settingPerBtn'", ImageView.class);
    settingPerBtnView = view;
    // DebouncingOnClickListener runs doClick only for the first of clicks that come in quick
    // succession, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view reaches the same onViewClicked with itself as the argument, so the
        // activity must tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_zero_start, "field 'radio_zero_start' and method 'onViewClicked'");
    target.radio_zero_start = Utils.castView(view, R.id.radio_zero_start, "field 'radio_zero_start'", RadioButton.class);
    radioZeroStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_push_start, "field 'radio_push_start' and method 'onViewClicked'");
    target.radio_push_start = Utils.castView(view, R.id.radio_push_start, "field 'radio_push_start'", RadioButton.class);
    radioPushStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_walk_mode_btn, "field 'setting_walk_mode_btn' and method 'onViewClicked'");
    target.setting_walk_mode_btn = Utils.castView(view, R.id.setting_walk_mode_btn, "field 'setting_walk_mode_btn'", ImageView.class);
    settingWalkModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_setdetail, "field 'settingSetdetail' and method 'onViewClicked'");
    target.settingSetdetail = Utils.castView(view, R.id.setting_setdetail, "field 'settingSetdetail'", TableRow.class);
    settingSetdetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_auto_shutdown, "field 'tableAutoShutdown' and method 'onViewClicked'");
    target.tableAutoShutdown = Utils.castView(view, R.id.table_auto_shutdown, "field 'tableAutoShutdown'", TableRow.class);
    tableAutoShutdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_setting_speed, "field 'table_setting_speed' and method 'onViewClicked'");
    target.table_setting_speed = Utils.castView(view, R.id.table_setting_speed, "field 'table_setting_speed'", TableRow.class);
    tableSettingSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four layout views are only stored and get no listener.
    target.liner_per = Utils.findRequiredViewAsType(source, R.id.liner_per, "field 'liner_per'", LinearLayout.class);
    target.liner_walk_mode = Utils.findRequiredViewAsType(source, R.id.liner_walk_mode, "field 'liner_walk_mode'", LinearLayout.class);
    target.liner_startup = Utils.findRequiredViewAsType(source, R.id.liner_startup, "field 'liner_startup'", LinearLayout.class);
    target.view_startup = Utils.findRequiredViewAsType(source, R.id.view_startup, "field 'view_startup'", View.class);
    // The last five clickable views have no field in the activity; only this binding keeps them,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.setting_setname, "method 'onViewClicked'");
    settingSetnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_setpwd, "method 'onViewClicked'");
    settingSetpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_setsystem, "method 'onViewClicked'");
    settingSetsystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "method 'onViewClicked'");
    topBarSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startup_hint_btn, "method 'onViewClicked'");
    startupHintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the activity's fields can still be reset
    // below.
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the sixteen fields set by the constructor is reset to null here.
    target.settingCarAds = null;
    target.info_view = null;
    target.view_light = null;
    target.view_setting_speed = null;
    target.view_walk_mode = null;
    target.settingPerBtn = null;
    target.radio_zero_start = null;
    target.radio_push_start = null;
    target.setting_walk_mode_btn = null;
    target.settingSetdetail = null;
    target.tableAutoShutdown = null;
    target.table_setting_speed = null;
    target.liner_per = null;
    target.liner_walk_mode = null;
    target.liner_startup = null;
    target.view_startup = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field drops this binding's reference to the view.
    settingSetnameView.setOnClickListener(null);
    settingSetnameView = null;
    settingSetpwdView.setOnClickListener(null);
    settingSetpwdView = null;
    settingPerBtnView.setOnClickListener(null);
    settingPerBtnView = null;
    settingWalkModeBtnView.setOnClickListener(null);
    settingWalkModeBtnView = null;
    settingSetsystemView.setOnClickListener(null);
    settingSetsystemView = null;
    settingSetdetailView.setOnClickListener(null);
    settingSetdetailView = null;
    radioZeroStartView.setOnClickListener(null);
    radioZeroStartView = null;
    radioPushStartView.setOnClickListener(null);
    radioPushStartView = null;
    tableSettingSpeedView.setOnClickListener(null);
    tableSettingSpeedView = null;
    tableAutoShutdownView.setOnClickListener(null);
    tableAutoShutdownView = null;
    topBarSettingView.setOnClickListener(null);
    topBarSettingView = null;
    startupHintBtnView.setOnClickListener(null);
    startupHintBtnView = null;
  }
}
