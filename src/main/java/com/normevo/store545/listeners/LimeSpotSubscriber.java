package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Clears isLimeSpotApiCalling on both a result and an error, so a later call can start.
 */
class LimeSpotSubscriber implements f.b.h_2<Bundle> {

    final CartFragment2 fragment;

    LimeSpotSubscriber(CartFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSubscribe(f.b.b.b_2 disposable) {

    }

    @Override
    public void onNext(Bundle bundle) {
        AppConfig.Flags.isLimeSpotApiCalling = false;

        // After a result, "limespot_apicall_broadcast" tells listeners the call has finished.
        Intent intent1 = new Intent("limespot_apicall_broadcast");

        b.h.a.b_2.a(fragment.getContext()).a(intent1);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.Flags.isLimeSpotApiCalling = false;
    }

    @Override
    public void onComplete() {

    }
}
