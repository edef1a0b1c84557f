/*
 * Shows a cancellable, light-themed dialog with the app title, icon and credit text each time the
 * view is tapped. Its positive button goes to AboutDismissListener and its negative button to
 * OtherWorksClickListener, both built with this listener.
 */
package com.gartavo.fotoemlak;

import android.app.AlertDialog;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final Fotoemlak activity;

    AboutClickListener(Fotoemlak activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A fresh builder and dialog are made on every click, so nothing carries over between
        // taps.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.herif);
        builder.setTitle("FOTO EMLAK");
        builder.setMessage("Deniz Yılmaz tarafından yazılmıştır.\nDiğer çalışmalarını www.yazilimci.example sayfasında inceleyebilirsiniz.");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Tamam", new AboutDismissListener(this));
        builder.setNegativeButton("Başka Neler Yazmış Gör", new OtherWorksClickListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }
}
