package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.normevo.store545.R;

import plobalapps.android.baselib.network.NetworkHelper;

/**
 * Base of the screens that send requests to the service and show its answers as messages.
 */
public class BaseServiceActivity extends BaseActivity {
    /** The screen's header (a view with id "headerView" in the layout), if it has one. */
    protected View headerView;
    protected NetworkHelper networkHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelper = NetworkHelper.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        headerView = findViewById(R.id.headerView);
    }

    public void sendRequest(int serviceCode, Bundle bundle) {
        sendMessage(serviceCode, bundle, null);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showError(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
