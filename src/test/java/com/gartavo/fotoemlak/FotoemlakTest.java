/*
 * Robolectric tests that drive the Fotoemlak activity through permission grants, preview surfaces,
 * shutter clicks, dialogs, location fixes, rotation and surface teardown, then check its static
 * and instance fields, preferences, toasts and started intents. start and allow come first in
 * every test except the launch test: they answer the permission request and fire the surface
 * callbacks, and only then do the camera and location listener appear. Tests share state through
 * Fotoemlak's static fields and GeocodingService.addresses. Each photo is deleted as soon as it is
 * taken, so that removePhotoFolder can delete the folder.
 */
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FotoemlakTest {

    /**
     * Kept so tests can drive the lifecycle later, as in configurationChange or pause, stop and
     * destroy.
     */
    ActivityController<Fotoemlak> controller;

    /** Launches Fotoemlak and plays the user's part for its permission request. */
    Fotoemlak start() {
        // setup runs the launch lifecycle through resume, and during it the activity asks for its
        // permissions.
        controller = Robolectric.buildActivity(Fotoemlak.class).setup();
        return allow(controller.get());
    }

    /** Grants the requested permissions and plays the device's part for the preview surface. */
    static Fotoemlak allow(Fotoemlak activity) {
        // Takes the names from the activity's most recent permission request, so allow only makes
        // sense after a launch.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granting at application level makes later permission checks by the activity succeed, not
        // just the callback below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        activity.onRequestPermissionsResult(1, permissions, new int[permissions.length]);
        createSurface(activity);
        // Clears the queued permission request intent, so later getNextStartedActivity calls see
        // only intents from clicks.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        return activity;
    }

    /** The device makes a surface only for a shown preview. */
    static void createSurface(Fotoemlak activity) {
        // A hidden preview gets no callbacks, the same as on a device.
        if (activity.preview.getVisibility() == View.VISIBLE) {
            for (SurfaceHolder.Callback callback : surfaceCallbacks(activity)) {
                callback.surfaceCreated(activity.previewHolder);
                callback.surfaceChanged(activity.previewHolder, 0, 480, 640);
            }
        }
    }

    static Set<SurfaceHolder.Callback> surfaceCallbacks(Fotoemlak activity) {
        // The fake holder collects each callback the activity registers, and firing them by hand
        // is how these tests create or destroy the surface.
        return shadowOf(activity.preview).getFakeSurfaceHolder().getCallbacks();
    }

    static void idle() {
        // Runs tasks posted to the main looper, such as location deliveries and dialog button
        // handling; assertions made before this would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File takePhoto(Fotoemlak activity) {
        activity.captureButton.performClick();
        // filePath is already set when performClick returns, so the capture runs synchronously
        // under Robolectric.
        File photo = new File(activity.filePath);
        // Deleting proves the file was written and leaves the folder empty.
        assertTrue(photo.delete());
        return photo;
    }

    @After
    public void removePhotoFolder() {
        // File.delete removes only an empty directory, which is why takePhoto deletes every photo
        // it makes.
        new File("/sdcard/FOTO EMLAK").delete();
    }

    @Test
    public void startLoadsAddressAndOpensCamera() {
        // Stored before launch so the activity reads block "101" while starting, and commit writes
        // it synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("info_ada", "101").commit();
        controller = Robolectric.buildActivity(Fotoemlak.class).setup();
        Fotoemlak activity = controller.get();
        // The surface alone, before any grant, must neither open the camera nor register a
        // location listener.
        createSurface(activity);
        assertNull(activity.camera);
        assertTrue(shadowOf(Fotoemlak.locationManager).getLocationUpdateListeners().isEmpty());
        allow(activity);

        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("101", Fotoemlak.block);
        // With no stored user name, the default "KULLANICI ADI" is used.
        assertEquals("KULLANICI ADI", Fotoemlak.userName);
        assertEquals(R.drawable.gps_on, shadowOf(activity.gpsStatusImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, shadowOf(Fotoemlak.locationManager).getLocationUpdateListeners().size());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals("800x600", activity.resolutionText.getText().toString());
    }

    @Test
    public void permissionResultWarnsOnlyWhenRefused() {
        Fotoemlak activity = start();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1, permissions, new int[5]);
        assertNull(ShadowToast.getLatestToast());
        // A single -1 (PERMISSION_DENIED) among the results is enough for the warning.
        activity.onRequestPermissionsResult(1, permissions, new int[] {-1, 0, 0, 0, 0});
        assertEquals("Gerekli izinler verilmedi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shutterSavesNamedPhotoWithAndWithoutFix() {
        Fotoemlak activity = start();
        assertNull(activity.previewImage.getDrawable());
        File photo = takePhoto(activity);
        // With no fix, the name joins district, neighborhood, block, parcel, the ENLEM and BOYLAM
        // placeholders and the user name, plus an 8-digit date and a 6-digit time.
        assertTrue(photo.getName().matches("İLÇE_MAHALLE_ADA_PARSEL_ENLEM_BOYLAM_KULLANICI ADI_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("/sdcard/FOTO EMLAK", photo.getParent());
        // Without a fix, no GPS parameter is set on the camera.
        assertNull(activity.camera.getParameters().get("gps-latitude"));
        assertEquals(photo.getName(), activity.filePathText.getText().toString());
        assertEquals(photo.getName() + " Resim Kaydedildi.", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.previewImage.getDrawable());
        assertTrue(shadowOf(activity.camera).isPreviewing());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(32.8);
        // The fix reaches the listener through the main looper, so the idle call must come before
        // the next shot.
        shadowOf(Fotoemlak.locationManager).simulateLocation(fix);
        idle();
        photo = takePhoto(activity);
        // With the fix 39.9, 32.8, the coordinates replace the placeholders, and the latitude also
        // goes into the camera's gps-latitude parameter.
        assertTrue(photo.getName().startsWith("İLÇE_MAHALLE_ADA_PARSEL_39.9_32.8_KULLANICI ADI_"));
        assertEquals("39.9", activity.camera.getParameters().get("gps-latitude"));
    }

    @Test
    public void addressDialogSavesOnTamamAndKeepsOnIptal() {
        Fotoemlak activity = start();
        activity.infoImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(2)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", Fotoemlak.block);
        assertEquals("", Fotoemlak.preferences.getString("info_ada", null));
        assertEquals("MAHALLE", Fotoemlak.preferences.getString("info_mahalle", null));
        // The empty block leaves two adjacent underscores in the name; createPhotoFile is static
        // and reads the static fields.
        assertTrue(Fotoemlak.createPhotoFile().getName().startsWith("İLÇE_MAHALLE__PARSEL_"));

        activity.infoImage.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText("KEÇİÖREN");
        // The negative button throws the edit away: the district field and its stored preference
        // both stay "İLÇE".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("İLÇE", Fotoemlak.district);
        assertEquals("İLÇE", Fotoemlak.preferences.getString("info_ilce", null));
    }

    @Test
    public void aboutDialogClosesOnTamamAndOpensWebPage() {
        Fotoemlak activity = start();
        activity.aboutImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button only dismisses the dialog and starts no activity.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.aboutImage.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.yazilimci.example", intent.getDataString());
    }

    @Test
    public void thumbnailOpensLastPhotoOnlyAfterAShot() {
        Fotoemlak activity = start();
        activity.previewImage.performClick();
        // filePath is still null before a shot, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        File photo = takePhoto(activity);
        activity.previewImage.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The photo file itself was already deleted, and only its path is compared.
        assertEquals(Uri.fromFile(photo), intent.getData());
        assertEquals("image/*", intent.getType());
    }

    @Test
    public void zoomBarZoomsOnlyWhenSupported() {
        Fotoemlak activity = start();
        SeekBar.OnSeekBarChangeListener zoom = shadowOf(Fotoemlak.zoomBar).getOnSeekBarChangeListener();
        Camera.Parameters parameters = activity.camera.getParameters();
        // The parameters don't report zoom support yet, so progress 3 leaves zoom at 0.
        zoom.onProgressChanged(Fotoemlak.zoomBar, 3, true);
        assertEquals(0, parameters.getZoom());

        // Without the DeviceCamera shadow, this object is the one the activity later reads, so
        // setting the flags here enables zoom.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 10);
        zoom.onProgressChanged(Fotoemlak.zoomBar, 3, true);
        assertEquals(3, activity.camera.getParameters().getZoom());
    }

    @Test
    public void gpsIconOpensLocationSettings() {
        Fotoemlak activity = start();
        activity.gpsStatusImage.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The device's geocoding service, answering with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        /**
         * Static so a test can set the answer before a fix arrives, and it keeps that value for
         * later tests.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns whatever list the test set.
            return addresses;
        }
    }

    @Test
    @Config(shadows = GeocodingService.class)
    public void locationUpdatesShowAddressAndFollowProvider() {
        Fotoemlak activity = start();
        Address address = new Address(new java.util.Locale("tr"));
        address.setAdminArea("ANKARA");
        address.setSubAdminArea("ÇANKAYA");
        address.setSubLocality("KIZILAY");
        address.setAddressLine(0, "Atatürk Bulvarı");
        GeocodingService.addresses = List.of(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        ShadowLocationManager gps = shadowOf(Fotoemlak.locationManager);

        // With the checkbox unchecked, the fix shows the checkbox and the address lines but leaves
        // the district as "İLÇE".
        gps.simulateLocation(fix);
        idle();
        assertEquals(39.9, Fotoemlak.location.getLatitude(), 0);
        assertEquals(View.VISIBLE, Fotoemlak.gpsLocationCheckBox.getVisibility());
        assertEquals(View.VISIBLE, activity.coordinatesText.getVisibility());
        assertTrue(activity.coordinatesText.getText().toString().endsWith("ANKARA\nÇANKAYA\nKIZILAY\nAtatürk Bulvarı"));
        assertEquals("İLÇE", Fotoemlak.district);

        // Once checked, the next fix copies subAdminArea and subLocality into district and
        // neighborhood.
        Fotoemlak.gpsLocationCheckBox.setChecked(true);
        gps.simulateLocation(fix);
        idle();
        assertEquals("ÇANKAYA", Fotoemlak.district);
        assertEquals("KIZILAY", Fotoemlak.neighborhood);

        // Turning the provider off warns and changes the text and icon, but keeps the last fix.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertEquals("GPS Kapalı", ShadowToast.getTextOfLatestToast());
        assertEquals("GPS Kapandı.", activity.coordinatesText.getText().toString());
        assertEquals(R.drawable.gps_off, shadowOf(activity.gpsStatusImage.getDrawable()).getCreatedFromResId());
        assertNotNull(Fotoemlak.location);

        // Turning it back on clears the fix, so photos wait for a fresh one.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        assertEquals("GPS Açık", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.gps_on, shadowOf(activity.gpsStatusImage.getDrawable()).getCreatedFromResId());
        assertNull(Fotoemlak.location);

        // Tearing down the activity must unregister its location listener.
        controller.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    /** The device's camera: getParameters hands out a copy, so only setParameters changes it. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @Implementation
        protected Camera.Parameters getParameters() {
            // Camera.Parameters has no public constructor, so reflection builds one with a null
            // camera. unflatten then copies the shadow's values into it, and edits to the copy
            // only reach the camera through setParameters.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, null));
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void rotationTurnsPreviewDisplayAndPhotos() {
        Fotoemlak activity = start();
        // In portrait the photo rotation starts at 90.
        assertEquals(90, activity.camera.getParameters().getInt("rotation"));
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(configuration);
        // The same instance proves the activity handles the configuration change itself instead of
        // being recreated.
        assertSame(activity, controller.get());
        // In landscape both the preview display orientation and the photo rotation become 0, and
        // returning to portrait restores 90.
        assertEquals(0, shadowOf(activity.camera).getDisplayOrientation());
        assertEquals(0, activity.camera.getParameters().getInt("rotation"));

        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(configuration);
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());
        assertEquals(90, activity.camera.getParameters().getInt("rotation"));
    }

    @Test
    public void surfaceDestroyedReleasesCamera() {
        Fotoemlak activity = start();
        Camera camera = activity.camera;
        for (SurfaceHolder.Callback callback : surfaceCallbacks(activity)) {
            // Destroying the surface must stop the preview and release the camera.
            callback.surfaceDestroyed(activity.previewHolder);
        }
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
    }
}
