package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;

import plobalapps.android.baselib.utils.AppConfig;

/**
 * Clears the pending LimeSpot call flag and announces that the call has finished.
 */
class LimeSpotBroadcastSubscriber implements f.b.h_2<Bundle> {
    private final AnimatedBannerHolder target;

    LimeSpotBroadcastSubscriber(final AnimatedBannerHolder target) {
        this.target = target;
    }

    /**
     * The handle is not kept, so this subscription is not tracked for disposal.
     */
    @Override
    public void onSubscribe(final f.b.b.b_2 d) {

    }

    @Override
    public void onNext(final Bundle bundle) {
        // The flag is cleared on both next and error, but onComplete leaves it unchanged.
        AppConfig.RuntimeState.limeSpotApiCallPending = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        // The broadcast carries no extras, because the received bundle is not forwarded.
        b.h.a.b_2.a(target).a(intent);
    }

    @Override
    public void onError(final Throwable e) {
        AppConfig.RuntimeState.limeSpotApiCallPending = false;
    }

    @Override
    public void onComplete() {

    }
}
