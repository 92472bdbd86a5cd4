/*
 * Opens a single-choice dialog of delivery time slots for a cart's local delivery. It looks up the
 * currently stored time among the slots so that row can be shown checked. The list of slots
 * becomes the dialog items, and a click is handled by TimeSlotDialogClickListener, which reads
 * this listener's model, slots, field, integration model and input layout.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;

class TimeSlotClickListener implements View.OnClickListener {
    final CartAdapter host, owner;
    final CartLocalDeliveryModel model, deliveryModel;
    final ArrayList slots, timeSlots;
    final EditText dateField, timeInput;
    final IntegrationsModel integrationsModel, integrations;
    final TextInputLayout layout, timeLayout;

    TimeSlotClickListener(CartAdapter host, CartLocalDeliveryModel model, ArrayList slots, EditText dateField, IntegrationsModel integrationsModel, TextInputLayout layout) {
        this.host = owner = host;
        this.model = deliveryModel = model;
        this.slots = timeSlots = slots;
        this.dateField = timeInput = dateField;
        this.integrationsModel = integrations = integrationsModel;
        this.layout = timeLayout = layout;
    }

    @Override
    public void onClick(View view) {
        int selectedIndex = -1;
        // Without a stored time the index stays -1, which the dialog treats as no checked row.
        if(!TextUtils.isEmpty(this.model.getSelected_time())) {
            for(int i = 0; i < this.slots.size(); ++i) {
                if(this.model.getSelected_time().equals(this.slots.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Slots must all be CharSequence values, otherwise toArray throws an ArrayStoreException.
        CharSequence[] slotsCharSequences = (CharSequence[])this.slots.toArray(new CharSequence[this.slots.size()]);
        AlertDialog.Builder builder;
        // From API 21 the dialog uses the platform Material light alert theme; older devices get
        // the default theme.
        if(Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(this.host.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(host.activity);
        }

        // The index found above marks the row shown as checked when the dialog opens.
        builder.setSingleChoiceItems(slotsCharSequences, selectedIndex, new TimeSlotDialogClickListener(this));
        builder.create().show();
    }
}
