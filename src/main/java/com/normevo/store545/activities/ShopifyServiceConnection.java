package com.normevo.store545.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Keeps the owner's messenger in step with the bound ShopifyService.
 */
class ShopifyServiceConnection implements ServiceConnection
{
   final ShopifyBaseActivity owner;

   ShopifyServiceConnection(final ShopifyBaseActivity this$0)
   {
      this.owner = this$0;
   }

   @Override
   public void onServiceConnected(final ComponentName componentName, final IBinder iBinder)
   {
      // The messenger is set before the hook runs, so subclasses can send messages from
      // onShopifyServiceConnected.
      this.owner.messenger = new Messenger(iBinder);
      for (android.os.Message message : this.owner.pendingMessages) {
         try {
            this.owner.messenger.send(message);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      this.owner.pendingMessages.clear();
      this.owner.onShopifyServiceConnected(componentName, iBinder);
   }

   @Override
   public void onServiceDisconnected(final ComponentName componentName)
   {
      this.owner.messenger = null;
      // serviceConnection is not cleared here, so bindShopifyService will not bind this instance
      // again.
      this.owner.unbindService(this.owner.serviceConnection);
      this.owner.onShopifyServiceDisconnected(componentName);
   }
}
