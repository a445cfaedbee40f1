/*
 * Feeds a ListView with ride records. Each row shows distance, duration and top and average speed,
 * and has a date header that appears only on the first ride of each date in list order. A tap
 * opens the ride's detail screen, with its values and GPS track packed into intent extras. Rows
 * are recycled through convertView, so getView sets every field and the click listener again on
 * each call.
 */
package com.zalmebex.xscooter.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.ui.ActivitiesToHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The rides list: one row per ride (distance, time, speeds), under a header with the ride's date
 * where the date changes. A tap opens the ride in ActivitiesToHistory.
 */
public class MyListViewAdapters extends BaseAdapter {
    private final Context context;
    private final List<ActivitiesInfo.ActivitiesBean> rides;

    public MyListViewAdapters(Context context, List<ActivitiesInfo.ActivitiesBean> rides) {
        this.context = context;
        this.rides = rides;
    }

    @Override
    public int getCount() {
        return rides.size();
    }

    @Override
    public ActivitiesInfo.ActivitiesBean getItem(int position) {
        return rides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    /** The date of the ride, its header. */
    private String date(int position) {
        // getTimeInterval holds seconds as a string; multiplying by 1000 gives the milliseconds
        // changeTimeToDate takes, so "1500" becomes 1500000. A non-numeric value throws
        // NumberFormatException.
        return ChangeToHour.changeTimeToDate(Long.parseLong(rides.get(position).getTimeInterval()) * 1000);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_activities, parent, false);
        // Distance and top speed must parse as numbers, while average speed may be null and then
        // shows as "-". For example, top 25.37 with no average gives "25.4 / - km/h".
        final ActivitiesInfo.ActivitiesBean ride = rides.get(position);
        TextView header = row.findViewById(R.id.item_activities_header);
        header.setText(date(position));
        // The header shows only when this ride's date differs from the previous row's, so rides of
        // one date are grouped only if the list is ordered by time. Position 0 always shows it,
        // which also keeps date(position - 1) from being asked for -1.
        header.setVisibility(position == 0 || !date(position).equals(date(position - 1)) ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.item_activities_distance)).setText(
                String.format("%.1f km", Double.parseDouble(ride.getDistance())));
        ((TextView) row.findViewById(R.id.item_activities_time)).setText(ChangeToHour.changeTomin(Integer.parseInt(ride.getTime())));
        ((TextView) row.findViewById(R.id.item_activities_speed)).setText(
                String.format("%.1f / %s km/h", Double.parseDouble(ride.getTopSpeed()), ride.getAvgSpeed() == null ? "-"
                        : String.format("%.1f", Double.parseDouble(ride.getAvgSpeed()))));
        // The listener captures this position's ride and is replaced on each getView, so a tap on
        // a recycled row acts on the ride it currently shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivitiesToHistory.class)
                        .putExtra(Constants.PREFERENCES_TIMEINTERVAL, ride.getTimeInterval())
                        .putExtra(Constants.PREFERENCES_DISTANCE, ride.getDistance())
                        .putExtra(Constants.PREFERENCES_TOP_SPEED, ride.getTopSpeed())
                        .putExtra(Constants.PREFERENCES_AVG_SPEED, ride.getAvgSpeed())
                        .putExtra(Constants.PREFERENCES_TIME, ride.getTime())
                        .putExtra(Constants.PREFERENCES_JSON_ARRAY, track(ride)));
            }
        });
        return row;
    }

    /** The track as [{"altitude","longitude","latitude"}]. */
    private static String track(ActivitiesInfo.ActivitiesBean ride) {
        JSONArray track = new JSONArray();
        // A ride without a location list yields the empty array "[]" rather than null.
        if (ride.getLocation() != null) {
            for (ActivitiesInfo.ActivitiesBean.LocationBean point : ride.getLocation()) {
                try {
                    track.put(new JSONObject().put("altitude", point.getAltitude())
                            .put("longitude", point.getLongitude()).put("latitude", point.getLatitude()));
                } catch (JSONException e) {
                    // Turns the checked JSONException into an unchecked one, so the click handler
                    // need not declare it.
                    throw new IllegalStateException(e);
                }
            }
        }
        return track.toString();
    }
}
