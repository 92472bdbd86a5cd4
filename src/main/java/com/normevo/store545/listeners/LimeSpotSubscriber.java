/*
 * Observes one LimeSpot request. Either outcome clears the shared in-progress flag in AppConfig,
 * and a delivered result is also announced through a local broadcast.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

class LimeSpotSubscriber implements io.reactivex.Observer<Bundle> {

    final CartAdapter fragment;

    LimeSpotSubscriber(CartAdapter fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Bundle bundle) {
        AppConfig.Flags.limespotApiCalling = false;

        // The received bundle is not forwarded; receivers of "limespot_apicall_broadcast" learn
        // only that a result arrived.
        Intent intent1 = new Intent("limespot_apicall_broadcast");

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent1);
    }

    @Override
    public void onError(Throwable e) {
        // An error clears the flag as well but sends no broadcast.
        AppConfig.Flags.limespotApiCalling = false;
    }

    @Override
    public void onComplete() {

    }
}
