/*
 * Runnable that sends service request 21 to ContactUsActivity with no data, then builds its views.
 */
package com.normevo.store545.activities;

class ContactUsLoader implements Runnable{
    final ContactUsActivity activity;

    ContactUsLoader(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendRequest(21, null);
        activity.initViews();
    }
}
