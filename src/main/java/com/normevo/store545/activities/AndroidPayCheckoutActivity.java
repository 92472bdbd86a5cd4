/*
 * Sets up a checkout summary screen. onCreate inflates the layout and looks up the label, value,
 * tax, total, shipping and discount text views and the confirm button. It then reads a buy-now
 * flag and an address string from the launching intent and attaches click listeners. The progress
 * overlay starts hidden but already has its own listener. Both listeners receive this activity, so
 * they work with the views and flag it keeps in its fields.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import plobalapps.android.baselib.utils.AppLogger;

public class AndroidPayCheckoutActivity extends BaseActivity {

    RelativeLayout  overlayLayout;
    private TextView taxView, discountView, shippingView, labelView;
    private TextView totalView;
    private TextView valueView;
    private TextView placeholderView;
    private Button confirmButton;
    /**
     * Stays false unless the launching intent carries the buy-now extra.
     */
    private boolean fromBuyNow = false;

    private SDKUtility sdkUtility;

    /**
     * Back Button recognition
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so it applies to this activity as it
        // closes.
        overridePendingTransition(2130772025, 2130772028);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558471);

        sdkUtility = SDKUtility.getInstance(this);

        overlayLayout = (RelativeLayout) findViewById(R.id.acs_progress_bar_layout);
        // The listener is attached before the overlay is hidden, so it is ready whenever the
        // overlay is made visible again.
        overlayLayout.setOnClickListener(new AndroidPayClickListener(this));

        overlayLayout.setVisibility(View.GONE);
        labelView = (TextView) findViewById(R.id.label_view);
        valueView = (TextView) findViewById(R.id.value_view);
        taxView = (TextView)findViewById(R.id.txt_tax_amount);
        totalView = (TextView) findViewById(R.id.txt_cart_total);
        shippingView = (TextView)findViewById(R.id.txt_shipping_amount);
        discountView = (TextView) findViewById(R.id.txt_discount_amount);

        // Created in code rather than found in the layout, so onCreate never adds it to the
        // screen.
        placeholderView = new TextView(this);
        confirmButton = (Button) findViewById(R.id.confirm_button);

        Intent intent = getIntent();
        // getIntent can be null here, so both the null check and hasExtra guard the read; without
        // the extra the flag keeps its default.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        AppLogger.log("is_from_buy_now", AndroidPayCheckoutActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));

        // Receives the same intent, which may be null; readAddress repeats the null and hasExtra
        // checks itself.
        readAddress(intent);

        confirmButton.setOnClickListener(new ShowBackgroundClickListener(this));
    }

    private void readAddress(Intent intent) {
        if (intent != null && intent.hasExtra(getString(R.string.address))) {
            String jsonAddress = intent.getStringExtra(getString(R.string.address));
            Gson gson = new Gson();

        }
    }
}
