/*
 * Base activity that gives each screen a messaging link to ShopifyService. onCreate loads the
 * package's preferences and the AppSession and DataManager singletons, then starts and binds the
 * service. ShopifyServiceConnection sets messenger once connected and flushes pendingMessages.
 * sendMessage wraps a code, a Bundle and a reply Messenger into a Message, then sends, queues or
 * drops it depending on that state. onDestroy unbinds.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.normevo.store545.services.ShopifyService;

import plobalapps.android.baselib.core.ActivityTracker;
import plobalapps.android.baselib.core.AppSession;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.data.DataManager;

public class ShopifyBaseActivity extends AppCompatActivity
{
   protected AppSession appSession;
   protected DataManager dataManager;
   protected SharedPreferences preferences;
   /**
    * Null until the service connects, and again after it disconnects; sendMessage uses it to
    * choose between sending and queuing.
    */
   Messenger messenger;
   /**
    * Holds messages from before the connection went live; the connection sends them in order, then
    * clears the list.
    */
   final java.util.ArrayList<Message> pendingMessages = new java.util.ArrayList<>();
   ServiceConnection serviceConnection;

   public ShopifyBaseActivity()
   {
      this.messenger = null;
      this.serviceConnection = null;
      // Registration happens at construction, before onCreate runs.
      ActivityTracker.register(this);
   }

   private void bindShopifyService()
   {
      try
      {
         // A non-null connection means a bind was already made, so repeat calls do nothing.
         if (this.serviceConnection == null)
         {
            // The bind flags are 0, without BIND_AUTO_CREATE, so the service is started first for
            // the binding to attach to.
            this.startService(new Intent(this, ShopifyService.class));
            this.serviceConnection = new ShopifyServiceConnection(this);
            this.bindService(new Intent(this, ShopifyService.class), this.serviceConnection, 0);
         }
      }
      catch (Exception e)
        {
                new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", this.getClass().getSimpleName());
      }
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.preferences = this.getSharedPreferences(this.getPackageName(), 0);
      this.appSession = AppSession.getInstance(this.getApplicationContext());
      this.dataManager = DataManager.getInstance(this.getApplicationContext());
      this.bindShopifyService();
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      try
      {
         // unbindService throws if the connection is null. The catch absorbs that.
         this.unbindService(this.serviceConnection);
      }
      catch (Exception e){

      }
   }

   @Override
   protected void onPause()
   {
      super.onPause();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
   }

   protected void onShopifyServiceConnected(final ComponentName componentName, final IBinder binder)
   {
   }

   protected void onShopifyServiceDisconnected(final ComponentName componentName)
   {
   }

   @Override
   protected void onStart()
   {
      super.onStart();
   }

   public void sendMessage(int what, Bundle data, Messenger replyTo)
   {
      // Before any bind has been made, the message is dropped without being queued.
      if (this.serviceConnection == null)
      {
      }
      else
      {
         try
         {
            final Message message = new Message();
            message.what = what;
            message.setData(data);
            message.replyTo = replyTo;
            if (this.messenger == null) {
               // Bound but not yet connected: sent once onServiceConnected sets the messenger.
               this.pendingMessages.add(message);
               return;
            }
            this.messenger.send(message);
         }
         catch (Exception e)
        {
                new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", this.getClass().getSimpleName());
         }
      }
   }

   public void savePreferenceBoolean(String key, boolean value)
   {
      // An empty or null key is ignored; otherwise apply writes the value in the background.
      if (TextUtils.isEmpty(key))
      {
      }
      else
      {
         final SharedPreferences.Editor edit = this.preferences.edit();
         edit.putBoolean(key, value);
         edit.apply();
      }
   }
}
