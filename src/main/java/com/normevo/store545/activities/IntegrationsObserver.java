/*
 * Receives the result of an integrations API call for the product details screen. It clears the
 * shared in-progress flag, runs each integration queued on the activity, empties the queue, and
 * then announces the finish with a local broadcast.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.tasks.ApiCallTask;

final class IntegrationsObserver implements Observer<Bundle> {
    final ProductDetailsActivity activity;

    IntegrationsObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {

        // The flag is reset on both success and error, so the shared ApiCallTask state does not
        // stay marked as busy.
        ApiCallTask.State.inProgress = false;
        // Run the integrations that were queued while the call was running
        for (int i = 0; i < activity.pendingIntegrations.size(); i++) {
            IntegrationsModel integrationsModel = (IntegrationsModel) activity.pendingIntegrations.get(i);
            activity.callIntegrations(integrationsModel);
        }

        activity.pendingIntegrations.clear();
        // The broadcast is sent through LocalBroadcastManager, so only receivers in this app
        // process get it.
        Intent integrationsIntent = new Intent("limespot_apicall_broadcast");
        LocalBroadcastManager.getInstance(activity.context).sendBroadcast(integrationsIntent);
    }

    @Override
    public void onError(Throwable e) {

        ApiCallTask.State.inProgress = false;

    }

    @Override
    public void onComplete() {

    }
}
