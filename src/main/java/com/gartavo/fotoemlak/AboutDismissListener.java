/*
 * Handles the about dialog's positive button by dismissing the dialog it was pressed in, whatever
 * button id arrives.
 */
package com.gartavo.fotoemlak;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
    final AboutClickListener aboutListener;

    AboutDismissListener(AboutClickListener aboutListener) {
        this.aboutListener = aboutListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        dialogInterface.dismiss();
    }
}
