/*
 * Watches a Limespot API call for the splash screen. Each emitted bundle clears the global
 * limespotApiCalling flag and sends a local "limespot_apicall_broadcast" intent. An error clears
 * the flag without broadcasting.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

class SplashBroadcastObserver implements io.reactivex.Observer<Bundle> {

    final SplashActivity activity;

    SplashBroadcastObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Bundle bundle) {
        AppConfig.Flags.limespotApiCalling = false;


        Intent intent = new Intent(
                "limespot_apicall_broadcast");
        // LocalBroadcastManager delivers the intent only to receivers inside this app process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.Flags.limespotApiCalling = false;
    }

    @Override
    public void onComplete() {

    }
}
