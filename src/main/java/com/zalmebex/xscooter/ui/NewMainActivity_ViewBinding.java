/*
 * Binds NewMainActivity's container, radio group and two radio-button fields, and sends clicks
 * from five bottom-bar views to its onViewClicked. The chat, challenge and circle views get
 * listeners only, with no field on the activity, so they are tracked here just for unbind. unbind
 * clears the four fields and all five listeners and can be called only once.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  /**
   * One reference per clickable id, held so unbind can remove each listener.
   */
  private View mainBottomBtnView;

  private View moreBottomBtnView;

  private View  chatBottomBtnView;

  private View challengeBottomBtnView;

  private View circleBottomBtnView;

  public NewMainActivity_ViewBinding(NewMainActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.main_bottom_btn, "field 'mainBottomBtn' and method 'onViewClicked'");
    target.mainBottomBtn = Utils.castView(view, R.id.main_bottom_btn, "field 'mainBottomBtn'", RadioButton.class);
    mainBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_bottom_btn, "field 'moreBottomBtn' and method 'onViewClicked'");
    target.moreBottomBtn = Utils.castView(view, R.id.more_bottom_btn, "field 'moreBottomBtn'", RadioButton.class);
    moreBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainBottomRg = Utils.findRequiredViewAsType(source, R.id.main_bottom_rg, "field 'mainBottomRg'", RadioGroup.class);
    // Found by id only to attach the click handler; the description names just the method because
    // no field receives this view.
    view = Utils.findRequiredView(source, R.id.chat_bottom_btn, "method 'onViewClicked'");
    chatBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.challenge_bottom_btn, "method 'onViewClicked'");
    challengeBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_bottom_btn, "method 'onViewClicked'");
    circleBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // The same single-use guard as the fragment binding: a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.mainBottomBtn = null;
    target.moreBottomBtn = null;
    target.mainBottomRg = null;

    // All five listeners are cleared, including those on views that have no field.
    mainBottomBtnView.setOnClickListener(null);
    mainBottomBtnView = null;
    moreBottomBtnView.setOnClickListener(null);
    moreBottomBtnView = null;
    chatBottomBtnView.setOnClickListener(null);

    chatBottomBtnView = null;
    challengeBottomBtnView.setOnClickListener(null);
    challengeBottomBtnView = null;
    circleBottomBtnView.setOnClickListener(null);
    circleBottomBtnView = null;
  }
}
