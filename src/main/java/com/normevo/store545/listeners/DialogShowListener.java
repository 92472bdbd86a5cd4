/*
 * Opens the bottom sheet to full height as soon as its dialog shows. It finds the sheet view two
 * parents above the owner's WebView.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Opens the HTML bottom sheet all the way once its dialog shows.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    final WebViewBottomSheet owner;

    DialogShowListener(WebViewBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Depends on the WebView sitting exactly two levels below the sheet view. With any other
        // nesting, BottomSheetBehavior.from throws because that view has no bottom sheet behavior.
        View sheet = ((View) owner.webView.getParent().getParent());
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
