/*
 * Handles a local-delivery date pick. When the picked date differs from the one stored on the
 * delivery model, it shows the new date and stores it in two formats. It then dispatches action 59
 * to the host with the integrations model. Finally it locks the time field behind a progress bar
 * and clears the chosen time and the cached time list.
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

class DeliveryDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener owner;
    DeliveryDateSetListener(DatePickerClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar is built from the picker's own fields; its month is zero-based, like
        // monthOfYear.
        Calendar calendar = new GregorianCalendar(view.getYear(), view.getMonth(), view.getDayOfMonth());
        CharSequence monthShortDate = DateFormat.format("MMM", calendar.getTime());
        // The month is shifted to one-based, with no zero padding: monthOfYear 0 and dayOfMonth 7
        // give "<year>/1/7".
        String displayDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        // Picking the same date again does nothing, so the dispatch and the time reset run only on
        // a real change.
        if (TextUtils.isEmpty(owner.deliveryModel.getSelected_display_date()) || !owner.deliveryModel.getSelected_display_date().equals(displayDate)) {
            CharSequence weekDay = DateFormat.format("EEE", calendar.getTime());
            // selected_date holds the weekday, the short month, the day and the year, separated by
            // spaces and ending with a trailing space.
            String date = weekDay.toString() + " " + monthShortDate + " " + dayOfMonth + " " + year + " ";
            owner.dateField.setText(displayDate);

            owner.deliveryModel.setSelected_date(date);
            owner.deliveryModel.setSelected_display_date(displayDate);

            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.host.getString(R.string.cart));
            bundle.putString(owner.host.getString(R.string.type), "local_delivery");
            bundle.putSerializable("local_delivery", owner.integrationsModel);
            // Action 59 carries type local_delivery. The progress bar then shows while the time
            // field is disabled and reset to its select-time prompt.
            owner.host.dispatchAction(59, bundle);
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.inputField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            owner.inputField.setText(owner.host.getString(R.string.select_time_text));
            owner.inputField.setEnabled(false);
            // The time, the integration value and the cached list are all emptied, so no time
            // chosen for the previous date stays selected.
            owner.deliveryModel.setSelected_time("");
            owner.integrationsModel.setValue("");

            ArrayList<String> timeListArrayList = owner.deliveryModel.getTimeListArrayList();

            if (timeListArrayList != null && timeListArrayList.size() > 0)
                timeListArrayList.clear();
        }
    }
}
