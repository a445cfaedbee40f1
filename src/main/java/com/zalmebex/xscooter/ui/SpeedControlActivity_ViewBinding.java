/*
 * Looks up each view a SpeedControlActivity needs by id in a root view and stores it in the
 * activity's fields: three groups of seek bar and text views, a status text, three gear layouts
 * and four plain views. It also attaches a debounced click handler to the top-bar setting button
 * that forwards to the activity's onClick. The constructor fills everything at once, and unbind
 * reverses it by nulling each field and detaching the listener. After unbind the object cannot be
 * used again.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class SpeedControlActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
   */
  private SpeedControlActivity target;

  /**
   * Keeps the clicked view so unbind can remove its listener later, since the activity field for
   * that view is not stored.
   */
  private View view7f0802e1;

  @UiThread
  public SpeedControlActivity_ViewBinding(SpeedControlActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedControlActivity_ViewBinding(final SpeedControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the quoted field if the id is
    // missing or the view has another type. Binding therefore stops at the first layout mismatch.
    target.beginSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_control_begin_seekBar, "field 'beginSeekBar'", SeekBar.class);
    target.beginTv = Utils.findRequiredViewAsType(source, R.id.speed_control_begin_tv, "field 'beginTv'", TextView.class);
    target.beginType = Utils.findRequiredViewAsType(source, R.id.speed_control_begin_type, "field 'beginType'", TextView.class);
    target.beginV1 = Utils.findRequiredViewAsType(source, R.id.speed_control_begin_v1, "field 'beginV1'", TextView.class);
    target.beginV2 = Utils.findRequiredViewAsType(source, R.id.speed_control_begin_v2, "field 'beginV2'", TextView.class);
    target.interSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_control_inter_seekBar, "field 'interSeekBar'", SeekBar.class);
    target.interTv = Utils.findRequiredViewAsType(source, R.id.speed_control_inter_tv, "field 'interTv'", TextView.class);
    target.interType = Utils.findRequiredViewAsType(source, R.id.speed_control_inter_type, "field 'interType'", TextView.class);
    target.interV1 = Utils.findRequiredViewAsType(source, R.id.speed_control_inter_v1, "field 'interV1'", TextView.class);
    target.interV2 = Utils.findRequiredViewAsType(source, R.id.speed_control_inter_v2, "field 'interV2'", TextView.class);
    target.advSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_control_adv_seekBar, "field 'advSeekBar'", SeekBar.class);
    target.advTv = Utils.findRequiredViewAsType(source, R.id.speed_control_adv_tv, "field 'advTv'", TextView.class);
    target.advType = Utils.findRequiredViewAsType(source, R.id.speed_control_adv_type, "field 'advType'", TextView.class);
    target.advV1 = Utils.findRequiredViewAsType(source, R.id.speed_control_adv_v1, "field 'advV1'", TextView.class);
    target.advV2 = Utils.findRequiredViewAsType(source, R.id.speed_control_adv_v2, "field 'advV2'", TextView.class);

    target.show_receive = Utils.findRequiredViewAsType(source, R.id.show_receive,
            "field 'show_receive'", TextView.class);
    target.first_gear = Utils.findRequiredViewAsType(source, R.id.first_gear,
            "field 'first_gear'", LinearLayout.class);
    target.second_gear= Utils.findRequiredViewAsType(source, R.id.second_gear,
            "field 'second_gear'", LinearLayout.class);
    target.third_gear= Utils.findRequiredViewAsType(source, R.id.third_gear,
            "field 'third_gear'", LinearLayout.class);

    // These four are bound as plain View with no type check, so any view kind under these ids is
    // accepted.
    target.firstView = Utils.findRequiredView(source, R.id.first_view, "field 'firstView'");
    target.secondView01 = Utils.findRequiredView(source, R.id.second_view01, "field 'secondView01'");
    target.secondView02 = Utils.findRequiredView(source, R.id.second_view02, "field 'secondView02'");
    target.thirdView = Utils.findRequiredView(source, R.id.third_view, "field 'thirdView'");

    // The debouncing listener drops extra clicks that arrive in quick succession, so onClick runs
    // once per burst of taps.
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "method 'onClick'");
    view7f0802e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view through, so the activity's onClick can switch on its id.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedControlActivity target = this.target;
    // Calling unbind a second time fails here instead of nulling fields on an activity that is no
    // longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a failure part way still leaves this
    // binder marked as spent.
    this.target = null;

    target.beginSeekBar = null;
    target.beginTv = null;
    target.beginType = null;
    target.beginV1 = null;
    target.beginV2 = null;
    target.interSeekBar = null;
    target.interTv = null;
    target.interType = null;
    target.interV1 = null;
    target.interV2 = null;
    target.advSeekBar = null;
    target.advTv = null;
    target.advType = null;
    target.advV1 = null;
    target.advV2 = null;
    target.show_receive = null;
    target.first_gear = null;
    target.second_gear = null;
    target.third_gear = null;
    target.firstView = null;
    target.secondView01 = null;
    target.secondView02 = null;
    target.thirdView = null;

    // Removes the listener, which captures the activity, so the view no longer keeps the activity
    // reachable after unbind.
    view7f0802e1.setOnClickListener(null);
    view7f0802e1 = null;
  }
}
