/*
 * Writes the JPEG bytes from takePicture to the file that createPhotoFile names, then shows the
 * file name and a thumbnail of the saved image. It restarts the preview on every path, so the
 * shutter comes back after each shot.
 */
package com.gartavo.fotoemlak;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureSavedCallback implements Camera.PictureCallback {
    final Fotoemlak activity;

    PictureSavedCallback(Fotoemlak activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        File pictureFile = Fotoemlak.createPhotoFile();

        // A null file means the photo folder could not be made; the shot is dropped, but the
        // preview still restarts.
        if (pictureFile == null) {
            Toast.makeText(activity.context, "Resim Kaydedilemedi.", Toast.LENGTH_LONG).show();
            activity.restartPreview();
            return;
        }

        // Recorded before the write; decodeFile below reads the image back from this path.
        activity.filePath = pictureFile.getAbsolutePath();

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Closing in finally releases the stream even when write throws; that IOException then
            // reaches the catch below.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }

            // Name and toast appear only after the write and close succeed; write errors get
            // their own toast.
            activity.filePathText.setText(pictureFile.getName());
            Toast.makeText(activity.context, pictureFile.getName() + " Resim Kaydedildi.", Toast.LENGTH_LONG).show();

            if (pictureFile.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(activity.filePath);
                ImageView view = activity.findViewById(R.id.imageView_onizleme);
                view.setImageBitmap(bmp);
            }

        } catch (IOException e) {
            Toast.makeText(activity.context, "Resim Kaydedilemedi.", Toast.LENGTH_LONG).show();
        }

        activity.restartPreview();
    }
}
