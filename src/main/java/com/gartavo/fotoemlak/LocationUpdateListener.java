/*
 * Receives each GPS fix and stores it as Fotoemlak's static location. It shows the fix's details
 * together with a reverse-geocoded address. The address comes from the last known location of the
 * first provider that geocodes, which need not be the new fix. When the GPS box is ticked, the
 * geocoded province, district and neighborhood overwrite the statics used in file names.
 */
package com.gartavo.fotoemlak;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

class LocationUpdateListener implements LocationListener {
    final Fotoemlak activity;

    LocationUpdateListener(Fotoemlak activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location newLocation) {

        // Stored first, so createPhotoFile and ShutterClickListener use the newest fix even if
        // geocoding fails.
        Fotoemlak.location = newLocation;

        // Accuracy and speed are cast to int, which drops the fraction: 7.8 m shows as 7 mt.
        String coordinates = "\n" +
                "Kaynak = " + Fotoemlak.location.getProvider() + "\n" +
                "Enlem = " + Fotoemlak.location.getLatitude() + "\n" +
                "Boylam = " + Fotoemlak.location.getLongitude() + "\n" +
                "Yükseklik = " + Fotoemlak.location.getAltitude() + "\n" +
                "Doğruluk = " + (int) Fotoemlak.location.getAccuracy() + " mt.\n" +
                "Hız = " + (int) Fotoemlak.location.getSpeed();

        List<Address> addresses;
        String address = "";
        Geocoder geocoder = new Geocoder(activity.getApplicationContext());

        // Providers are tried in the order getAllProviders returns. Any provider with no last
        // known location is skipped, and the loop stops at the first one that yields an address.
        List<String> providers = Fotoemlak.locationManager.getAllProviders();
        for (String provider : providers) {
            Location location = Fotoemlak.locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            } else {
                try {
                    // Asks for at most one address. An IOException, such as one caused by no
                    // network, is printed and the loop moves on to the next provider.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {

                        address = addresses.get(0).getAdminArea() + "\n" +
                                addresses.get(0).getSubAdminArea() + "\n" +
                                addresses.get(0).getSubLocality() + "\n" +
                                addresses.get(0).getAddressLine(0);

                        // The checkbox and the coordinates text become visible only once an
                        // address is found, and nothing here hides them again.
                        if (Fotoemlak.gpsLocationCheckBox.getVisibility() == CheckBox.INVISIBLE) {
                            Fotoemlak.gpsLocationCheckBox.setVisibility(CheckBox.VISIBLE);
                        }

                        if (activity.coordinatesText.getVisibility() == CheckBox.INVISIBLE) {
                            activity.coordinatesText.setVisibility(CheckBox.VISIBLE);
                        }

                        // Block, parcel and user name are never changed by geocoding.
                        if (Fotoemlak.gpsLocationCheckBox.isChecked() == true) {
                            Fotoemlak.province = addresses.get(0).getAdminArea();
                            Fotoemlak.district = addresses.get(0).getSubAdminArea();
                            Fotoemlak.neighborhood = addresses.get(0).getSubLocality();
                        }

                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Written even when no address was found; then only the coordinates show.
        activity.coordinatesText.setText(coordinates + '\n' + address);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(activity.getApplicationContext(), "GPS Kapalı", Toast.LENGTH_SHORT).show();
        activity.coordinatesText.setText("GPS Kapandı.");
        activity.gpsStatusImage.setImageResource(R.drawable.gps_off);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(activity.getApplicationContext(), "GPS Açık", Toast.LENGTH_SHORT).show();
        activity.coordinatesText.setText("GPS Açıldı.");
        activity.gpsStatusImage.setImageResource(R.drawable.gps_on);
        // Clearing the fix makes new file names use placeholder coordinates until a fresh fix
        // arrives.
        Fotoemlak.location = null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
