/*
 * Applies a time slot picked in the delivery time dialog. It stores the slot on the delivery
 * model, writes it to the time field and sets the integration value to the selected date plus the
 * slot. If the time layout shows an error, it clears the error and resets the text color.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

class TimeSlotDialogListener implements DialogInterface.OnClickListener {

    final TimeSlotClickListener picker;

    TimeSlotDialogListener(TimeSlotClickListener deliveryTimeClickListener) {
        this.picker = deliveryTimeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every "to" in the slot text is replaced with "and", so "10 to 11" becomes "10 and 11".
        // The integration value then ends in "between 10 and 11".
        String time = ((String) picker.timeSlots.get(which)).replace("to", "and");
        if(TextUtils.isEmpty(this.picker.deliveryModel.getSelected_time()) || !time.equals(this.picker.deliveryModel.getSelected_time())){
            this.picker.timeInput.setText(time);
            this.picker.deliveryModel.setSelected_time(time);
            this.picker.integrations.setValue(picker.deliveryModel.getSelected_date() + " between " + time);
            if (!TextUtils.isEmpty(this.picker.timeLayout.getError())) {
                this.picker.timeLayout.setErrorEnabled(false);
                this.picker.timeLayout.setError(null);
                this.picker.timeInput.setTextColor(ContextCompat.getColor(this.picker.owner.activity, R.color.black));
            }
        }
        // The dialog is dismissed even when the same slot is picked again and nothing changes.
        dialog.dismiss();
    }
}
