/*
 * Applies the time slot picked in the delivery slot dialog. The slot text has "to" replaced by
 * "and" and is stored on the delivery model. It is also written into the input field and into the
 * integration value after the selected date. Any error shown on the slot input is cleared.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mikelau.croperino.R;

class TimeSlotDialogClickListener implements DialogInterface.OnClickListener {
    final TimeSlotClickListener owner;

    TimeSlotDialogClickListener(TimeSlotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // String.replace swaps every "to" in the text, so "10am to 12pm" becomes "10am and 12pm".
        String slot = ((String)this.owner.slots.get(which)).replace("to", "and");
        // Fields are written only for a first choice or a changed one; picking the same slot again
        // just closes the dialog.
        if(TextUtils.isEmpty(this.owner.model.getSelected_time()) || !slot.equals(this.owner.model.getSelected_time())) {
            this.owner.dateField.setText(slot);
            this.owner.model.setSelected_time(slot);
            this.owner.integrationsModel.setValue(this.owner.model.getSelected_date() + " between " + slot);
            // A previous validation error is cleared and the text color reset to black only when
            // the layout is showing one.
            if(!TextUtils.isEmpty(this.owner.layout.getError())) {
                this.owner.layout.setErrorEnabled(false);
                this.owner.layout.setError(null);
                this.owner.dateField.setTextColor(ContextCompat.getColor(this.owner.host.activity, R.color.black));
            }
        }

        // The dialog closes after every click, whether or not the value changed.
        dialog.dismiss();
    }
}
