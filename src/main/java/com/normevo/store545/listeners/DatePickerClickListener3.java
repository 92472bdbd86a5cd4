/*
 * Opens a date picker for choosing the local-delivery date in the cart. The picker starts on the
 * previously chosen date when one is stored, and on today otherwise. The listener keeps the cart
 * adapter, delivery model, date and time fields, integrations model and progress bar so that
 * DatePickerListener can update them once a date is picked.
 */
package com.normevo.store545.listeners;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;

class DatePickerClickListener3 implements View.OnClickListener {

    final CartAdapter fragment;
    final String date;
    final CartLocalDeliveryModel model;
    final EditText dateField;
    final IntegrationsModel integrations;
    final ProgressBar progress;
    final EditText timeField;

    DatePickerClickListener3(CartAdapter cartAdapter, String date, CartLocalDeliveryModel model, EditText dateField, IntegrationsModel integrations, ProgressBar progress, EditText timeField) {
        this.fragment = cartAdapter;
        this.date = date;
        this.model = model;
        this.dateField = dateField;
        this.integrations = integrations;
        this.progress = progress;
        this.timeField = timeField;
    }

    @Override
    public void onClick(View v) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The stored date is read as year/month/day. The month text is 1-based and is turned into
        // the 0-based index that Calendar uses, so "3" becomes 2. A string without exactly three
        // parts leaves today's values. If a later part fails to parse, the parts already assigned
        // keep their new values.
        if(!TextUtils.isEmpty(date)) {
            try {
                String[] parts = date.split("/");
                if(parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]) - 1;
                    day = Integer.parseInt(parts[2]);
                }
            }catch (Exception e) {}
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.activity,
                new DatePickerListener(this), year, month, day);
        // The minimum date is one second before now, so today can still be picked while earlier
        // days cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
