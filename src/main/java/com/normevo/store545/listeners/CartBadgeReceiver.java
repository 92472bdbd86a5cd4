/*
 * Refreshes the cart count badge in the fragment's menu bar each time this broadcast arrives,
 * reading both the count and the enable flag from the shared AppConfig state. It walks every child
 * of the menu layout and updates only the ones tagged "31", so if several children carry that tag,
 * each of their badges is updated.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.utils.AppConfig;

class CartBadgeReceiver extends BroadcastReceiver {

    final MainFragment fragment;

    CartBadgeReceiver(MainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing happens when badges are disabled, when the menu layout has not been built yet,
        // or when it has no children.
        if (AppConfig.cartBadgeEnabled && fragment.menuLayout != null && fragment.menuLayout.getChildCount() > 0) {
            for (int i = 0; i < fragment.menuLayout.getChildCount(); i++) {
                View v = fragment.menuLayout.getChildAt(i);
                if (v.getTag() != null && v.getTag().equals("31")) {
                    TextView notification_text = v.findViewById(R.id.top_text);
                    // A count of 0 hides the badge outright instead of showing "0".
                    if (AppConfig.cartCount == 0) {
                        notification_text.setVisibility(View.GONE);
                    } else {
                        notification_text.setText(String.valueOf(AppConfig.cartCount));
                        notification_text.setVisibility(View.VISIBLE);
                        Drawable roundDrawable = fragment.getResources().getDrawable(2131230868);
                        // SRC_ATOP tints only the drawable's opaque pixels, so the badge keeps its
                        // shape while taking the theme background color for the same "31" item;
                        // the text color comes from that theme entry too.
                        roundDrawable.setColorFilter(fragment.themeColors.getBackgroundColor("31"), PorterDuff.Mode.SRC_ATOP);
                        notification_text.setTextColor(fragment.themeColors.getTextColor("31"));
                        notification_text.setBackground(roundDrawable);
                    }
                }
            }
        }

    }
}
