/*
 * Handles a country choice in the address dialog and rebuilds the state field to match. The chosen
 * name goes into the form field at the stored position, and the country's provinces become the
 * dialog's province list. With provinces, the state field is rebuilt as a required picker whose
 * first entry is the field label. Without provinces, the state field is cleared, made optional and
 * rebuilt as a plain field.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;

class CountrySelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * Indexed by the adapter position; each element is cast to CountryModel.
     */
    final ArrayList countries;
    final int position;
    final FormModel formModel;
    final AddAddressDialog fragment;

    CountrySelectListener(AddAddressDialog dialog, ArrayList arraylist, int i, FormModel formmodel) {
        fragment = dialog;
        countries = arraylist;
        position = i;
        formModel = formmodel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        try {
            // Counts every call, so the focus steps below skip the first selection.
            fragment.selectionCount++;
            CountryModel countryModel = (CountryModel) countries.get(i);
            if (fragment.fieldWatcher != null)
                fragment.rebuildField(position, formModel, null);

            ((FormModel) fragment.formFields.get(position)).setValue(countryModel.getName());
            fragment.provinces = countryModel.getProvinces();
            if (fragment.provinces != null && fragment.provinces.size() > 0) {
                for (int j = 0; j < fragment.formFields.size(); j++) {
                    if (((FormModel) fragment.formFields.get(j)).getId().equalsIgnoreCase("state")) {
                        FormModel formModel1 = (FormModel) fragment.formFields.get(j);
                        CountryModel countryModel1 = new CountryModel();
                        countryModel1.setName(formModel1.getLabel());
                        // Adds the label as a leading placeholder unless the first province
                        // already matches it, ignoring case. Example: label "State" with
                        // ["Alabama", ...] gives ["State", "Alabama", ...].
                        if (!fragment.provinces.get(0).getName().equalsIgnoreCase(((FormModel) fragment.formFields.get(j)).getLabel()))
                            fragment.provinces.add(0, countryModel1);
                        formModel1.setRequired(true);
                        // Replaces the child at the form field's index, which relies on formLayout
                        // children lining up one-to-one with formFields.
                        fragment.formLayout.removeViewAt(j);
                        View view1 = fragment.createFieldView(j, "state");
                        view1.setTag(formModel1);
                        fragment.formLayout.addView(view1, j);

                        // From the second selection on, focus moves to the row after the country
                        // field.
                        if (fragment.selectionCount > 1)
                            fragment.formLayout.getChildAt(position + 1).requestFocus();

                        break;
                    }
                }
            } else {
                for (int k = 0; k < fragment.formFields.size(); k++) {
                    if (((FormModel) fragment.formFields.get(k)).getId().equalsIgnoreCase("state")) {
                        ((FormModel) fragment.formFields.get(k)).setValue("");
                        ((FormModel) fragment.formFields.get(k)).setRequired(false);
                        // Set before the view swap and again after it; this method leaves the flag
                        // true.
                        fragment.ignoreChanges = true;
                        fragment.formLayout.removeViewAt(k);
                        View view2 = fragment.createPlainFieldView(k);
                        view2.setTag(fragment.formFields.get(k));
                        fragment.formLayout.addView(view2, k);
                        fragment.ignoreChanges = true;

                        if (fragment.selectionCount > 1)
                            fragment.formLayout.getChildAt(position + 1).requestFocus();

                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an index past the countries list, is only logged and can leave
            // the form partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {

    }
}
