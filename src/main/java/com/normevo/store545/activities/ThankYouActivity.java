package com.normevo.store545.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

/**
 * The thank-you page after payment: the order number from the server (an order paid by bank
 * deposit comes without one and is placed here); OK goes back to shopping, the failure button
 * closes the page.
 */
public class ThankYouActivity extends BaseActivity {
    final String TAG = "ThankYou-";
    String orderId;
    /** The page now on screen, which receives a placement that outlives its first page. */
    private static ThankYouActivity current;
    boolean placed;
    String shownFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        setActionBarTitle(getString(R.string.title_thank_you));
        current = this;
        orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.thank_you_layout).setOnClickListener(new ThankYouClickListener(this));
        findViewById(R.id.ok_button).setOnClickListener(new ThankYouOkClickListener(this));
        findViewById(R.id.button_payment_failure).setOnClickListener(new PaymentFailureClickListener(this));
        if (savedInstanceState != null && savedInstanceState.getBoolean("placed")) {
            placed = true;
            orderId = savedInstanceState.getString("orderId");
            String failure = savedInstanceState.getString("failure");
            if (orderId != null || failure != null) {
                showOrder(orderId != null ? null : failure);
            }
        } else if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
            placeOrder();
        } else {
            showOrder(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("placed", placed);
        outState.putString("orderId", orderId);
        outState.putString("failure", shownFailure);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The bank deposit's order, placed on the server; its number or the server's message. */
    private void placeOrder() {
        placed = true;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String failure;
            String placedId = null;
            try {
                JSONObject order = AppDetailsHelper.placeBankDepositOrder(getApplicationContext());
                placedId = order.optString("order_id", null);
                failure = placedId == null ? order.optString("message") : null;
            } catch (Exception e) {
                failure = getString(R.string.check_internet);
                new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
            String message = failure;
            String id = placedId;
            main.post(() -> {
                ThankYouActivity page = current != null && current.placed ? current : this;
                page.orderId = id;
                page.showOrder(message);
            });
        }).start();
    }

    /** The order's number with OK, or the failure's message with its button. */
    private void showOrder(String failure) {
        shownFailure = failure;
        TextView text = findViewById(R.id.thank_you_order);
        text.setText(failure == null ? getString(R.string.web_checkout_thank_you, orderId) : failure);
        findViewById(R.id.ok_button).setVisibility(failure == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_payment_failure).setVisibility(failure == null ? View.GONE : View.VISIBLE);
        if (failure == null && !isFinishing()) {
            // A placed order: the rate-app prompt.
            new RateAppHolder(this).dialog.show();
        }
    }
}
