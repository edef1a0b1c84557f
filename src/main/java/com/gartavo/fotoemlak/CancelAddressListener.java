/*
 * Handles the address dialog's negative button: every address value stays as it was, and the
 * dialog closes on its own.
 */
package com.gartavo.fotoemlak;

import android.content.DialogInterface;

class CancelAddressListener implements DialogInterface.OnClickListener {
    final AddressInfoClickListener addressDialog;

    CancelAddressListener(AddressInfoClickListener addressDialog) {
        this.addressDialog = addressDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        // Nothing to do now
    }
}
