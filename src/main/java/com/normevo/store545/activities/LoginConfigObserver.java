/*
 * Applies login configuration from an RxJava stream to the login screen: two Boolean flags for
 * skip and registration, and a list of social providers. With registration off, both the
 * direct-register and social-login sections are hidden; otherwise, with skip off, only the skip
 * label is hidden. Errors and completion are ignored.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevo.store545.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;

class LoginConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final LoginActivity activity;

    LoginConfigObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // A null or non-Boolean value leaves the activity's previous flag value unchanged.
            if (configModel.object1 != null && configModel.object1 instanceof Boolean) {
                activity.skipEnabled = (Boolean) configModel.object1;
            }

            if (configModel.object2 != null && configModel.object2 instanceof Boolean) {
                activity.registrationEnabled = (Boolean) configModel.object2;
            }
            // Because of the else-if, the skip label is not touched while registration is
            // disabled.
            if (activity.registrationEnabled == false) {
                ((LinearLayout) activity.findViewById(R.id.parent_direct_regsiter)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(R.id.parent_social_login)).setVisibility(View.GONE);
            } else if (activity.skipEnabled == false) {
                ((TextView) activity.findViewById(R.id.skip_label)).setVisibility(View.GONE);
            }
            if (configModel.object3 != null) {
                // If object3 is not an ArrayList the cast throws, and the catch ends the update
                // without showing providers.
                activity.socialProviders = (ArrayList) configModel.object3;
                if (activity.socialProviders != null && activity.socialProviders.size() > 0) {
                    activity.showSocialProviders();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
