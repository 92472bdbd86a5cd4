/*
 * Opens a date picker for a local delivery date in the cart. The picker starts on the stored
 * selected date when it parses, otherwise on today, and it blocks past days. The chosen date is
 * handed to DeliveryDateSetListener, which gets this listener and so can reach the stored model,
 * fields and progress bar.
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

class DatePickerClickListener implements View.OnClickListener {
    final String selectedDate;
    final CartLocalDeliveryModel deliveryModel;
    final EditText dateField;
    final IntegrationsModel integrationsModel, integrationModel;
    final ProgressBar progressBar;
    final EditText timeField, inputField, secondField;
    final CartAdapter fragment, host, deliveryFragment;

    DatePickerClickListener(CartAdapter fragment, String selectedDate, CartLocalDeliveryModel deliveryModel, EditText dateField, IntegrationsModel integrationsModel, ProgressBar progressBar, EditText timeField) {
        this.fragment = host = deliveryFragment = fragment;
        this.selectedDate = selectedDate;
        this.deliveryModel = deliveryModel;
        this.dateField = dateField;
        this.integrationsModel = integrationModel = integrationsModel;
        this.progressBar = progressBar;
        this.timeField = inputField = secondField = timeField;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH; the month
        // is zero-based.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        if(!TextUtils.isEmpty(this.selectedDate)) {
            try {
                // The stored date is read as year/month/day split on "/". A value that does not
                // have exactly three parts keeps today's date.
                String[] parts = this.selectedDate.split("/");
                if(parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    // The stored month is one-based and the picker's is zero-based, so a stored 3
                    // becomes 2.
                    month = Integer.parseInt(parts[1]) - 1;
                    day = Integer.parseInt(parts[2]);
                }
            } catch (Exception e) {
                // an unparsable stored date leaves the picker on today
            }
        }

        // The picker's dialog is owned by the adapter's activity, so it needs that activity's
        // context.
        DatePickerDialog dialog = new DatePickerDialog(this.fragment.activity, new DeliveryDateSetListener(this), year, month, day);
        // The minimum date is set one second before now, so earlier days cannot be chosen while
        // today stays in range.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        dialog.show();
    }
}
