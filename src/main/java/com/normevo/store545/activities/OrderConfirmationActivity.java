/*
 * Shows the order review and, on continue, turns the cart into a server checkout whose web page
 * opens in the payment container. onCreate fills the lines and total from the intent extras and
 * wires the buttons to their listeners. onResume rewrites the address text each time the screen
 * comes forward. startCheckout posts to the cart's checkout endpoint on a worker thread and hands
 * the reply to openPayment on the main thread, which either shows the server's message or starts
 * MainActivityContainer with the checkout's web_url.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The order review: the address the checkout ships to ("add"), the cart's lines ("list") and
 * total; the address can be changed (the address book) or edited; continue hands the cart's
 * checkout to the payment page (MainActivityContainer, container "4", for result 301).
 */
public class OrderConfirmationActivity extends BaseServiceActivity {
    /**
     * Prefix for the analytics log entries and the error reports of this screen.
     */
    final String TAG = "OrdrCnfPg-";
    /**
     * Read once from the intent and passed unchanged into the payment container's intent.
     */
    boolean isFromBuyNow;
    /**
     * Raw list, shown only through each element's toString; it stays null when the extra is
     * missing.
     */
    ArrayList items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_order_confirmation);
        // Any failure here, such as an extra of another type, is reported rather than rethrown, so
        // the screen stays up with whatever was set before the failure.
        try {
            Intent intent = getIntent();
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            // The lines show one element per line, and the total (0 when absent) shows with two
            // decimals in Locale.US, so 12.5 shows as 12.50 on every device locale.
            items = (ArrayList) intent.getSerializableExtra(getString(R.string.list));
            ((TextView) findViewById(R.id.review_lines_text)).setText(items == null ? "" : TextUtils.join("\n", items));
            ((TextView) findViewById(R.id.review_total_text)).setText(String.format(Locale.US, "%.2f", intent.getDoubleExtra("total", 0)));
            findViewById(R.id.continue_payment_button).setOnClickListener(new CheckoutClickListener(this));
            findViewById(R.id.payment_options_button).setOnClickListener(new PaymentOptionsClickListener(this));
            findViewById(R.id.change_address_button).setOnClickListener(new OrderConfirmationAddressClickListener(this));
            findViewById(R.id.edit_address_button).setOnClickListener(new EditAddressClickListener(this));
            // The request code lets onActivityResult tell this screen's result from the payment
            // container's 301.
            findViewById(R.id.shipping_charges_button).setOnClickListener(v ->
                    startActivityForResult(new Intent(this, ShippingChargesActivity.class), SHIPPING_CHARGES));
        } catch (Exception e) {
            // The error is only reported; the exception is not rethrown, so a half-built screen
            // stays open.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The shipping rates and codes of the checkout (ShippingChargesActivity). */
    static final int SHIPPING_CHARGES = 303;

    /** The shipping step's failed checkout (tag_checkout_failure) goes back to the cart that started the checkout. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold. Any other result, including request 301 or an OK result
        // without the failure flag, leaves this screen open.
        if (requestCode == SHIPPING_CHARGES && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra(getString(R.string.tag_checkout_failure), false)) {
            // The same data intent is passed on, so the caller receives the failure flag
            // unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** The address shown is the one chosen, as the editor may have changed it since. */
    @Override
    protected void onResume() {
        super.onResume();
        // This extra is read on every resume, so the starting address always comes from the
        // original intent.
        AddressModel address = (AddressModel) getIntent().getSerializableExtra(getString(R.string.add));
        AddressModel chosen = ApiManager.getInstance(this).getSelectedAddress();
        // The stored selection replaces it only when both ids match; a selection with another id
        // is ignored. TextUtils.equals also counts two null ids as equal.
        if (chosen != null && address != null && TextUtils.equals(chosen.getId(), address.getId())) {
            address = chosen;
        }
        ((TextView) findViewById(R.id.review_address_text)).setText(address == null ? ""
                : address.getFirst_name() + " " + address.getLast_name() + "\n" + describe(address));
    }

    /** An address on one line: street, city, state, postal code, country. */
    static String describe(AddressModel address) {
        // Null and empty parts are skipped, so no empty ", ," gaps appear. For example, parts "A",
        // "", "B", null, "C" give "A, B, C".
        ArrayList<String> parts = new ArrayList<>();
        for (String part : new String[]{address.getAddress1(), address.getAddress2(), address.getCity(), address.getState(),
                address.getPincode(), address.getCountry()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        // When every part is empty, the result is "".
        return TextUtils.join(", ", parts);
    }

    /** Asks the server for the cart's checkout and hands it to the payment page. */
    void startCheckout() {
        // Without a connection, only the message is shown and no request is made.
        if (!connectionDetector.isConnected()) {
            showMessage(getString(R.string.check_internet));
            return;
        }
        Context context = getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        // The network call runs off the main thread; its reply is posted back to the main looper
        // because openPayment touches views and starts an activity.
        new Thread(() -> {
            // POST with body "{}" to the base URL plus cart/<AppConfig.cartToken>/checkout, so the
            // static cart token must be set before continue is tapped.
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "cart/" + AppConfig.cartToken + "/checkout", "application/json; charset=utf-8", "POST", null, "{}", null);
            main.post(() -> openPayment(response));
        }).start();
    }

    private void openPayment(ResponseModel response) {
        try {
            // A null response is parsed as "{}", so its message falls back to check_internet. A
            // body that is not JSON throws into the catch.
            JSONObject json = new JSONObject(response == null ? "{}" : response.getResponse());
            // Any status but 200 shows the server's "message" field, or check_internet when it has
            // none.
            if (response == null || response.getResponse_code() != 200) {
                showMessage(json.optString("message", getString(R.string.check_internet)));
                return;
            }
            // A reply without checkout.web_url throws here and is reported, so no payment page
            // opens.
            JSONObject details = new JSONObject().put("feature_name", getString(R.string.title_checkout)).put("container_id", "4")
                    .put("elements_json", new JSONObject().put("url", json.getJSONObject("checkout").getString("web_url")));
            Intent intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
            // onActivityResult here handles only SHIPPING_CHARGES, so this activity takes no
            // action on result 301.
            startActivityForResult(intent, 301);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }
}
