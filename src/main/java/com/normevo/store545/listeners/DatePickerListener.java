/*
 * Handles a picked delivery date. When the date differs from the stored display date, it writes
 * the date to the field and the model and asks the cart to reload local-delivery data with loader
 * code 59. It then resets the time selection so that a time must be chosen again for the new date.
 */
package com.normevo.store545.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener3 parent;

    DatePickerListener(DatePickerClickListener3 datePickerClickListener) {
        this.parent = datePickerClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The calendar is built from the DatePicker's own values, which match the year, month and
        // day arguments. Its month is 0-based.
        Calendar selectedCalendar = new GregorianCalendar(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
        String selectedMonth = DateFormat.format("MMM",  selectedCalendar.getTime()).toString();
        // At first, date holds the display form. For example, month index 0 and day 9 give a
        // string ending in "/1/9". It is compared with the stored display date, so picking the
        // same day again changes nothing.
        String date = year+"/"+(month+1)+"/"+day;
        if(TextUtils.isEmpty(parent.model.getSelected_display_date())
                || !parent.model.getSelected_display_date().equals(date)) {
            String dayOfWeek = DateFormat.format("EEE", selectedCalendar.getTime()).toString();
            // date is then replaced by the long form: short weekday, short month, day and year,
            // followed by a trailing space. This long form is the value stored by
            // setSelected_date.
            date = dayOfWeek + " " + selectedMonth + " " + day + " " + year + " ";
            parent.dateField.setText(year + "/" + (month + 1) + "/" + day);
            parent.model.setSelected_date(date);
            parent.model.setSelected_display_date(year + "/" + (month + 1) + "/" + day);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", parent.fragment.getString(R.string.cart));
            bundle.putString(parent.fragment.getString(R.string.type), "local_delivery");
            bundle.putSerializable("local_delivery", parent.integrations);
            parent.fragment.startLoader(59, bundle);
            parent.progress.setVisibility(View.VISIBLE);
            parent.timeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            parent.timeField.setText(parent.fragment.getString(R.string.select_time_text));
            // The time field loses its icons, shows the select-time prompt and is disabled. The
            // model's time, the integration value and the slot list are then emptied, so no time
            // chosen for the earlier date remains.
            parent.timeField.setEnabled(false);
            parent.model.setSelected_time("");
            parent.integrations.setValue("");
            ArrayList<String> slots = parent.model.getTimeListArrayList();
            if (null != slots && slots.size() > 0) {
                slots.clear();
            }
        }
    }
}
