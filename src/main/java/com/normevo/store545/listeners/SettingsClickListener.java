/*
 * Click handler on HomeFragment that opens SettingsActivity. The intent is built from the clicked
 * view's application context and started through the fragment.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.activities.SettingsActivity;

class SettingsClickListener implements View.OnClickListener
{
    final HomeFragment fragment;

    SettingsClickListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent settingsIntent = new Intent(v.getContext().getApplicationContext(), SettingsActivity.class);
        fragment.startActivity(settingsIntent);
    }
}
