package com.gartavo.fotoemlak;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Opens the last saved photo in the gallery; before the first shot there is nothing to open.
 */
class PreviewImageClickListener implements View.OnClickListener {
    final Fotoemlak activity;

    PreviewImageClickListener(Fotoemlak activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.filePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(activity.filePath)), "image/*");
        activity.startActivity(intent);
    }
}
