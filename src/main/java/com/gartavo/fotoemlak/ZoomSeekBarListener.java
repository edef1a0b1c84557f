package com.gartavo.fotoemlak;

import android.hardware.Camera;
import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Fotoemlak activity;

    ZoomSeekBarListener(Fotoemlak activity) {
        this.activity = activity;
    }

    /**
     * Progress runs from 0 to the maximum zoom set on the bar in surfaceCreated; nothing changes
     * on cameras without zoom support or while no camera is open.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.camera != null && activity.camera.getParameters().isZoomSupported()) {
            Camera.Parameters params = activity.camera.getParameters();
            params.setZoom(progress);
            activity.camera.setParameters(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
