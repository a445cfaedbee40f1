/*
 * Connects PersonalProfileActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it, and for clickable ones installs a listener that calls onViewClicked. It also keeps
 * those clickable views so that unbind can detach the listeners and null every field, after which
 * the binding cannot be used again.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.customview.CircleImageView;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a second call.
   */
  private PersonalProfileActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View topActionBackView;
  private View linerChangeAvatarView;
  private View linerNameView;
  private View linerGenderView;
  private View linerAgeView;
  private View linerChangePwdView;
  private View exitBtnView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * onCreate calls ButterKnife.bind after setContentView.
   */
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalProfileActivity_ViewBinding(final PersonalProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.top_action_back, "field 'topActionBack' and method 'onViewClicked'");
    target.topActionBack = Utils.castView(view, R.id.top_action_back, "field 'topActionBack'", ImageView.class);
    topActionBackView = view;
    // The debouncing listener drops a rapid repeat click before it reaches onViewClicked, so one
    // tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.topActionTitle = Utils.findRequiredViewAsType(source, R.id.top_action_title, "field 'topActionTitle'", TextView.class);
    target.topActionJiazai = Utils.findRequiredViewAsType(source, R.id.top_action_jiazai, "field 'topActionJiazai'", ImageView.class);
    target.topActionTv = Utils.findRequiredViewAsType(source, R.id.top_action_tv, "field 'topActionTv'", TextView.class);
    target.personalAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'personalAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.liner_change_avatar, "field 'linerChangeAvatar' and method 'onViewClicked'");
    target.linerChangeAvatar = Utils.castView(view, R.id.liner_change_avatar, "field 'linerChangeAvatar'", LinearLayout.class);
    linerChangeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liner_name, "field 'linerName' and method 'onViewClicked'");
    target.linerName = Utils.castView(view, R.id.liner_name, "field 'linerName'", LinearLayout.class);
    linerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalGender = Utils.findRequiredViewAsType(source, R.id.personal_gender, "field 'personalGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liner_gender, "field 'linerGender' and method 'onViewClicked'");
    target.linerGender = Utils.castView(view, R.id.liner_gender, "field 'linerGender'", LinearLayout.class);
    linerGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personalAge = Utils.findRequiredViewAsType(source, R.id.personal_age, "field 'personalAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liner_age, "field 'linerAge' and method 'onViewClicked'");
    target.linerAge = Utils.castView(view, R.id.liner_age, "field 'linerAge'", LinearLayout.class);
    linerAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liner_change_pwd, "field 'linerChangePwd' and method 'onViewClicked'");
    target.linerChangePwd = Utils.castView(view, R.id.liner_change_pwd, "field 'linerChangePwd'", LinearLayout.class);
    linerChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onViewClicked'");
    target.exitBtn = Utils.castView(view, R.id.exit_btn, "field 'exitBtn'", Button.class);
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException because target was cleared by the first.
    PersonalProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.topActionBack = null;
    target.topActionTitle = null;
    target.topActionJiazai = null;
    target.topActionTv = null;
    target.personalAvatar = null;
    target.linerChangeAvatar = null;
    target.personalName = null;
    target.linerName = null;
    target.personalGender = null;
    target.linerGender = null;
    target.personalAge = null;
    target.linerAge = null;
    target.linerChangePwd = null;
    target.exitBtn = null;

    // Removing the listeners drops their references to the activity from views that may outlive
    // it.
    topActionBackView.setOnClickListener(null);
    topActionBackView = null;
    linerChangeAvatarView.setOnClickListener(null);
    linerChangeAvatarView = null;
    linerNameView.setOnClickListener(null);
    linerNameView = null;
    linerGenderView.setOnClickListener(null);
    linerGenderView = null;
    linerAgeView.setOnClickListener(null);
    linerAgeView = null;
    linerChangePwdView.setOnClickListener(null);
    linerChangePwdView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
  }
}
