/*
 * Connects CyclocomputerActivity's annotated fields to the views in its layout and sends clicks on
 * the back button and the three option buttons to its onViewClicked. The one-argument constructor
 * searches the window's decor view; the two-argument one takes any root view. unbind undoes the
 * work: it clears the activity's view fields, detaches the four click listeners, and may run only
 * once per binding.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class CyclocomputerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null and uses that as its
   * already-cleared check.
   */
  private CyclocomputerActivity target;

  /**
   * Holds the back button, and the next three fields hold the low, medium and high buttons, so
   * unbind can remove their listeners after the activity's fields are cleared.
   */
  private View view7f0802dc;

  private View view7f0800bd;

  private View view7f0800be;

  private View view7f0800bc;

  @UiThread
  public CyclocomputerActivity_ViewBinding(CyclocomputerActivity target) {
    // Uses the whole window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyclocomputerActivity_ViewBinding(final CyclocomputerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not present under source, naming the field and method
    // in the message, so a layout missing this view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.top_action_back, "field 'topActionBack' and method 'onViewClicked'");
    target.topActionBack = Utils.castView(view, R.id.top_action_back, "field 'topActionBack'", ImageView.class);
    view7f0802dc = view;
    // The debouncing listener suppresses rapid repeated clicks before delegating to onViewClicked
    // with the clicked view, whose id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and image views get no listener because they are not listed in @OnClick.
    target.topActionTitle = Utils.findRequiredViewAsType(source, R.id.top_action_title, "field 'topActionTitle'", TextView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cyclo_low_btn, "field 'cycloLowBtn' and method 'onViewClicked'");
    target.cycloLowBtn = Utils.castView(view, R.id.cyclo_low_btn, "field 'cycloLowBtn'", ImageView.class);
    view7f0800bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyclo_medium_btn, "field 'cycloMediumBtn' and method 'onViewClicked'");
    target.cycloMediumBtn = Utils.castView(view, R.id.cyclo_medium_btn, "field 'cycloMediumBtn'", ImageView.class);
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyclo_high_btn, "field 'cycloHighBtn' and method 'onViewClicked'");
    target.cycloHighBtn = Utils.castView(view, R.id.cyclo_high_btn, "field 'cycloHighBtn'", ImageView.class);
    view7f0800bc = view;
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
    CyclocomputerActivity target = this.target;
    // A second unbind call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBack = null;
    target.topActionTitle = null;
    target.ivShow = null;
    target.cycloLowBtn = null;
    target.cycloMediumBtn = null;
    target.cycloHighBtn = null;

    // Removing each listener drops its reference to the activity, and nulling the field releases
    // the view.
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
    view7f0800bd.setOnClickListener(null);
    view7f0800bd = null;
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0800bc.setOnClickListener(null);
    view7f0800bc = null;
  }
}
