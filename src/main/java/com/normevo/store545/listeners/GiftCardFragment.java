package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.core.PriceFormatter;

/**
 * The checkout summary: the lines, discount code, gift cards, shipping line and total of the server's
 * checkout of the cart (AppConfig.cartToken), loaded when the page opens. A discount code
 * (ApplyCouponClickListener2) and gift cards (GiftCouponApplyListener2) are applied in a dialog and
 * removed after a confirmation (RemoveItemClickListener, RemoveItemDialogListener); after each change
 * the chosen shipping is checked against the rates still offered. The payment button
 * (PaymentOptionClickListener) is where the payment screens take over.
 */
public class GiftCardFragment extends BaseFragment {
    static final String TAG = "ChkSum-";
    final String logTag = TAG;
    String couponCode = "";
    /** The open code dialogs: couponDialog the gift card's, progressDialog the discount code's. */
    Dialog couponDialog, progressDialog;
    final Views views = new Views();
    final EventHelper eventHelper = new EventHelper();
    SDKUtility checkoutHelper;
    private LinearLayout linesLayout, giftCardsLayout;
    private TextView couponTag, totalsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkoutHelper = SDKUtility.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_summary, container, false);
        views.contentLayout = view.findViewById(R.id.summary_content);
        views.emptyLayout = view.findViewById(R.id.summary_empty);
        views.errorLayout = view.findViewById(R.id.summary_error);
        views.loadingLayout = view.findViewById(R.id.summary_loading);
        linesLayout = view.findViewById(R.id.summary_lines);
        giftCardsLayout = view.findViewById(R.id.summary_gift_cards);
        couponTag = view.findViewById(R.id.summary_coupon_tag);
        totalsText = view.findViewById(R.id.summary_totals);
        view.findViewById(R.id.summary_coupon_layout).setOnClickListener(new CouponClickListener(this));
        view.findViewById(R.id.summary_gift_card_layout).setOnClickListener(new GiftCardClickListener(this));
        view.findViewById(R.id.summary_payment).setOnClickListener(new PaymentOptionClickListener(this));
        couponTag.setOnClickListener(v -> confirmRemoval(couponCode, new RemoveItemClickListener(this, couponCode)));
        loadCheckout();
        return view;
    }

    /** Loads the server's checkout (ShopifyRequestTask, 44 "list") and shows it, else the error. */
    void loadCheckout() {
        views.loadingLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", getString(R.string.list));
        new ShopifyRequestTask(ShopifyRequestTask.SHIPPING, null, activity, bundle, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                refreshCheckout();
                refreshTotals();
                eventHelper.hideLoader();
            }

            @Override
            public void onFailure(Object error) {
                eventHelper.hideLoader();
                views.errorLayout.setVisibility(View.VISIBLE);
                ((TextView) views.errorLayout).setText(String.valueOf(error));
            }
        }).execute();
    }

    /** Opens the discount code's dialog. */
    void openCouponDialog() {
        progressDialog = codeDialog(R.string.apply_discount_code, false);
    }

    /** The gift card row: opens the gift card's dialog. */
    void onLayoutClicked() {
        couponDialog = codeDialog(R.string.apply_gift_card, true);
    }

    private Dialog codeDialog(int title, boolean giftCard) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_checkout_code);
        ((TextView) dialog.findViewById(R.id.checkout_code_title)).setText(title);
        EditText input = dialog.findViewById(R.id.checkout_code_input);
        TextInputLayout inputLayout = dialog.findViewById(R.id.checkout_code_input_layout);
        RelativeLayout progress = dialog.findViewById(R.id.checkout_code_progress);
        TextView apply = dialog.findViewById(R.id.checkout_code_apply);
        apply.setOnClickListener(giftCard ? new GiftCouponApplyListener2(this, input, inputLayout, progress, apply)
                : new ApplyCouponClickListener2(this, input, inputLayout, progress, apply));
        dialog.findViewById(R.id.checkout_code_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    private void confirmRemoval(String code, DialogInterface.OnClickListener remove) {
        new AlertDialog.Builder(activity).setMessage(getString(R.string.remove_code_confirm, code))
                .setPositiveButton(R.string.remove, remove).setNegativeButton(R.string.cancel_btn, new NoOpDialogListener2(this)).show();
    }

    /** The checkout as the last request kept it: its lines, codes and gift cards, or the empty page. */
    void refreshCheckout() {
        Checkout checkout = checkoutHelper.getCheckoutNew();
        boolean empty = checkout == null || checkout.lines.isEmpty();
        views.contentLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        views.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        views.errorLayout.setVisibility(View.GONE);
        if (empty) {
            return;
        }
        PriceFormatter prices = PriceFormatter.getInstance(activity);
        linesLayout.removeAllViews();
        for (Checkout.Line line : checkout.lines) {
            linesLayout.addView(row(getString(R.string.checkout_line_row, line.quantity, line.title, prices.formatPrice(String.valueOf(line.linePrice)))));
        }
        couponCode = checkout.discountCode;
        couponTag.setVisibility(TextUtils.isEmpty(couponCode) ? View.GONE : View.VISIBLE);
        couponTag.setText(getString(R.string.applied_code, couponCode));
        giftCardsLayout.removeAllViews();
        for (Checkout.GiftCard card : checkout.giftCards) {
            TextView row = row(getString(R.string.shipping_rate_row, getString(R.string.applied_code, card.code), prices.formatPrice(String.valueOf(card.amount))));
            row.setOnClickListener(v -> confirmRemoval(card.code, new RemoveItemDialogListener(this, new Gson().toJson(card))));
            giftCardsLayout.addView(row);
        }
    }

    /** The totals of the kept checkout. */
    void refreshTotals() {
        Checkout checkout = checkoutHelper.getCheckoutNew();
        if (checkout != null) {
            totalsText.setText(totals(activity, checkout));
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(activity);
        row.setPadding(0, 8, 0, 8);
        row.setText(text);
        return row;
    }

    /** Shows the error in a dialog; its OK reloads the summary. */
    void showError(String message) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.Ok, new ConfirmDialogListener2(this)).show();
    }

    /** A checkout's subtotal, discount, shipping (its chosen line), gift cards and total. */
    public static String totals(Context context, Checkout checkout) {
        PriceFormatter prices = PriceFormatter.getInstance(context);
        double giftCards = 0;
        for (Checkout.GiftCard card : checkout.giftCards) {
            giftCards += card.amount;
        }
        return context.getString(R.string.checkout_totals, prices.formatPrice(String.valueOf(checkout.subtotal)),
                prices.formatPrice(String.valueOf(checkout.discount)),
                checkout.shippingLine == null ? "-" : checkout.shippingLine.title + " " + prices.formatPrice(String.valueOf(checkout.shippingLine.price)),
                prices.formatPrice(String.valueOf(giftCards)), prices.formatPrice(String.valueOf(checkout.total)));
    }

    static class Views {
        View contentLayout, emptyLayout, errorLayout, loadingLayout;
    }

    /** The page's loader and its analytics events. */
    class EventHelper {
        void hideLoader() {
            views.loadingLayout.setVisibility(View.GONE);
        }

        void trackEvent(String event, String value) {
            AnalyticsTracker.log(logTag + event + value);
        }

        /** A page event goes to the checkout's host, which shows the page it names (the payment options). */
        void logEvent(String event, Bundle params) {
            AnalyticsTracker.log(logTag + event + params);
            if (activity instanceof ActivityHost) {
                ((ActivityHost) activity).onBundleEvent(event, params);
            }
        }

        /** The error is confirmed: the summary loads again from the server. */
        void confirm() {
            loadCheckout();
        }
    }
}
