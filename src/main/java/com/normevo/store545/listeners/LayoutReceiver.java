package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plobalapps.android.baselib.model.LayoutModel;

class LayoutReceiver extends BroadcastReceiver {

    final ProductListFragment host;

    LayoutReceiver(ProductListFragment host) {
        this.host = host;
    }

    /**
     * Any broadcast received triggers the same work, because the intent's contents are never read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Queued layouts are rendered in list order, and the queue is then emptied so each queued
        // layout is rendered once. A null or empty queue makes this a no-op.
        if (host.pendingLayouts != null && host.pendingLayouts.size() > 0) {
            for (int index = 0; index < host.pendingLayouts.size(); index++) {
                LayoutModel layout = host.pendingLayouts.get(index);
                host.renderLayout(layout);
            }
            host.pendingLayouts.clear();
        }
    }
}
