/*
 * Copies the five dialog fields into Fotoemlak's statics, which the next photo file name uses. It
 * also saves them under the preference keys that onCreate reads back on the next start.
 */
package com.gartavo.fotoemlak;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class SaveAddressListener implements DialogInterface.OnClickListener {
    final AddressInfoClickListener addressDialog;

    private final EditText ilceText;
    private final EditText mahalleText;
    private final EditText adaText;
    private final EditText parselText;
    private final EditText userNameText;

    SaveAddressListener(AddressInfoClickListener addressDialog, EditText ilceText, EditText mahalleText, EditText adaText, EditText parselText, EditText userNameText) {
        this.addressDialog = addressDialog;
        this.ilceText = ilceText;
        this.mahalleText = mahalleText;
        this.adaText = adaText;
        this.parselText = parselText;
        this.userNameText = userNameText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        // An empty field is stored as an empty string. For example, an empty district makes the
        // name start with _MAHALLE.
        Fotoemlak.district = ilceText.getText().toString();
        Fotoemlak.neighborhood = mahalleText.getText().toString();
        Fotoemlak.block = adaText.getText().toString();
        Fotoemlak.parcel = parselText.getText().toString();
        Fotoemlak.userName = userNameText.getText().toString();

        SharedPreferences.Editor editor = Fotoemlak.preferences.edit();

        editor.putString("info_ilce", ilceText.getText().toString());
        editor.putString("info_mahalle", mahalleText.getText().toString());
        editor.putString("info_ada", adaText.getText().toString());
        editor.putString("info_parsel", parselText.getText().toString());
        editor.putString("info_user", userNameText.getText().toString());

        // commit writes synchronously before returning, so the values are saved by the time this
        // handler ends.
        editor.commit();
    }
}
