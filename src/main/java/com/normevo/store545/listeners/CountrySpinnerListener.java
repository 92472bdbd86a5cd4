/*
 * Writes the chosen country name into one address form field when the spinner selection changes,
 * with no province handling. Position 0 clears the field's value and returns, so it serves as the
 * no-choice entry. Any other position first rebuilds the field when a fieldWatcher exists, then
 * stores the name, and failures are only logged.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {

    final AddAddressDialog fragment;
    final int position;
    final ArrayList countries;

    CountrySpinnerListener(AddAddressDialog dialog, int i, ArrayList arraylist) {
        fragment = dialog;
        position = i;
        countries = arraylist;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        try {
            if (i == 0) {
                ((FormModel) fragment.formFields.get(position)).setValue("");
                return;
            }
            CountryModel countryModel = (CountryModel) countries.get(i);
            if (fragment.fieldWatcher != null)
                fragment.rebuildField(position, (FormModel) fragment.formFields.get(position), null);

            ((FormModel) fragment.formFields.get(position)).setValue(countryModel.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }
}
