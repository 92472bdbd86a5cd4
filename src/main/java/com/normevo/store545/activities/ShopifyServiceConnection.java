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
      // The binding is kept (not unbound here), so onServiceConnected runs again when the
      // service is back and the queued messages are delivered then.
      this.owner.onShopifyServiceDisconnected(componentName);
   }
}
