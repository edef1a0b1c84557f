/*
 * Opens the system location-source settings screen when the GPS status icon is tapped, so the user
 * can switch GPS on or off.
 */
package com.gartavo.fotoemlak;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class GpsSettingsClickListener implements View.OnClickListener {
    final Fotoemlak activity;

    GpsSettingsClickListener(Fotoemlak activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
