/*
 * Shows bank-deposit payment details. onCreate reads a buy-now flag. readIntentExtras then stores
 * the amount and order id and wires the confirm button. showBankDetails turns each key of a JSON
 * object from the intent extras into one inflated key/value row. readIntentExtras must run first
 * because it assigns detailsContainer, which addDetailRow appends to. onStart removes the toolbar
 * navigation icon, the options menu drops the callback item, and each onResume reports a screen
 * view.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.Iterator;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;

public class BankDepositActivity extends BaseActivity {

    /**
     * Defaults to 0.0f when the payment_amount extra is absent; orderId is null in the same case.
     */
    float paymentAmount;
    boolean fromBuyNow = false;
    String orderId;
    private LinearLayout detailsContainer;
    private Button confirmButton;

    private void addDetailRow(String key, String value) {
        // Inflated with a null root, so the row's own root layout attributes are not applied;
        // addView gives it the container's default parameters.
        View content = getLayoutInflater().inflate(2131558478, null);

        TextView keyView = (TextView) content.findViewById(R.id.txt_key);
        TextView valueView = (TextView) content.findViewById(R.id.txt_value);

        keyView.setText(key);
        valueView.setText(value);

        // Rows are appended in call order, so they appear in the order showBankDetails walks the
        // JSON keys.
        detailsContainer.addView(content);
    }

    private void readIntentExtras() {
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0.0f);
        orderId = getIntent().getStringExtra("orderId");
        detailsContainer = (LinearLayout) findViewById(R.id.ll_bank_deposit_details);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        setTitle(getString(R.string.bank_deposit));
        confirmButton.setOnClickListener(new BankDepositClickListener(this));
    }

    private void showBankDetails() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle data = intent.getExtras();
                // With no extras, data is null and the resulting exception is caught below, as is
                // a missing or malformed JSON string; the container then stays empty.
                String bankDepositDetailsJson = data.getString("bank_deposit_detail");
                JSONObject bankDetailsJson = new JSONObject(bankDepositDetailsJson);
                Iterator<String> iterator = bankDetailsJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each top-level key becomes one row. The value goes through toString, so
                    // {"Bank":"A","Account":123} yields rows Bank/A and Account/123, and nested
                    // objects show as JSON text.
                    addDetailRow(key, bankDetailsJson.get(key).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed first, then the error is sent in the background under
            // this class's name.
            new ErrorReportTask(this, e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    BankDepositActivity.class.getSimpleName()).execute();
        }
    }

    private void trackScreenView() {
        try {
            JSONObject jsonData = new JSONObject();

            // The screen event holds two entries: the bank-deposit feature name and the screens
            // action.
            String gaScreen = getString(R.string.tag_analytics_bank_deposit);
            jsonData.put(getString(R.string.tag_analytics_feature_name), gaScreen);
            jsonData.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            // Passes null where CategoryAdapter passes a platform map.
            analyticsManager.trackScreen(null, jsonData);

        } catch (Exception e) {
            // Tracking failures are reported with the app id from AppConfig rather than thrown.
            new ErrorReportTask(this, e,
                    AppConfig.appInfo.getApp_id(),
                    "",
                    BankDepositActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        AppLogger.log("is_from_buy_now", BankDepositActivity.class.getSimpleName() + " " +
                String.valueOf(fromBuyNow));

        // Must precede showBankDetails so that detailsContainer is assigned before any row is
        // added.
        readIntentExtras();

        showBankDetails();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623940, menu);
        // The shared menu resource is inflated first, and then the callback item is removed for
        // this screen only.
        menu.removeItem(R.id.action_callback);
        // Returning true makes the menu display.
        return true;
    }

    @Override
    public void onBackPressed() {

    }

    @Override protected void onStart() {
        super.onStart();

        try {
            // Setting null clears the navigation icon; any exception from this call is caught and
            // ignored.
            included_toolbar.setNavigationIcon(null);
        } catch (Exception e) {
            String message = e.getLocalizedMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen records another screen view.
        trackScreenView();
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }
}
