/*
 * Binds the views of a fragment layout to fields of a MainFragment and sends taps on thirteen of
 * them to that fragment's single onViewClicked handler. The constructor looks up every view under
 * a given root, casts it to the declared widget type and stores it on the target. For each
 * clickable view it also keeps a private reference so that unbind can detach the listener later.
 * Binding has to happen once, before the fragment reads any of these fields. After unbind, all
 * those fields are null again, and a second unbind call fails.
 */
package com.zalmebex.xscooter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.NavigationRoundProgressBar;
import com.zalmebex.xscooter.util.RoundProgressBar;

/**
 * Owns the link between one MainFragment and the view tree it was built from, from construction
 * until unbind runs.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the end of the constructor until unbind, so unbind uses it as the "still bound"
   * flag.
   */
  private MainFragment target;

  /**
   * Only views that get a click listener are kept here, since unbind needs them to call
   * setOnClickListener(null). Views bound purely as fields are not kept.
   */
  private View topBarSettingMainView;
  private View topBarSwitchMainView;
  private View mainArrowDownBtnView;
  private View openLeftBtnView;
  private View searchBtnView;
  private View speakSearchBtnView;
  private View dashSpeakBtnView;
  private View mainArrowUpBtnView;
  private View mainHeadlightBtnView;
  private View mainModeBtnView;
  private View mainLockBtnView;
  private View locationBtnView;
  private View mapSettingView;

  /**
   * source is the inflated root searched for every id, and each lookup must succeed. If one id is
   * missing or has the wrong widget type, an exception stops the constructor partway. The target
   * is then left with only the fields assigned before that point.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view across the lookup, the cast, the
    // private-field store and the listener setup.
    View view;
    // The description string only feeds the error message thrown when the id is missing, so it
    // names both the field and the handler that depend on this view.
    view = Utils.findRequiredView(source, R.id.top_bar_setting_main, "field 'topBarSettingMain' and method 'onViewClicked'");
    // castView checks the view against ImageButton and throws, naming the field, if the layout
    // declares another type. The same View object is then stored both here and in the private
    // field.
    target.topBarSettingMain = Utils.castView(view, R.id.top_bar_setting_main, "field 'topBarSettingMain'", ImageButton.class);
    topBarSettingMainView = view;
    // A debouncing listener drops extra taps that arrive in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to the same handler, so onViewClicked has to tell the
        // sources apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_switch_main, "field 'topBarSwitchMain' and method 'onViewClicked'");
    target.topBarSwitchMain = Utils.castView(view, R.id.top_bar_switch_main, "field 'topBarSwitchMain'", ImageButton.class);
    topBarSwitchMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call. No private reference is kept because there is no listener to remove.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    // The down arrow is a RelativeLayout rather than a button widget. Taps anywhere in that
    // container reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.main_arrow_down_btn, "field 'mainArrowDownBtn' and method 'onViewClicked'");
    target.mainArrowDownBtn = Utils.castView(view, R.id.main_arrow_down_btn, "field 'mainArrowDownBtn'", RelativeLayout.class);
    mainArrowDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These dashboard readouts are bound only as TextViews. Nothing here sets their text; that
    // happens through the fields on the target.
    target.mainSpeed = Utils.findRequiredViewAsType(source, R.id.main_speed, "field 'mainSpeed'", TextView.class);
    target.mainSpeedPer = Utils.findRequiredViewAsType(source, R.id.main_speed_per, "field 'mainSpeedPer'", TextView.class);
    // RoundProgressBar and NavigationRoundProgressBar are app classes, so the layout must declare
    // exactly those types at these ids or the cast check throws.
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.mainTrip = Utils.findRequiredViewAsType(source, R.id.main_trip, "field 'mainTrip'", TextView.class);
    target.mainOdo = Utils.findRequiredViewAsType(source, R.id.main_odo, "field 'mainOdo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_left_btn, "field 'openLeftBtn' and method 'onViewClicked'");
    target.openLeftBtn = Utils.castView(view, R.id.open_left_btn, "field 'openLeftBtn'", ImageView.class);
    openLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // speakSearchBtn and dashSpeakBtn are separate views with separate listeners, yet both call
    // the same handler.
    view = Utils.findRequiredView(source, R.id.speak_search_btn, "field 'speakSearchBtn' and method 'onViewClicked'");
    target.speakSearchBtn = Utils.castView(view, R.id.speak_search_btn, "field 'speakSearchBtn'", ImageView.class);
    speakSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dashboardSearchBar = Utils.findRequiredViewAsType(source, R.id.dashboard_search_bar, "field 'dashboardSearchBar'", LinearLayout.class);
    target.mapRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.map_roundProgressBar, "field 'mapRoundProgressBar'", NavigationRoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.dash_speak_btn, "field 'dashSpeakBtn' and method 'onViewClicked'");
    target.dashSpeakBtn = Utils.castView(view, R.id.dash_speak_btn, "field 'dashSpeakBtn'", ImageView.class);
    dashSpeakBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The map readouts mirror the dashboard ones under different ids. Each pair is two distinct
    // views that the fragment has to update separately.
    target.mapMainSpeed = Utils.findRequiredViewAsType(source, R.id.map_main_speed, "field 'mapMainSpeed'", TextView.class);
    target.mapSpeedPer = Utils.findRequiredViewAsType(source, R.id.map_speed_per, "field 'mapSpeedPer'", TextView.class);
    target.mainBattery = Utils.findRequiredViewAsType(source, R.id.main_battery, "field 'mainBattery'", ImageView.class);
    target.mainRemaining = Utils.findRequiredViewAsType(source, R.id.main_remaining, "field 'mainRemaining'", TextView.class);
    target.mainToArrivalText = Utils.findRequiredViewAsType(source, R.id.main_to_arrival_text, "field 'mainToArrivalText'", TextView.class);
    target.mapTrip = Utils.findRequiredViewAsType(source, R.id.map_trip, "field 'mapTrip'", TextView.class);
    target.mainEtaText = Utils.findRequiredViewAsType(source, R.id.main_eta_text, "field 'mainEtaText'", TextView.class);
    target.mapOdo = Utils.findRequiredViewAsType(source, R.id.map_odo, "field 'mapOdo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_arrow_up_btn, "field 'mainArrowUpBtn' and method 'onViewClicked'");
    target.mainArrowUpBtn = Utils.castView(view, R.id.main_arrow_up_btn, "field 'mainArrowUpBtn'", ImageView.class);
    mainArrowUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both container frames must exist in the layout even if only one is visible at a time,
    // because each lookup is required.
    target.frameLayoutDash = Utils.findRequiredViewAsType(source, R.id.frame_layout_dash, "field 'frameLayoutDash'", FrameLayout.class);
    target.mapFramelayout = Utils.findRequiredViewAsType(source, R.id.map_framelayout, "field 'mapFramelayout'", FrameLayout.class);
    // Some fields use underscore names. The description strings repeat those names exactly so that
    // error messages match the field declarations.
    view = Utils.findRequiredView(source, R.id.main_headlight_btn, "field 'main_headlight_btn' and method 'onViewClicked'");
    target.main_headlight_btn = Utils.castView(view, R.id.main_headlight_btn, "field 'main_headlight_btn'", ImageView.class);
    mainHeadlightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mode_btn, "field 'main_mode_btn' and method 'onViewClicked'");
    target.main_mode_btn = Utils.castView(view, R.id.main_mode_btn, "field 'main_mode_btn'", ImageView.class);
    mainModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // main_modes_text00 and main_modes_text are two distinct required TextViews. Both must be
    // present in the layout.
    target.main_modes_text00 = Utils.findRequiredViewAsType(source, R.id.main_modes_text00, "field 'main_modes_text00'", TextView.class);
    target.main_modes_text = Utils.findRequiredViewAsType(source, R.id.main_modes_text, "field 'main_modes_text'", TextView.class);
    target.main_trip_per = Utils.findRequiredViewAsType(source, R.id.main_trip_per, "field 'main_trip_per'", TextView.class);
    target.main_odo_per = Utils.findRequiredViewAsType(source, R.id.main_odo_per, "field 'main_odo_per'", TextView.class);
    target.liner_headlight = Utils.findRequiredViewAsType(source, R.id.liner_headlight, "field 'liner_headlight'", LinearLayout.class);
    target.liner_lock = Utils.findRequiredViewAsType(source, R.id.liner_lock, "field 'liner_lock'", LinearLayout.class);
    // Of the lock controls, only main_lock_btn receives taps. liner_lock and lock_text are bound
    // as plain fields.
    view = Utils.findRequiredView(source, R.id.main_lock_btn, "field 'main_lock_btn' and method 'onViewClicked'");
    target.main_lock_btn = Utils.castView(view, R.id.main_lock_btn, "field 'main_lock_btn'", ImageView.class);
    mainLockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lock_text = Utils.findRequiredViewAsType(source, R.id.lock_text, "field 'lock_text'", TextView.class);
    // Both map container layouts are required at bind time, so the layout must include both
    // whichever one the fragment shows.
    target.relate_google_map = Utils.findRequiredViewAsType(source, R.id.relate_google_map, "field 'relate_google_map'", RelativeLayout.class);
    target.relate_gao_de = Utils.findRequiredViewAsType(source, R.id.relate_gao_de, "field 'relate_gao_de'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'location_btn' and method 'onViewClicked'");
    target.location_btn = Utils.castView(view, R.id.location_btn, "field 'location_btn'", ImageView.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.liner_mode = Utils.findRequiredViewAsType(source, R.id.liner_mode, "field 'liner_mode'", LinearLayout.class);
    // mapHideTouch and mapShowTouch are bound without listeners, so any touch handling for them
    // has to be attached by the fragment itself.
    target.mapHideTouch = Utils.findRequiredViewAsType(source, R.id.map_hide_touch, "field 'mapHideTouch'", ImageView.class);
    target.mapShowTouch = Utils.findRequiredViewAsType(source, R.id.map_show_touch, "field 'mapShowTouch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.map_setting, "field 'map_setting' and method 'onViewClicked'");
    target.map_setting = Utils.castView(view, R.id.map_setting, "field 'map_setting'", ImageView.class);
    mapSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relate_connected_layout = Utils.findRequiredViewAsType(source, R.id.relate_connected_layout, "field 'relate_connected_layout'", RelativeLayout.class);
    // mapFlipper is typed as ViewFlipper but layoutFlipper only as FrameLayout. Only the first can
    // be used through ViewFlipper methods without a further cast.
    target.mapFlipper = Utils.findRequiredViewAsType(source, R.id.map_flipper, "field 'mapFlipper'", ViewFlipper.class);
    target.layoutFlipper = Utils.findRequiredViewAsType(source, R.id.layout_flipper, "field 'layoutFlipper'", FrameLayout.class);
    // test_222 and test_111 are required like every other view. Removing them from the layout
    // would make binding throw.
    target.test_222 = Utils.findRequiredViewAsType(source, R.id.test_222, "field 'test_222'", TextView.class);
    target.test_111 = Utils.findRequiredViewAsType(source, R.id.test_111, "field 'test_111'", TextView.class);
  }

  /**
   * Called once when the fragment's view is torn down. It breaks the references from the fragment
   * and the listeners to the old view tree.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are nulled. The local copy keeps the target
    // reachable for the rest of this method.
    this.target = null;

    // The target's field assignments are nulled in the same order the constructor set them. Any
    // later read of these fields on the fragment yields null.
    target.topBarSettingMain = null;
    target.topBarSwitchMain = null;
    target.imageView1 = null;
    target.mainArrowDownBtn = null;
    target.mainSpeed = null;
    target.mainSpeedPer = null;
    target.roundProgressBar = null;
    target.mainTrip = null;
    target.mainOdo = null;
    target.openLeftBtn = null;
    target.searchBtn = null;
    target.speakSearchBtn = null;
    target.dashboardSearchBar = null;
    target.mapRoundProgressBar = null;
    target.dashSpeakBtn = null;
    target.mapMainSpeed = null;
    target.mapSpeedPer = null;
    target.mainBattery = null;
    target.mainRemaining = null;
    target.mainToArrivalText = null;
    target.mapTrip = null;
    target.mainEtaText = null;
    target.mapOdo = null;
    target.mainArrowUpBtn = null;
    target.frameLayoutDash = null;
    target.mapFramelayout = null;
    target.main_headlight_btn = null;
    target.main_mode_btn = null;
    target.main_modes_text00 = null;
    target.main_modes_text = null;
    target.main_trip_per = null;
    target.main_odo_per = null;
    target.liner_headlight = null;
    target.liner_lock = null;
    target.main_lock_btn = null;
    target.lock_text = null;
    target.relate_google_map = null;
    target.relate_gao_de = null;
    target.location_btn = null;
    target.liner_mode = null;
    target.mapHideTouch = null;
    target.mapShowTouch = null;
    target.map_setting = null;
    target.relate_connected_layout = null;
    target.mapFlipper = null;
    target.layoutFlipper = null;
    target.test_222 = null;
    target.test_111 = null;

    // Each stored view is non-null here, because the constructor either assigned all thirteen or
    // threw before a binding object existed. Removing the listener drops the anonymous class that
    // holds the fragment.
    topBarSettingMainView.setOnClickListener(null);
    topBarSettingMainView = null;
    topBarSwitchMainView.setOnClickListener(null);
    topBarSwitchMainView = null;
    mainArrowDownBtnView.setOnClickListener(null);
    mainArrowDownBtnView = null;
    openLeftBtnView.setOnClickListener(null);
    openLeftBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    speakSearchBtnView.setOnClickListener(null);
    speakSearchBtnView = null;
    dashSpeakBtnView.setOnClickListener(null);
    dashSpeakBtnView = null;
    mainArrowUpBtnView.setOnClickListener(null);
    mainArrowUpBtnView = null;
    mainHeadlightBtnView.setOnClickListener(null);
    mainHeadlightBtnView = null;
    mainModeBtnView.setOnClickListener(null);
    mainModeBtnView = null;
    mainLockBtnView.setOnClickListener(null);
    mainLockBtnView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    mapSettingView.setOnClickListener(null);
    mapSettingView = null;
  }
}
