/*
 * Observes a stream of bundles and sets AppConfig.Flags.limespotApiCalling to false when an item
 * or an error arrives. Each item also sends a local broadcast. onComplete leaves the flag alone,
 * so a stream that completes without emitting keeps its old value.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

class LimeSpotBroadcastSubscriber implements io.reactivex.Observer<Bundle> {
    private final AnimatedBannerHolder target;

    LimeSpotBroadcastSubscriber(final AnimatedBannerHolder target) {
        this.target = target;
    }

    @Override
    public void onSubscribe(final io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(final Bundle bundle) {
        // The flag is cleared before the broadcast is sent, so it is already false when any
        // receiver runs.
        AppConfig.Flags.limespotApiCalling = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        // The holder is used as the Context here; the intent carries no extras, and the received
        // bundle is not used.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(target).sendBroadcast(intent);
    }

    @Override
    public void onError(final Throwable e) {
        AppConfig.Flags.limespotApiCalling = false;
    }

    @Override
    public void onComplete() {

    }
}
