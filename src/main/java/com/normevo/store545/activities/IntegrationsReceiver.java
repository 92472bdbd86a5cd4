/*
 * On any broadcast it receives, runs each integration queued on the product details screen through
 * callIntegrations and then empties the queue.
 */
package com.normevo.store545.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plobalapps.android.baselib.model.IntegrationsModel;

final class IntegrationsReceiver extends BroadcastReceiver {
    final ProductDetailsActivity activity;

    IntegrationsReceiver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null or empty queue is skipped, so a broadcast with nothing pending does no work; the
        // intent's content is never read.
        if (!(activity.pendingIntegrations == null || activity.pendingIntegrations.size() <= 0)) {
            for (int i = 0; i < activity.pendingIntegrations.size(); i++) {
                IntegrationsModel integrationsModel = (IntegrationsModel) activity.pendingIntegrations.get(i);
                activity.callIntegrations(integrationsModel);
            }
            activity.pendingIntegrations.clear();
        }
    }
}
