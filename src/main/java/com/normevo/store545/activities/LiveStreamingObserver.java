/*
 * Observer of String items for the live streaming screen. All four callbacks are empty, so
 * subscription, items, errors and completion have no effect.
 */
package com.normevo.store545.activities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LiveStreamingObserver implements Observer<String> {
    final LiveStreamingActivity activity;

    LiveStreamingObserver(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
