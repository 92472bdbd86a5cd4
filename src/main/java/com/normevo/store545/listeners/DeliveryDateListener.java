/*
 * Handles a date chosen for local delivery. When the chosen date differs from the stored display
 * date, it updates the date field and the delivery model, then dispatches code 59 with the cart
 * tag, the local_delivery type and the integration model. It also shows the progress bar and
 * resets the time selection. Picking the same date again changes nothing.
 */
package com.normevo.store545.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.mikelau.croperino.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

class DeliveryDateListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener holder;

    DeliveryDateListener(DatePickerClickListener datePickerClickListener2) {
        this.holder = datePickerClickListener2;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = new GregorianCalendar(new Locale("en"));
        cal.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
        // English locale, so month and weekday names do not depend on the device language.
        SimpleDateFormat smsSDF = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String monthName = smsSDF.format(cal.getTime()).toString();
        // The picker's month is zero-based, hence the +1; year Y, month 2 and day 5 give "Y/3/5".
        String selectedDisplayDate = year + "/" + (month + 1) + "/" + day;
        // The comparison uses the display string, so re-picking the current date skips the reset
        // below.
        if (TextUtils.isEmpty(this.holder.deliveryModel.getSelected_display_date()) || !this.holder.deliveryModel.getSelected_display_date().equals(selectedDisplayDate)) {
            // Yields the weekday abbreviation, month abbreviation, day and year separated by
            // spaces, with a trailing space.
            String selectedDate = new SimpleDateFormat("EEE", Locale.ENGLISH).format(cal.getTime()) + " " +
                    monthName + " " + day + " " + year + " ";
            this.holder.dateField.setText(selectedDisplayDate);
            this.holder.deliveryModel.setSelected_date(selectedDate);
            this.holder.deliveryModel.setSelected_display_date(selectedDisplayDate);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.holder.deliveryFragment.getString(R.string.cart));
            bundle.putString(this.holder.deliveryFragment.getString(R.string.type), "local_delivery");
            bundle.putSerializable("local_delivery", this.holder.integrationModel);
            this.holder.deliveryFragment.dispatch(59, bundle);
            this.holder.progressBar.setVisibility(View.VISIBLE);
            // A new date invalidates the chosen time: the time field loses its drawable, shows the
            // prompt text and is disabled, and the selected time is emptied in both models.
            this.holder.secondField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.holder.secondField.setText(this.holder.deliveryFragment.getString(R.string.select_time_text));
            this.holder.secondField.setEnabled(false);
            this.holder.deliveryModel.setSelected_time("");
            this.holder.integrationModel.setValue("");
            ArrayList<String> timeList = this.holder.deliveryModel.getTimeListArrayList();
            if (timeList != null && timeList.size() > 0) {
                // The list is cleared in place, so any other holder of the same list also sees it
                // empty.
                timeList.clear();
            }
        }
    }
}
