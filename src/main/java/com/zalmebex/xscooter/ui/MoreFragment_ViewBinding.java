/*
 * Connects MoreFragment's annotated fields to views in its layout and routes clicks on five views
 * to onViewClicked. The constructor finds each required view under the given root, casts it to the
 * field's type and stores it on the fragment. Clickable views are also kept here so unbind can
 * detach their listeners. unbind nulls every bound field and listener and can run once per
 * instance.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.customview.CircleImageView;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MoreFragment target;

  /**
   * This field and the four view fields below exist only so unbind can remove the click listeners
   * it attached.
   */
  private View linerMoreSeviceView;

  private View linerMoreShareView;

  private View linerMoreVersionInfoView;

  private View topBarSwitchView;

  private View personalAvatarView;

  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has the
    // wrong type, so a layout mismatch fails at bind time rather than later.
    target.moreDistanceTraveledText = Utils.findRequiredViewAsType(source, R.id.more_distance_traveled_text, "field 'moreDistanceTraveledText'", TextView.class);
    target.moreDistanceTraveled = Utils.findRequiredViewAsType(source, R.id.more_distance_traveled, "field 'moreDistanceTraveled'", TextView.class);
    target.moreTopSpeedText = Utils.findRequiredViewAsType(source, R.id.more_top_speed_text, "field 'moreTopSpeedText'", TextView.class);
    target.moreTopSpeed = Utils.findRequiredViewAsType(source, R.id.more_top_speed, "field 'moreTopSpeed'", TextView.class);
    // For views that have both a field and a click handler, the view is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.liner_more_sevice, "field 'linerMoreSevice' and method 'onViewClicked'");
    target.linerMoreSevice = Utils.castView(view, R.id.liner_more_sevice, "field 'linerMoreSevice'", LinearLayout.class);
    linerMoreSeviceView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap calls onViewClicked once and opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liner_more_share, "field 'linerMoreShare' and method 'onViewClicked'");
    target.linerMoreShare = Utils.castView(view, R.id.liner_more_share, "field 'linerMoreShare'", LinearLayout.class);
    linerMoreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liner_more_version_info, "field 'linerMoreVersionInfo' and method 'onViewClicked'");
    target.linerMoreVersionInfo = Utils.castView(view, R.id.liner_more_version_info, "field 'linerMoreVersionInfo'", LinearLayout.class);
    linerMoreVersionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarSetting = Utils.findRequiredViewAsType(source, R.id.top_bar_setting, "field 'topBarSetting'", ImageButton.class);
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_switch, "field 'topBarSwitch' and method 'onViewClicked'");
    target.topBarSwitch = Utils.castView(view, R.id.top_bar_switch, "field 'topBarSwitch'", ImageButton.class);
    topBarSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_avatar, "field 'personalAvatar' and method 'onViewClicked'");
    target.personalAvatar = Utils.castView(view, R.id.personal_avatar, "field 'personalAvatar'", CircleImageView.class);
    personalAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // A second call throws IllegalStateException instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so any fragment code that runs after
    // onDestroyView must not use them.
    target.moreDistanceTraveledText = null;
    target.moreDistanceTraveled = null;
    target.moreTopSpeedText = null;
    target.moreTopSpeed = null;
    target.linerMoreSevice = null;
    target.linerMoreShare = null;
    target.linerMoreVersionInfo = null;
    target.topBarSetting = null;
    target.topBarTitle = null;
    target.topBarSwitch = null;
    target.personalAvatar = null;
    target.personalName = null;

    // Removing the listeners drops their references to the fragment, so a view that outlives this
    // binding cannot call back into it.
    linerMoreSeviceView.setOnClickListener(null);
    linerMoreSeviceView = null;
    linerMoreShareView.setOnClickListener(null);
    linerMoreShareView = null;
    linerMoreVersionInfoView.setOnClickListener(null);
    linerMoreVersionInfoView = null;
    topBarSwitchView.setOnClickListener(null);
    topBarSwitchView = null;
    personalAvatarView.setOnClickListener(null);
    personalAvatarView = null;
  }
}
