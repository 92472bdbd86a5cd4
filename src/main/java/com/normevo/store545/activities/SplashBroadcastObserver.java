package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

class SplashBroadcastObserver implements f.b.h_2<Bundle> {

    final SplashActivity activity;

    SplashBroadcastObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 disposable) {

    }

    @Override
    public void onNext(Bundle bundle) {
        // The flag is cleared on both success and error, so a failed call never leaves it set.
        AppConfig.Flags.limespotApiCalling = false;


        Intent intent = new Intent(
                "limespot_apicall_broadcast");
        // The broadcast has no extras; it only signals success.
        b.h.a.b_2.a(activity).a(intent);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.Flags.limespotApiCalling = false;
    }

    @Override
    public void onComplete() {

    }
}
