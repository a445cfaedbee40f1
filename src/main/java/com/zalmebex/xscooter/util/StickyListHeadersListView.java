/*
 * Extends ListView with a text header and footer that act as pull-to-refresh and load-more
 * controls. Touch handling measures the vertical distance between finger down and up. A long
 * enough pull at the top or bottom edge triggers refresh() or loadMore(), and the footer can also
 * be tapped. Each trigger sets a busy flag and calls the listener once; the caller must call
 * stopRefresh or stopLoadMore before that action can fire again. Scroll events are passed on to an
 * optional outside listener.
 */
package com.zalmebex.xscooter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The ride list: a ListView whose rows carry their date headers, with pull-to-refresh at the top
 * and load-more at the bottom (pulling up past the end, or tapping the footer).
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * In pixels, not dp: a finger travel of more than 100 px between down and up counts as a pull.
     */
    private static final float PULL_DISTANCE = 100;
    private final TextView refreshHeader;
    private final TextView loadMoreFooter;
    private OnScrollListener myScrollListener;
    private IXListViewListener listener;
    /**
     * Both enable flags start false, so both controls stay hidden until enabled; the busy flags
     * block repeat calls while an action is running.
     */
    private boolean pullRefreshEnabled, pullLoadEnabled, refreshing, loading;
    private String refreshTime = "";
    private float downY;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = label(context);
        loadMoreFooter = label(context);
        loadMoreFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // They are added as non-selectable list rows, so they count in getCount and
        // getFirstVisiblePosition; position 0 is the refresh header itself.
        addHeaderView(refreshHeader, null, false);
        addFooterView(loadMoreFooter, null, false);
        // Outside code gets scroll events through setMyScrollListener; calling setOnScrollListener
        // would replace this list as the listener and stop that forwarding.
        super.setOnScrollListener(this);
        showState();
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    private void showState() {
        refreshHeader.setVisibility(pullRefreshEnabled ? VISIBLE : GONE);
        // When not refreshing with refreshTime "12:30", this shows "Pull down to refresh (updated:
        // 12:30)", and an empty time drops the bracket. refreshTime must not be null, since
        // isEmpty is called on it.
        refreshHeader.setText(refreshing ? "Refreshing…" : "Pull down to refresh" + (refreshTime.isEmpty() ? "" : " (updated: " + refreshTime + ")"));
        loadMoreFooter.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
        loadMoreFooter.setText(loading ? "Loading…" : "Load more");
    }

    public void setMyScrollListener(OnScrollListener listener) {
        myScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        showState();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        showState();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        showState();
    }

    public void stopLoadMore() {
        loading = false;
        showState();
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showState();
    }

    private void refresh() {
        // Does nothing unless refresh is enabled, not already running and a listener is set, so a
        // pull made before setXListViewListener is lost.
        if (pullRefreshEnabled && !refreshing && listener != null) {
            refreshing = true;
            showState();
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (pullLoadEnabled && !loading && listener != null) {
            loading = true;
            showState();
            listener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Positive when the finger moved down. Example: down at y=50 and up at y=200 gives
                // 150, which is above 100, so with the header in view this refreshes.
                float pulled = event.getY() - downY;
                if (pulled > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
                    refresh();
                } else if (-pulled > PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
                break;
        }
        // The event is always handed on, so normal scrolling and taps still happen alongside the
        // pull check.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (myScrollListener != null) myScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (myScrollListener != null) myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
