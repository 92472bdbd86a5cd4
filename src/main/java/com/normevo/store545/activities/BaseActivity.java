package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevo.store545.R;

/**
 * Base of the app's screens that talk to ShopifyService. It also listens for the init's forced
 * update broadcast and then asks the user to update.
 */
public class BaseActivity extends ShopifyBaseActivity {
    private DetailsReceiver detailsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsReceiver = new DetailsReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(detailsReceiver, new IntentFilter("force_update_broadcast"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(detailsReceiver);
        super.onDestroy();
    }

    @Override
    protected final void onShopifyServiceConnected(ComponentName componentName, IBinder binder) {
        onServiceConnected(componentName, binder);
    }

    /** A fragment's request to the service; the reply goes to the fragment's replyTo. */
    public void handleFragmentRequest(int serviceCode, Bundle bundle, Messenger replyTo) {
        sendMessage(serviceCode, bundle, replyTo);
    }

    /** Runs once the service is bound: messages can be sent from here on. */
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
    }

    /** The forced update: the server's message, and the store page of the app to update from. */
    void handleExtraDetails(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store_url) + getPackageName()))))
                .show();
    }
}
