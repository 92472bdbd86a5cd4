package com.normevo.store545.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;

class RateAppClickListener implements View.OnClickListener {
    final RateAppHolder holder;

    RateAppClickListener(RateAppHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final String appPackageName = holder.owner.getPackageName();
        try {
            holder.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            holder.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.owner.getString(R.string.play_store_url) + appPackageName)));
        }
    }
}
