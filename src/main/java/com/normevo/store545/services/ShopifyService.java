package com.normevo.store545.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.normevo.store545.analytics.AppDetailsHelper;

/**
 * Service that controls an instance of {@link AppDetailsHelper}, which responds to all the request messages sent by other components
 *
 */
public class ShopifyService extends Service {


    /**
     * This variable holds the reference to the messenger to which it has to communicate.
     */
    Messenger messenger;
    /**
     * Instance of {@link AppDetailsHelper}
     */
    AppDetailsHelper appManager;

    /**
     * messenger is set in onCreate, which the system runs before onBind, so every bound client
     * gets the binder of the same Messenger.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler built with no Looper uses the current thread's Looper; onCreate runs on the
        // main thread, so all messages are handled there.
        this.messenger = new Messenger(new MessageHandler());
        this.appManager = AppDetailsHelper.getInstance();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, and then
        // onStartCommand may get a null intent.
        return Service.START_STICKY;
    }


    /**
     * This handler class delegates the message to its handler, which is a instance of {@link AppDetailsHelper}
     * calls' super if no handler available
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // When the helper returns false, the base Handler gets the message, and by default it
            // does nothing with it.
            if (!appManager.handleMessage(ShopifyService.this, message))
                super.handleMessage(message);
        }
    }

}
