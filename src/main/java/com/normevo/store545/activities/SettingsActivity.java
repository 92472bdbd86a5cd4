/*
 * Settings screen that inflates activity_settings, gives the changeUrlRl row a
 * ChangeUrlClickListener, and adds menu_settings to the action bar.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.normevo.store545.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RelativeLayout changeUrlRl = (RelativeLayout)findViewById(R.id.changeUrlRl);
        changeUrlRl.setOnClickListener(new ChangeUrlClickListener(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * The empty body means a service connection does nothing on this screen.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }
}
