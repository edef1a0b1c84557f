package com.gartavo.fotoemlak;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Negative button of the about dialog; opens the page the about text names in the browser.
 */
class OtherWorksClickListener implements DialogInterface.OnClickListener {
    final AboutClickListener aboutListener;

    OtherWorksClickListener(AboutClickListener aboutListener) {
        this.aboutListener = aboutListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.yazilimci.example"));
        aboutListener.activity.startActivity(intent);
    }
}
