/*
 * Opens a form for the values used in photo file names: five text fields, stacked vertically in a
 * dialog and prefilled from Fotoemlak's static strings. The positive button passes the fields to
 * SaveAddressListener, which writes them back to those statics and to preferences. The negative
 * button goes to CancelAddressListener. The fields are rebuilt on every click, so they always show
 * the current statics.
 */
package com.gartavo.fotoemlak;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class AddressInfoClickListener implements View.OnClickListener {
    final Fotoemlak activity;

    AddressInfoClickListener(Fotoemlak activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Adres Bilgisi");

        final EditText districtField = new EditText(activity);
        final EditText neighborhoodField = new EditText(activity);
        final EditText blockField = new EditText(activity);
        final EditText parcelField = new EditText(activity);
        final EditText userNameField = new EditText(activity);

        // Each field upper-cases what is typed, so file names built from these values come out in
        // capitals.
        districtField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        neighborhoodField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        blockField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        parcelField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        userNameField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        districtField.setHint("İlçe");
        neighborhoodField.setHint("Mahalle");
        blockField.setHint("Ada");
        parcelField.setHint("Parsel");
        userNameField.setHint("Kullanıcı İsmi");

        // The form is prefilled from the in-memory values rather than from preferences, so
        // district and neighborhood may already hold geocoded values that LocationUpdateListener
        // wrote while the GPS box was ticked.
        districtField.setText(Fotoemlak.district);
        neighborhoodField.setText(Fotoemlak.neighborhood);
        blockField.setText(Fotoemlak.block);
        parcelField.setText(Fotoemlak.parcel);
        userNameField.setText(Fotoemlak.userName);

        LinearLayout layout = new LinearLayout(activity.getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(districtField);
        layout.addView(neighborhoodField);
        layout.addView(blockField);
        layout.addView(parcelField);
        layout.addView(userNameField);

        builder.setView(layout);

        builder.setPositiveButton("Tamam", new SaveAddressListener(this, districtField, neighborhoodField, blockField, parcelField, userNameField));
        builder.setNegativeButton("İptal", new CancelAddressListener(this));

        builder.show();
    }
}
