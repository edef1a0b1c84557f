package com.gartavo.fotoemlak;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FotoemlakTest {

    ActivityController<Fotoemlak> controller;

    /** Launches Fotoemlak and plays the device's part for the preview surface. */
    Fotoemlak start() {
        controller = Robolectric.buildActivity(Fotoemlak.class).setup();
        Fotoemlak activity = controller.get();
        for (SurfaceHolder.Callback callback : surfaceCallbacks(activity)) {
            callback.surfaceCreated(activity.previewHolder);
            callback.surfaceChanged(activity.previewHolder, 0, 480, 640);
        }
        shadowOf(activity).getNextStartedActivity(); // the permission request
        return activity;
    }

    static Set<SurfaceHolder.Callback> surfaceCallbacks(Fotoemlak activity) {
        return shadowOf(activity.preview).getFakeSurfaceHolder().getCallbacks();
    }

    @Test
    public void startLoadsAddressAndOpensCamera() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("info_ada", "101").commit();
        Fotoemlak activity = start();

        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("101", Fotoemlak.block);
        assertEquals("KULLANICI ADI", Fotoemlak.userName);
        assertEquals(R.drawable.gps_on, shadowOf(activity.gpsStatusImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, shadowOf(Fotoemlak.locationManager).getLocationUpdateListeners().size());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals("800x600", activity.resolutionText.getText().toString());
    }
}
