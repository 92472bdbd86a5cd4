/*
 * Lists the payment options the bound service returns for the checkout and lets the user pick one,
 * remove the applied coupon or remove a gift card. Requests go out through sendRequest with
 * replyMessenger, and replies come back to onReply. A failure hides the loader. A successful reply
 * to anything but PAYMENT_OPTIONS reloads the options. A config-tagged PAYMENT_OPTIONS reply fills
 * the coupon and gift card views. Other PAYMENT_OPTIONS replies first go through Google Pay's
 * readiness check to PaymentReadyCallback. Buttons delegate to listener classes that hold this
 * activity, and every reload runs the retry button's listener directly.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wallet.PaymentsClient;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.OrderDetailsItemModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * The older payment chooser, opened from the order review with the address ("add"), the lines
 * ("list") and the buy-now flag: the server's payment options for the checkout (request 26), Google
 * Pay kept only when its readiness check says ready; the applied coupon (request 35) and the gift
 * cards paying part of it (request 45) can be removed.
 */
public class PaymentOptionsActivity extends BaseServiceActivity {
    /**
     * Prefix for analytics events and error reports; the static helpers read it through the
     * activity they are given.
     */
    final String TAG = "PayMPg-";
    /**
     * Both names point to the same connectionDetector object, set in onCreate.
     */
    NetworkHelper networkChecker, networkUtils;
    /**
     * The three names point to one view, so showing or hiding any of them changes the same loader.
     */
    View loadingView, loadingLayout, loaderLayout;
    /**
     * These three names also point to one view; bottomLayout is a separate view.
     */
    View contentLayout, optionsLayout, paymentOptionsLayout, bottomLayout;
    View errorView, errorLayout, androidPayView, androidPayLayout;
    Dialog paymentDialog;
    /**
     * appliedCouponCode is set by each checkout reply, and is "" when the checkout has no discount
     * code.
     */
    String appliedCouponCode, selectedPaymentOption;
    /**
     * Starts empty, so onOrderItemSelected finds nothing before the first checkout reply; each
     * showCheckout replaces it.
     */
    JSONArray giftCards = new JSONArray();
    /**
     * May be null; the Google Pay intent then carries no address.
     */
    AddressModel selectedAddress;
    boolean isFromBuyNow, androidPayReady;
    PaymentOptionsAdapter paymentOptionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_payment_options);
        // A failure while setting up is reported, not rethrown, and the first load may then never
        // start.
        try {
            Intent intent = getIntent();
            selectedAddress = (AddressModel) intent.getSerializableExtra(getString(R.string.add));
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            // Both fields keep an alias of the base class's connection detector.
            networkChecker = networkUtils = connectionDetector;
            loadingView = loadingLayout = loaderLayout = findViewById(R.id.payment_loading_layout);
            contentLayout = optionsLayout = paymentOptionsLayout = findViewById(R.id.payment_content_layout);
            bottomLayout = findViewById(R.id.payment_bottom_layout);
            errorView = errorLayout = findViewById(R.id.payment_error_layout);
            androidPayView = androidPayLayout = findViewById(R.id.payment_android_pay_layout);
            // Google Pay, once the chooser shows it (PaymentPayNowClickListener): its checkout with the chosen address.
            androidPayLayout.setOnClickListener(v -> {
                Intent pay = new Intent(this, AndroidPayCheckoutActivity.class);
                if (selectedAddress != null) {
                    // The address is sent as Gson JSON under the "address" key, not as the
                    // Serializable "add" extra this screen received.
                    pay.putExtra(getString(R.string.address), new com.google.gson.Gson().toJson(selectedAddress));
                }
                pay.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                // Started without a request code, so its outcome never reaches onActivityResult
                // here.
                startActivity(pay);
            });
            paymentOptionsAdapter = new PaymentOptionsAdapter();
            ListView list = findViewById(R.id.payment_options_list);
            list.setAdapter(paymentOptionsAdapter);
            list.setOnItemClickListener(new PaymentOptionItemClickListener(this));
            findViewById(R.id.payment_remove_coupon_button).setOnClickListener(new RemoveCouponClickListener(this));
            findViewById(R.id.payment_retry_button).setOnClickListener(new PaymentRetryClickListener2(this));
            findViewById(R.id.payment_pay_now_button).setOnClickListener(new PaymentPayNowClickListener(this));
            // The first load goes through the same retry path as the retry button.
            reloadPaymentOptions();
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    public void sendRequest(int serviceCode, Bundle bundle) {
        // replyMessenger is the reply target, so the service's answer to any request from this
        // screen comes back to this activity.
        sendMessage(serviceCode, bundle, replyMessenger);
    }

    void sendServiceRequest(int serviceCode, Bundle bundle) {
        sendRequest(serviceCode, bundle);
    }

    /** A card payment that failed (CardDetailsActivity, 201: tag_checkout_failure) leaves the options to choose again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 with an OK result and the failure flag reloads; any other result leaves
        // the list as it is.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra(getString(R.string.tag_checkout_failure), false)) {
            reloadPaymentOptions();
        }
    }

    static void onPaymentModeSelected(PaymentOptionsActivity activity, PaymentOptionsModel model) {
        // Only logs the option's id; nothing else about the screen changes.
        AnalyticsTracker.log(activity.TAG + "payment_mode_selected-" + model.getId());
    }

    /** The web payment (MainActivityContainer, container "1") for the option, for result 301. */
    static void openWebPayment(PaymentOptionsActivity activity, PaymentOptionsModel model) {
        try {
            // The payment container runs with container "1" here, while the order review uses "4".
            JSONObject feature = new JSONObject();
            feature.put("feature_name", activity.getString(R.string.title_checkout));
            feature.put("container_id", "1");
            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", feature.toString());
            // The amount and order id are fixed at 0 and "0"; the option itself travels as the
            // payment model extra.
            intent.putExtra("payment_amount", 0);
            intent.putExtra(activity.getString(R.string.tag_payment_model), model);
            intent.putExtra("orderId", "0");
            intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);
            // This screen's onActivityResult checks only for 201, so it takes no action on result
            // 301.
            activity.startActivityForResult(intent, 301);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", activity.TAG).execute();
        }
    }

    void showUnsupportedMessage(String message) {
        showMessage(message);
    }

    /** Request 26's checkout (config: the coupon and gift cards; list: also the options), 35 and 45: the options again. */
    @Override
    void onReply(int what, Bundle data) {
        try {
            // A missing REQUEST_STATUS reads as false, so it counts as a failure.
            if (!data.getBoolean("REQUEST_STATUS")) {
                loadingView.setVisibility(View.GONE);
                // Only a failed options load shows the error view. A failed coupon or gift card
                // removal just shows the message over the current list.
                if (what == AppDetailsHelper.PAYMENT_OPTIONS) {
                    errorView.setVisibility(View.VISIBLE);
                }
                showMessage(data.getString(getString(R.string.message), getString(R.string.check_internet)));
            } else if (what != AppDetailsHelper.PAYMENT_OPTIONS) {
                // A successful removal (request 35 or 45) changes the checkout, so the options and
                // checkout are loaded again.
                reloadPaymentOptions();
            } else if (getString(R.string.config).equals(data.getString("TAG"))) {
                showCheckout(new JSONObject(data.getString("checkout")));
            } else {
                // Options are not shown straight away: the readiness check runs first, and its
                // completion listener is tied to this activity. The listener receives the options
                // list and the whole reply.
                new PaymentsClient().isReadyToPay().addOnCompleteListener(this,
                        new PaymentReadyCallback(this, data.getParcelableArrayList(getString(R.string.list)), data));
            }
        } catch (Exception e) {
            // JSON and cast errors in any branch end up here and are reported.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The applied coupon with its remove button, and a remove button for each gift card (an order item named by its code). */
    private void showCheckout(JSONObject checkout) throws Exception {
        appliedCouponCode = checkout.optString("discount_code");
        // An empty code hides the coupon row.
        findViewById(R.id.payment_coupon_layout).setVisibility(appliedCouponCode.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.payment_coupon_text)).setText(appliedCouponCode);
        LinearLayout saved = findViewById(R.id.payment_saved_options_layout);
        // Old buttons are cleared first, so each reply replaces the gift card buttons instead of
        // adding to them.
        saved.removeAllViews();
        // A checkout without gift_cards throws here, and onReply reports it.
        giftCards = checkout.getJSONArray("gift_cards");
        for (int i = 0; i < giftCards.length(); i++) {
            String code = giftCards.getJSONObject(i).getString("code");
            Button remove = new Button(this);
            remove.setText(getString(R.string.remove) + " " + code);
            // The card's code is wrapped in an OrderDetailsItemModel for the listener.
            remove.setOnClickListener(new OrderItemClickListener(this, new OrderDetailsItemModel(code)));
            saved.addView(remove);
        }
    }

    /** A gift card of the checkout, by its code: asks to remove it (request 45). */
    void onOrderItemSelected(String code) {
        // Every card whose code matches opens its own dialog; a code that matches no card opens
        // nothing.
        for (int i = 0; i < giftCards.length(); i++) {
            JSONObject card = giftCards.optJSONObject(i);
            if (code.equals(card.optString("code"))) {
                // The card's JSON text goes to the remove listener, which builds the removal
                // request.
                new AlertDialog.Builder(this).setMessage(R.string.remove_payment_option)
                        .setPositiveButton(R.string.remove, new RemovePaymentOptionListener(this, card.toString()))
                        .setNegativeButton(R.string.cancel_btn, new PaymentOptionsCancelListener(this)).show();
            }
        }
    }

    void showPaymentOptions(ArrayList list, Bundle bundle) {
        // The whole list is replaced and the selection cleared, so a position from the old list is
        // never left checked.
        paymentOptionsAdapter.paymentOptions = list;
        paymentOptionsAdapter.selectedPosition = -1;
        paymentOptionsAdapter.notifyDataSetChanged();
    }

    ArrayList removeAndroidPay(ArrayList list) {
        // Builds a new list and leaves the input unchanged. For example, three options with one id
        // equal to android_pay (any case) give two. Each element must be a PaymentOptionsModel, or
        // the cast throws.
        ArrayList available = new ArrayList();
        for (Object option : list) {
            if (!getString(R.string.android_pay).equalsIgnoreCase(((PaymentOptionsModel) option).getId())) {
                available.add(option);
            }
        }
        return available;
    }

    void reloadPaymentOptions() {
        // Calls the retry listener's onClick with the retry button, so every reload runs the same
        // code as a tap on retry.
        new PaymentRetryClickListener2(this).onClick(findViewById(R.id.payment_retry_button));
    }

    void retryPayment() {
        reloadPaymentOptions();
    }

    void removeCoupon(String code) {
        // The dialog names the code; only the positive button passes the code on to
        // PaymentRemoveDialogListener.
        new AlertDialog.Builder(this).setMessage(getString(R.string.remove_coupon, code))
                .setPositiveButton(R.string.remove, new PaymentRemoveDialogListener(this, code))
                .setNegativeButton(R.string.cancel_btn, new PaymentOptionsCancelListener(this)).show();
    }

    /** The options as rows; the tapped one (selectedPosition, -1 for none) is checked. */
    class PaymentOptionsAdapter extends BaseAdapter {
        /**
         * Set to -1 by each showPaymentOptions; tapping a row changes it outside this class.
         */
        int selectedPosition = -1;
        List<PaymentOptionsModel> paymentOptions = new ArrayList<>();

        @Override
        public int getCount() {
            return paymentOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return paymentOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id, as the rows carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when given. The platform layout's root is a CheckedTextView, which
            // makes the cast hold.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
            row.setText(paymentOptions.get(position).getName());
            // Only the row at selectedPosition is checked, so -1 checks none.
            row.setChecked(position == selectedPosition);
            return row;
        }
    }
}
