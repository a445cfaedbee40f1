/*
 * Looks up places for the text typed into the search box and lists them; tapping one hands it back
 * to the dashboard and closes the screen. Each text change with non-blank content starts an
 * asynchronous geocode query. onGeocodeSearched takes a result only if it succeeded and its query
 * name still equals the current trimmed text, then refills two parallel lists and refreshes the
 * adapter. A tap reads both lists at the same index and writes the pick into static fields of
 * GaoDeMainFragment and NewMainActivity before finishing.
 */
package com.zalmebex.xscooter.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.bean.MapSearchResultItem;
import com.zalmebex.xscooter.util.SystemUtility;

import java.util.ArrayList;
import java.util.List;

/** Place search for the dashboard's route: the places found for the typed text; a pick becomes the destination. */
public class MapSearchActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * items and points are parallel: index i of each describes the same geocode address, because
     * onGeocodeSearched clears both together and adds to both in one loop; the item click relies
     * on this.
     */
    private final List<MapSearchResultItem> items = new ArrayList<>();
    private final List<LatLonPoint> points = new ArrayList<>();
    private GeocodeSearch geocodeSearch;
    private EditText searchEdit;
    /**
     * Created with the activity instance, so the ListView attached in onCreate always reads the
     * current contents of items.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MapSearchResultItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView passes one and inflates item_map_search
            // only otherwise; both text views are reset each time so no text from a previous
            // position stays on a reused row.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_search, parent, false);
            ((TextView) row.findViewById(R.id.search_item_title)).setText(items.get(position).getAddress_title());
            ((TextView) row.findViewById(R.id.search_item_detail)).setText(items.get(position).getAddress_detail());
            return row;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_map_search);
        // The GeocodeSearch constructor declares AMapException; rethrowing it unchecked ends
        // onCreate there, so geocodeSearch is never left null for the text watcher.
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        findViewById(R.id.map_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.map_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the pick back through static fields: the point goes to
                // GaoDeMainFragment.mEndPoint and the title and place id to NewMainActivity, then
                // the screen closes.
                GaoDeMainFragment.mEndPoint = points.get(position);
                NewMainActivity.search_result_address = items.get(position).getAddress_title();
                NewMainActivity.search_result_id = items.get(position).getPlace_id();
                finish();
            }
        });
        searchEdit = findViewById(R.id.map_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Blank or whitespace-only text starts no query, so the list keeps showing the
                // last accepted results.
                if (!TextUtils.isEmpty(text)) {
                    geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(text, ""));
                }
            }
        });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
        // Trimmed the same way as the query text, so "park " and "park" compare equal.
        String typed = searchEdit.getText().toString().trim();
        // Drops failed lookups and stale ones: if "pa" and then "par" are typed, the answer for
        // "pa" may arrive after the box reads "par"; its location name no longer matches and it is
        // ignored, so older results never overwrite newer ones.
        if (code != AMapException.CODE_AMAP_SUCCESS || !typed.equals(result.getGeocodeQuery().getLocationName())) {
            return;
        }
        // Both lists are cleared before refilling; a successful result with no addresses therefore
        // leaves the list empty.
        items.clear();
        points.clear();
        for (GeocodeAddress address : result.getGeocodeAddressList()) {
            LatLonPoint point = address.getLatLonPoint();
            // The coordinates, joined by a comma, are passed to MapSearchResultItem as two of its
            // values, and the trimmed query text as the last.
            String position = point.getLatitude() + "," + point.getLongitude();
            items.add(new MapSearchResultItem(address.getFormatAddress(), position, position, typed));
            points.add(point);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only forward geocoding is requested here, so reverse-geocode results need no handling.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
    }
}
