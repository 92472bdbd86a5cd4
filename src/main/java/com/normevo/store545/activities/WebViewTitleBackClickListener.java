package com.normevo.store545.activities;

import android.view.View;

/**
 * The web page screen's back button: closes the screen.
 */
class WebViewTitleBackClickListener implements View.OnClickListener {
    final WebViewTitleActivity activity;

    WebViewTitleBackClickListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
