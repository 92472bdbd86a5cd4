/*
 * Click handler that opens MyOrdersDetailsActivity with a slide-up transition; the intent carries
 * no extras.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class MyOrderDetailsClickListener implements View.OnClickListener {

    final MyOrdersActivity activity;

    MyOrderDetailsClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Context appContext = context.getApplicationContext();
        // The intent is built from the clicked view's application context but started through the
        // activity, so the overridePendingTransition call that follows applies to this launch.
        Intent intent = new Intent(appContext, MyOrdersDetailsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_up_show);
    }

}
