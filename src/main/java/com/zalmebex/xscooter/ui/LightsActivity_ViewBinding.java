/*
 * Binds LightsActivity's views and click handling to a given view tree. The constructor looks up
 * each required view by resource id and stores seven of them in the activity's fields. It attaches
 * a debouncing click listener to eleven views, and all of them route to the activity's one
 * onViewClicked handler. Each view that gets a listener is also kept in a private field so unbind
 * can detach it later. unbind must run exactly once after construction: it clears the activity
 * fields and the listeners, and it throws if it is called a second time.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class LightsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so a null value marks that the bindings are
   * already cleared.
   */
  private LightsActivity target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove that
   * listener. Views bound only as activity fields are not kept here.
   */
  private View view7f080169;

  private View view7f080167;

  private View view7f080165;

  private View view7f0802e1;

  private View view7f080162;

  private View view7f080168;

  private View view7f08016a;

  private View view7f080126;

  private View view7f080127;

  private View view7f080128;

  private View view7f080129;

  public LightsActivity_ViewBinding(LightsActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window; the content view must already be set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LightsActivity_ViewBinding(final LightsActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, the lookup throws, and this description string names the missing
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.lights_solid, "field 'lightsSolid' and method 'onViewClicked'");
    // The cast is checked against FrameLayout, so a layout that uses another widget type for this
    // id fails here rather than later in the activity.
    target.lightsSolid = Utils.castView(view, R.id.lights_solid, "field 'lightsSolid'", FrameLayout.class);
    view7f080169 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, which keeps fast repeat taps from triggering the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound view calls the same handler, so the activity has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    // These views are bound only as fields and get no listener, so unbind just nulls them.
    target.llSolidSelect = Utils.findRequiredViewAsType(source, R.id.ll_solid_select, "field 'llSolidSelect'", LinearLayout.class);
    target.lightModeTv = Utils.findRequiredViewAsType(source, R.id.light_solid_select_tv, "field 'lightModeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lights_color_on, "field 'lightsOnIv' and method 'onViewClicked'");
    target.lightsOnIv = Utils.castView(view, R.id.lights_color_on, "field 'lightsOnIv'", ImageView.class);
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.h_color = Utils.findRequiredViewAsType(source, R.id.light_color, "field 'h_color'", ImageView.class);
    target.light_pin = Utils.findRequiredViewAsType(source, R.id.light_pin, "field 'light_pin'", ImageView.class);
    target.mSeekBar_bright = Utils.findRequiredViewAsType(source, R.id.light_seekBar_bright, "field 'mSeekBar_bright'", SeekBar.class);
    // Bound only for its click; the activity has no field for it, and this class keeps the only
    // reference.
    view = Utils.findRequiredView(source, R.id.light_solid_select, "method 'onViewClicked'");
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "method 'onViewClicked'");
    view7f0802e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_main, "method 'onViewClicked'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_random, "method 'onViewClicked'");
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lights_stealth, "method 'onViewClicked'");
    view7f08016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The four colour views, blue, green, red and yellow, all share the same handler as the rest.
    view = Utils.findRequiredView(source, R.id.h_blue, "method 'onViewClicked'");
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_green, "method 'onViewClicked'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_red, "method 'onViewClicked'");
    view7f080128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_yellow, "method 'onViewClicked'");
    view7f080129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Takes a local copy and then nulls the field, so a second call to unbind hits the guard and
    // throws instead of clearing twice.
    LightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbind.
    target.lightsSolid = null;
    target.llSolidSelect = null;
    target.lightModeTv = null;
    target.lightsOnIv = null;
    target.h_color = null;
    target.light_pin = null;
    target.mSeekBar_bright = null;

    // Removing the listeners also drops the anonymous listeners' hold on the activity through the
    // captured target.
    view7f080169.setOnClickListener(null);
    view7f080169 = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f0802e1.setOnClickListener(null);
    view7f0802e1 = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
    view7f08016a.setOnClickListener(null);
    view7f08016a = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f080128.setOnClickListener(null);
    view7f080128 = null;
    view7f080129.setOnClickListener(null);
    view7f080129 = null;
  }
}
