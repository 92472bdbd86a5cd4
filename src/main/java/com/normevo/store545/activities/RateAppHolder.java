/*
 * Builds the rate-app dialog in code: a vertical column with a message, a rate button and a close
 * button, set as the dialog's content. The holder keeps the owner activity and the dialog together
 * so RateAppClickListener can reach both. Nothing here shows the dialog; a caller must call
 * dialog.show().
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

/**
 * The rate-app prompt: a dialog that asks for a rating; its button opens the app's store page
 * (RateAppClickListener), "Close" closes it.
 */
class RateAppHolder {
    final Activity owner;
    final Dialog dialog;

    RateAppHolder(Activity owner) {
        this.owner = owner;
        dialog = new Dialog(owner);
        LinearLayout column = new LinearLayout(owner);
        column.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so this spacing does not scale with screen density.
        column.setPadding(32, 32, 32, 32);
        TextView message = new TextView(owner);
        message.setText(R.string.rate_app_message);
        column.addView(message);
        Button rate = new Button(owner);
        // Given a resource id so the rate button can be looked up by id.
        rate.setId(R.id.rate_app_button);
        rate.setText(R.string.more_rate_us);
        rate.setOnClickListener(new RateAppClickListener(this));
        column.addView(rate);
        Button close = new Button(owner);
        close.setText(R.string.close);
        // Close only dismisses; it records nothing about the prompt.
        close.setOnClickListener(v -> dialog.dismiss());
        column.addView(close);
        dialog.setContentView(column);
    }
}
