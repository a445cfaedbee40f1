/*
 * Connects SelectCarActivity to five car-choice image buttons and a confirm view found in a view
 * hierarchy. Every click on these views goes to the activity's single onViewClicked handler
 * through Butter Knife's debouncing listener. The constructor needs the layout already in place so
 * the required views can be found. Each found view is kept in a field so that unbind can later
 * remove its listener. unbind clears the activity's button fields and listeners exactly once.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class SelectCarActivity_ViewBinding implements Unbinder {
  private SelectCarActivity target;

  private View view7f080082;

  private View view7f08007f;

  private View view7f080081;

  private View view7f080080;

  private View view7f08007e;

  private View view7f080255;

  public SelectCarActivity_ViewBinding(SelectCarActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCarActivity_ViewBinding(final SelectCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_car_x9, "field 'btnCarX9' and method 'onViewClicked'");
    // castView makes sure the found view is an ImageButton before it is stored on the activity.
    target.btnCarX9 = Utils.castView(view, R.id.btn_car_x9, "field 'btnCarX9'", ImageButton.class);
    view7f080082 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six views share one handler, which receives the clicked view so it can tell which
        // one was pressed.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_car_x12, "field 'btnCarX12' and method 'onViewClicked'");
    target.btnCarX12 = Utils.castView(view, R.id.btn_car_x12, "field 'btnCarX12'", ImageButton.class);
    view7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_car_x8p, "field 'btnCarX8p' and method 'onViewClicked'");
    target.btnCarX8p = Utils.castView(view, R.id.btn_car_x8p, "field 'btnCarX8p'", ImageButton.class);
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_car_x14, "field 'btnCarX14' and method 'onViewClicked'");
    target.btnCarX14 = Utils.castView(view, R.id.btn_car_x14, "field 'btnCarX14'", ImageButton.class);
    view7f080080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_car_x06, "field 'btnCarX06' and method 'onViewClicked'");
    target.btnCarX06 = Utils.castView(view, R.id.btn_car_x06, "field 'btnCarX06'", ImageButton.class);
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The confirm view is never stored on the activity, so it is only looked up and given a
    // listener, with no cast.
    view = Utils.findRequiredView(source, R.id.select_confirm, "method 'onViewClicked'");
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectCarActivity target = this.target;
    // A second unbind reaches this null check and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCarX9 = null;
    target.btnCarX12 = null;
    target.btnCarX8p = null;
    target.btnCarX14 = null;
    target.btnCarX06 = null;

    // Removing each listener stops the views from holding callbacks that reference the activity
    // after unbinding.
    view7f080082.setOnClickListener(null);
    view7f080082 = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
    view7f080080.setOnClickListener(null);
    view7f080080 = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;
  }
}
