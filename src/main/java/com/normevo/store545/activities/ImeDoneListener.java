/*
 * A keyboard action listener that calls the banner holder's handleDone when the Done action fires.
 */
package com.normevo.store545.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeDoneListener implements TextView.OnEditorActionListener {
    final AnimatedBannerHolder host;
    ImeDoneListener(AnimatedBannerHolder holder){
        this.host = holder;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks Done as consumed. Other actions return false, so their default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            host.handleDone();
            return true;
        }
        return false;
    }
}
