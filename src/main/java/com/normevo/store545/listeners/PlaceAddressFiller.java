/*
 * Fills the add-address form from a chosen place's components. addressFields holds FormModel
 * entries keyed by component and tagged with input types, and matching form children are found by
 * the id in their FormModel tag. Postal code goes to "zipcode", locality to "city", and the
 * first-level administrative area to "state". If no zipcode field was filled from the components,
 * a reverse geocode of the place's coordinates supplies the postal code. If the geocoded address
 * has no postal code, the field's default value is used instead.
 */
package com.normevo.store545.listeners;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.libraries.places.api.model.Place;
import com.mikelau.croperino.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import plobalapps.android.baselib.model.FormModel;

class PlaceAddressFiller implements Runnable {

    final AddAddressDialog host;
    /**
     * The map's keys are never read. Each value is cast to FormModel, and its input type and value
     * drive the fill.
     */
    final HashMap addressFields;
    final Place place;

    PlaceAddressFiller(AddAddressDialog host, HashMap addressFields, Place place) {
        this.host = host;
        this.addressFields = addressFields;
        this.place = place;
    }

    @Override
    public void run() {
        // This flag becomes true only when a "zipcode" form field actually received a postal code
        // component. It decides whether the geocoder fallback runs afterwards.
        boolean postalCodeFilled = false;
        Set set = addressFields.entrySet();
        Iterator i = set.iterator();
        // HashMap iteration order is unspecified, so the city focus change and keyboard hiding may
        // happen before or after the other fields are filled.
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            FormModel data = (FormModel) entry.getValue();
            // Input types other than these three are skipped.
            switch (data.getInput_type()) {
                case "postal_code":
                    // Every child of formLayout is scanned. Children with no FormModel tag are
                    // ignored, and every child whose tag id is "zipcode" is filled.
                    for (int j = 0; j < host.formLayout.getChildCount(); j++) {
                        final View v = host.formLayout.getChildAt(j);
                        FormModel vData = (FormModel) v.getTag();

                        if (vData != null) {
                            String vID = vData.getId();
                            switch (vID) {
                                case "zipcode":
                                    EditText vValue = v.findViewById(R.id.field_value);
                                    // If the place has a postal_code component but the form has no
                                    // "zipcode" field, the flag stays false and the geocoder still
                                    // runs, where it again finds no field to fill.
                                    postalCodeFilled = true;
                                    String postal_code = data.getValue();
                                    vValue.setText(postal_code);
                                    // The view text and the tag's model are both set, so code that
                                    // reads either one sees the same value.
                                    vData.setValue(postal_code);
                                    break;
                            }
                        }
                    }
                    break;
                case "locality":
                    for (int j = 0; j < host.formLayout.getChildCount(); j++) {
                        final View v = host.formLayout.getChildAt(j);
                        FormModel vData = (FormModel) v.getTag();
                        if (vData != null) {
                            String vID = vData.getId();
                            switch (vID) {
                                case "city":
                                    EditText vValue = v.findViewById(R.id.field_value);
                                    String city = data.getValue();
                                    vValue.setText(city);
                                    vData.setValue(city);
                                    // The city field takes focus and the soft keyboard is then
                                    // hidden, so the filled form is visible without the keyboard.
                                    vValue.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(vValue.getWindowToken(), 0);
                                    break;
                            }
                        }
                    }
                    break;
                case "administrative_area_level_1":
                    for (int j = 0; j < host.formLayout.getChildCount(); j++) {
                        final View v = host.formLayout.getChildAt(j);
                        FormModel vData = (FormModel) v.getTag();
                        if (vData != null) {
                            String vID = vData.getId();
                            switch (vID) {
                                case "state":
                                    // When the country has provinces, the state is shown as a spinner.
                                    // The entry whose name equals the value exactly is selected,
                                    // and vData's value is not set.
                                    if (host.provinces != null && host.provinces.size() > 0) {
                                        for (int k = 0; k < host.provinces.size(); k++) {
                                            if (host.provinces.get(k).getName().equals(data.getValue())) {
                                                Spinner spinner = v.findViewById(R.id.spinner);
                                                spinner.setSelection(k);
                                                break;
                                            }
                                        }
                                    } else {
                                        // When the country has no provinces, the state is written into
                                        // the text field instead.
                                        EditText vValue = v.findViewById(R.id.field_value);
                                        String state = data.getValue();
                                        vValue.setText(state);
                                        vData.setValue(state);
                                    }
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
        // For example, if addressFields holds only locality and state, this block geocodes the
        // place's coordinates to get a zip.
        if (!postalCodeFilled) {
            try {
                // Geocoder.getFromLocation runs synchronously, and here it asks for at most one
                // result.
                Geocoder geocoder = new Geocoder(host.getActivity(), Locale.getDefault());
                List<Address> addressList = geocoder.getFromLocation(
                        place.getLatLng().latitude, place.getLatLng().longitude, 1);
                // An empty result list makes get(0) throw. The exception is caught below, along
                // with geocoder I/O errors, and the zipcode field stays as it was.
                if (addressList.get(0).getPostalCode() != null) {
                    for (int j = 0; j < host.formLayout.getChildCount(); j++) {
                        final View v = host.formLayout.getChildAt(j);
                        FormModel vData = (FormModel) v.getTag();

                        if (vData != null) {
                            String vID = vData.getId();
                            switch (vID) {
                                case "zipcode":
                                    EditText vValue = v.findViewById(R.id.field_value);
                                    String postal_code = addressList.get(0).getPostalCode();
                                    vValue.setText(postal_code);
                                    vData.setValue(postal_code);
                                    InputMethodManager imm = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(vValue.getWindowToken(), 0);
                                    break;
                            }
                        }
                    }
                } else {
                    // When the geocoded address has no postal code, each "zipcode" field is reset
                    // to its own default_values.
                    for (int j = 0; j < host.formLayout.getChildCount(); j++) {
                        final View v = host.formLayout.getChildAt(j);
                        FormModel vData = (FormModel) v.getTag();
                        if (vData != null) {
                            String vID = vData.getId();
                            switch (vID) {
                                case "zipcode":
                                    EditText vValue = v.findViewById(R.id.field_value);
                                    String postal_code = vData.getDefault_values();
                                    vValue.setText(postal_code);
                                    vData.setValue(postal_code);
                                    InputMethodManager imm = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(vValue.getWindowToken(), 0);
                                    break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }
}
