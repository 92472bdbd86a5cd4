package com.normevo.store545.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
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
    /** Where the service's answers to this screen's requests come back, on the main thread, to onReply. */
    final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            onReply(message.what, message.getData());
        }
    });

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

    /** An answer of the service to a request sent with replyMessenger. */
    void onReply(int what, Bundle data) {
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
