/*
 * Shows the shared BleDevicesAdapter of LFBluetootService in a list and scans only while the
 * screen is in the foreground. Tapping a row asks the service to connect to that device's address.
 */
package com.zalmebex.xscooter.bluetooth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmebex.xscooter.R;
import com.zalmebex.xscooter.util.SystemUtility;

/** Scans for scooters while open and connects to the one tapped. */
public class DiscoverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_discover);
        findViewById(R.id.discover_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.discover_list);
        final LFBluetootService service = LFBluetootService.getInstent();
        // With no service instance, the list stays empty and gets no click handler. onResume and
        // onPause check again, so a service that appears later still scans.
        if (service == null) {
            return;
        }
        list.setAdapter(service.getBleDevicesAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's list at tap time, so the position matches the row
                // the user sees.
                service.connect(service.getBleDevicesAdapter().getItem(position).getAddress());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts on every resume and stops on every pause, so leaving the screen ends the
        // scan.
        if (LFBluetootService.getInstent() != null) {
            LFBluetootService.getInstent().startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LFBluetootService.getInstent() != null) {
            LFBluetootService.getInstent().stopScan();
        }
    }
}
