/*
 * Handles a tap on the contact number. It logs an analytics event, stores the number on
 * ContactUsActivity, and dials it, or first asks for the CALL_PHONE permission with request code
 * 1.
 */
package com.normevo.store545.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normevo.store545.analytics.AnalyticsTracker;

class PhoneClickListener implements View.OnClickListener {

    final ContactUsActivity activity;
    final TextView phoneView;

    PhoneClickListener(ContactUsActivity activity, TextView phoneView) {
        this.activity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("CntctPg-layout_contact_number-setOnClickListener");
        String val = phoneView.getText().toString().trim();
        // Hyphens are stripped before storing, so 555-123-4567 becomes 5551234567. dialPhone takes
        // no argument, so the number is stored on the activity first.
        activity.phoneNumber = val.replaceAll("-", "");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            activity.dialPhone();
        }
    }
}
