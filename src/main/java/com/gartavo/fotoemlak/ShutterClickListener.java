/*
 * Takes one photo per tap. It tags the camera parameters with the latest GPS fix when there is
 * one, disables the shutter, and hands the JPEG to the activity's picture callback.
 */
package com.gartavo.fotoemlak;

import android.hardware.Camera;
import android.view.View;

class ShutterClickListener implements View.OnClickListener {
    final Fotoemlak activity;

    ShutterClickListener(Fotoemlak activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Camera.Parameters parameters = activity.camera.getParameters();

        // Old tags are cleared first, so a shot taken without a fix carries no GPS data from an
        // earlier shot.
        parameters.removeGpsData();

        if (Fotoemlak.location != null) {
            parameters.setGpsLatitude(Fotoemlak.location.getLatitude());
            parameters.setGpsLongitude(Fotoemlak.location.getLongitude());
            parameters.setGpsAltitude(Fotoemlak.location.getAltitude());
            parameters.setGpsProcessingMethod(Fotoemlak.location.getProvider());
            parameters.setGpsTimestamp(Fotoemlak.location.getTime());
        }

        activity.camera.setParameters(parameters);
        // A second takePicture before restartPreview would throw, so the shutter waits for it.
        view.setEnabled(false);
        activity.camera.takePicture(null, null, activity.pictureCallback);
    }
}
