/*
 * Wires the views of a GaoDeMainFragment layout to the fragment's fields and click handler through
 * ButterKnife helpers, and later undoes that wiring. The constructor looks up each view by
 * resource id inside source, checks its type and stores it in a field of target. For thirteen of
 * those views it also attaches a debounced click listener that forwards to target.onViewClicked,
 * and keeps the view in a private field. unbind must be called once, after the views are no longer
 * needed: it nulls every field it set on the fragment and detaches each listener it attached. The
 * fragment's onViewClicked receives all thirteen kinds of click, so it must tell them apart by the
 * clicked view.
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
 * Implements ButterKnife's Unbinder so the caller can hold this object and call unbind from the
 * fragment's teardown.
 */
public class GaoDeMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private GaoDeMainFragment target;

  /**
   * Views that got a click listener, kept only so unbind can detach it; the fragment's fields are
   * nulled separately, so these extra references are needed for that step.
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
   * Binds every view at once; source must contain every id below, since each lookup is required: a
   * missing id or a view of another class throws and leaves target partly bound.
   */
  public GaoDeMainFragment_ViewBinding(final GaoDeMainFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while it is cast, stored for unbind
    // and given its listener.
    View view;
    // The description string only feeds the error message thrown when the id is missing, naming
    // both the field and the handler that depended on it.
    view = Utils.findRequiredView(source, R.id.top_bar_setting_main, "field 'topBarSettingMain' and method 'onViewClicked'");
    target.topBarSettingMain = Utils.castView(view, R.id.top_bar_setting_main, "field 'topBarSettingMain'", ImageButton.class);
    topBarSettingMainView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being processed, so a fast double tap reaches doClick once; target here is the final
    // constructor parameter, captured by the anonymous class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to the same handler, passing the view itself, so the
        // handler must branch on its id; adding a clickable view here means handling its id there
        // too.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_switch_main, "field 'topBarSwitchMain' and method 'onViewClicked'");
    target.topBarSwitchMain = Utils.castView(view, R.id.top_bar_switch_main, "field 'topBarSwitchMain'", ImageButton.class);
    topBarSwitchMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and type check
    // in one call and keeps no reference here, so unbind only nulls the fragment field.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_arrow_down_btn, "field 'mainArrowDownBtn' and method 'onViewClicked'");
    target.mainArrowDownBtn = Utils.castView(view, R.id.main_arrow_down_btn, "field 'mainArrowDownBtn'", RelativeLayout.class);
    mainArrowDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mainSpeed = Utils.findRequiredViewAsType(source, R.id.main_speed, "field 'mainSpeed'", TextView.class);
    target.mainSpeedPer = Utils.findRequiredViewAsType(source, R.id.main_speed_per, "field 'mainSpeedPer'", TextView.class);
    // The layout element must be a RoundProgressBar or a subclass of it, otherwise the type check
    // throws.
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.mainTrip = Utils.findRequiredViewAsType(source, R.id.main_trip, "field 'mainTrip'", TextView.class);
    target.mainOdo = Utils.findRequiredViewAsType(source, R.id.main_odo, "field 'mainOdo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_left_btn, "field 'openLeftBtn' and method 'onViewClicked'");
    target.openLeftBtn = Utils.castView(view, R.id.open_left_btn, "field 'openLeftBtn'", ImageView.class);
    openLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    // search_btn is checked as a TextView, so any TextView subclass in the layout passes the
    // check.
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.speak_search_btn, "field 'speakSearchBtn' and method 'onViewClicked'");
    target.speakSearchBtn = Utils.castView(view, R.id.speak_search_btn, "field 'speakSearchBtn'", ImageView.class);
    speakSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dashboardSearchBar = Utils.findRequiredViewAsType(source, R.id.dashboard_search_bar, "field 'dashboardSearchBar'", LinearLayout.class);
    target.mapRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.map_roundProgressBar, "field 'mapRoundProgressBar'", NavigationRoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.dash_speak_btn, "field 'dashSpeakBtn' and method 'onViewClicked'");
    target.dashSpeakBtn = Utils.castView(view, R.id.dash_speak_btn, "field 'dashSpeakBtn'", ImageView.class);
    dashSpeakBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.frameLayoutDash = Utils.findRequiredViewAsType(source, R.id.frame_layout_dash, "field 'frameLayoutDash'", FrameLayout.class);
    target.mapFramelayout = Utils.findRequiredViewAsType(source, R.id.map_framelayout, "field 'mapFramelayout'", FrameLayout.class);
    // The fragment fields from here on use snake case while the kept listener views use camel
    // case, such as mainHeadlightBtnView; both names must stay in step with unbind.
    view = Utils.findRequiredView(source, R.id.main_headlight_btn, "field 'main_headlight_btn' and method 'onViewClicked'");
    target.main_headlight_btn = Utils.castView(view, R.id.main_headlight_btn, "field 'main_headlight_btn'", ImageView.class);
    mainHeadlightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mode_btn, "field 'main_mode_btn' and method 'onViewClicked'");
    target.main_mode_btn = Utils.castView(view, R.id.main_mode_btn, "field 'main_mode_btn'", ImageView.class);
    mainModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.main_modes_text00 = Utils.findRequiredViewAsType(source, R.id.main_modes_text00, "field 'main_modes_text00'", TextView.class);
    target.main_modes_text = Utils.findRequiredViewAsType(source, R.id.main_modes_text, "field 'main_modes_text'", TextView.class);
    target.main_trip_per = Utils.findRequiredViewAsType(source, R.id.main_trip_per, "field 'main_trip_per'", TextView.class);
    target.main_odo_per = Utils.findRequiredViewAsType(source, R.id.main_odo_per, "field 'main_odo_per'", TextView.class);
    target.liner_headlight = Utils.findRequiredViewAsType(source, R.id.liner_headlight, "field 'liner_headlight'", LinearLayout.class);
    target.liner_lock = Utils.findRequiredViewAsType(source, R.id.liner_lock, "field 'liner_lock'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_lock_btn, "field 'main_lock_btn' and method 'onViewClicked'");
    target.main_lock_btn = Utils.castView(view, R.id.main_lock_btn, "field 'main_lock_btn'", ImageView.class);
    mainLockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lock_text = Utils.findRequiredViewAsType(source, R.id.lock_text, "field 'lock_text'", TextView.class);
    target.relate_google_map = Utils.findRequiredViewAsType(source, R.id.relate_google_map, "field 'relate_google_map'", RelativeLayout.class);
    target.relate_gao_de = Utils.findRequiredViewAsType(source, R.id.relate_gao_de, "field 'relate_gao_de'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'location_btn' and method 'onViewClicked'");
    target.location_btn = Utils.castView(view, R.id.location_btn, "field 'location_btn'", ImageView.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.liner_mode = Utils.findRequiredViewAsType(source, R.id.liner_mode, "field 'liner_mode'", LinearLayout.class);
    target.mapHideTouch = Utils.findRequiredViewAsType(source, R.id.map_hide_touch, "field 'mapHideTouch'", ImageView.class);
    target.mapShowTouch = Utils.findRequiredViewAsType(source, R.id.map_show_touch, "field 'mapShowTouch'", ImageView.class);
    target.relate_connected_layout = Utils.findRequiredViewAsType(source, R.id.relate_connected_layout, "field 'relate_connected_layout'", RelativeLayout.class);
    // mapFlipper is typed as ViewFlipper while layoutFlipper, despite its name, is a FrameLayout;
    // the type checks follow the layout's classes, not the names.
    target.mapFlipper = Utils.findRequiredViewAsType(source, R.id.map_flipper, "field 'mapFlipper'", ViewFlipper.class);
    target.layoutFlipper = Utils.findRequiredViewAsType(source, R.id.layout_flipper, "field 'layoutFlipper'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.map_setting, "field 'map_setting' and method 'onViewClicked'");
    target.map_setting = Utils.castView(view, R.id.map_setting, "field 'map_setting'", ImageView.class);
    mapSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // test_222 and test_111 are bound like any other required view, so the layout must contain
    // both ids or binding fails.
    target.test_222 = Utils.findRequiredViewAsType(source, R.id.test_222, "field 'test_222'", TextView.class);
    target.test_111 = Utils.findRequiredViewAsType(source, R.id.test_111, "field 'test_111'", TextView.class);
  }

  /**
   * Must run once per binding; after it, the fragment's view fields are null and any use of them
   * throws NullPointerException.
   */
  @Override
  public void unbind() {
    GaoDeMainFragment target = this.target;
    // A second call finds target already null and throws, which catches double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object stops referencing the fragment before the fields are emptied.
    this.target = null;

    // Nulling every field lets the old views be collected while the fragment object lives on; this
    // list must match the constructor's assignments one for one.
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
    target.relate_connected_layout = null;
    target.mapFlipper = null;
    target.layoutFlipper = null;
    target.map_setting = null;
    target.test_222 = null;
    target.test_111 = null;

    // Each listener is an anonymous class holding target, so leaving it on a view would keep the
    // fragment reachable from that view; each of these fields is non-null here because the
    // constructor set all thirteen.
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
