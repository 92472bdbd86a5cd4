/*
 * RxJava observer for a ProfileFragment2 web bridge: each non-empty string is shown through
 * showHtmlDialog, and an error hides the profile's integration container.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

class TextResponseSubscriber extends io.reactivex.observers.DisposableObserver<String> {

    final ProfileFragment2.WebAppBridge owner;

    TextResponseSubscriber(ProfileFragment2.WebAppBridge webAppBridge) {
        this.owner = webAppBridge;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        // On failure the container is removed from view instead of staying as an empty area.
        this.owner.profileFragment.integrationContainer.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.owner.showHtmlDialog(str);
        }
    }
}
