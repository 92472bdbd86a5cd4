/*
 * Drives a checkout's shipping screen through a bound service: requests go out through
 * sendServiceRequest with replyMessenger, and ReplyHandler handles every reply on the main thread.
 * On success showCheckout rebuilds the whole screen from the returned checkout: the rate list, the
 * applied code tag, the gift card rows and the totals. codeDialog builds both the discount and
 * gift card dialogs and stores their input widgets in shared fields, which ReplyHandler uses to
 * show a refused code, so only the most recently built dialog gets errors. The checkout field
 * stays null until the first success, and that decides between the full error page and a brief
 * message.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.listeners.GiftCardFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.OrderDetailsItemModel;

/**
 * The checkout's shipping: the rates the server offers for the checkout's address (request 44,
 * shipping_charge_id), one of them chosen in the list (44, set_shipping_charge) with the totals
 * following; a discount code (request 35) and gift cards (45) applied in a dialog and removed after
 * a confirmation; reload. Offline, an error page with a retry; a checkout the server can't give
 * (an empty cart) is told in a dialog that returns tag_checkout_failure.
 */
public class ShippingChargesActivity extends BaseServiceActivity {
    /**
     * Prefix for analytics logs and error reports.
     */
    static final String TAG = "ShipChg-";

    /**
     * Both couponCode and defaultTag are set to the checkout's discount code on each showCheckout;
     * an empty code hides the tag.
     */
    String couponCode = "";
    String defaultTag = "";
    /**
     * dialog holds the discount code dialog and tagDialog the gift card dialog; on a successful
     * apply, ReplyHandler picks which one to dismiss by the message code.
     */
    Dialog dialog, tagDialog;
    View progressLayout, loadingLayout, errorLayout, shippingLayout;
    ShippingChargesAdapter shippingChargesAdapter;
    /**
     * Replies from the service arrive here and are handled by ReplyHandler on the main looper.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler());
    /**
     * Null until the first successful reply; ReplyHandler uses this to choose the error page over
     * a brief message.
     */
    private Checkout checkout;
    private TextView couponTag, totalsText, errorText;
    private LinearLayout giftCardsLayout;
    /** The open dialog's code form, for the server's answer. */
    private EditText codeInput;
    private TextInputLayout codeLayout;
    /**
     * Like codeInput, these are reassigned by every codeDialog call.
     */
    private View codeProgress, codeApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_shipping_charges);
            setActionBarTitle(getString(R.string.title_shipping));
            shippingLayout = findViewById(R.id.shipping_layout);
            errorLayout = findViewById(R.id.shipping_error_layout);
            errorText = findViewById(R.id.shipping_error_text);
            // progressLayout and loadingLayout are the same overlay view.
            progressLayout = loadingLayout = findViewById(R.id.shipping_loading);
            loadingLayout.setOnClickListener(new ShippingNoopClickListener(this));
            shippingChargesAdapter = new ShippingChargesAdapter();
            ListView list = findViewById(R.id.shipping_charges_list);
            list.setAdapter(shippingChargesAdapter);
            list.setOnItemClickListener(new ShippingChargeItemClickListener(this));
            findViewById(R.id.shipping_coupon_layout).setOnClickListener(new CouponClickListener(this));
            couponTag = findViewById(R.id.shipping_coupon_tag);
            couponTag.setOnClickListener(new ShippingTagClickListener(this));
            giftCardsLayout = findViewById(R.id.shipping_gift_cards);
            totalsText = findViewById(R.id.shipping_totals);
            findViewById(R.id.shipping_refresh).setOnClickListener(new ShippingRefreshClickListener(this));
            findViewById(R.id.shipping_retry).setOnClickListener(new ShippingChargesClickListener(this));
            // The first load starts here, so the overlay stays until the first reply.
            refreshShippingCharges();
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    void sendServiceRequest(int code, Bundle bundle) {
        // Every request carries replyMessenger so its answer reaches ReplyHandler.
        sendMessage(code, bundle, replyMessenger);
    }

    /** Loads the checkout and its rates again (request 44, shipping_charge_id). */
    void refreshShippingCharges() {
        AnalyticsTracker.log(TAG + "refreshShippingCharges");
        loadingLayout.setVisibility(View.VISIBLE);
        // A white background lets the overlay cover the previous checkout while it reloads.
        loadingLayout.setBackgroundColor(Color.WHITE);
        Bundle bundle = new Bundle();
        // This TAG makes ReplyHandler treat a failure as a failed shipping load rather than a
        // refused code.
        bundle.putSerializable("TAG", getString(R.string.shipping_charge_id));
        sendServiceRequest(AppDetailsHelper.SHIPPING_RATE, bundle);
    }

    void showCouponDialog() {
        // codeDialog must run before codeApply and its sibling fields are used, since it is what
        // assigns them.
        dialog = codeDialog(R.string.apply_discount_code);
        dialog.findViewById(R.id.checkout_code_close).setOnClickListener(new DismissDialogClickListener(this));
        // The apply listener gets this dialog's widgets now, so a later codeDialog call does not
        // retarget it.
        codeApply.setOnClickListener(new ApplyCouponClickListener(this, codeInput, codeLayout, (RelativeLayout) codeProgress, (TextView) codeApply));
        dialog.show();
    }

    /** A gift card row: the "apply" row (no name) opens the gift card dialog, an applied card asks to remove it. */
    void handleItemClick(String name) {
        if (TextUtils.isEmpty(name)) {
            // Built the same way as the discount dialog, but stored in tagDialog and given the
            // gift card apply listener.
            tagDialog = codeDialog(R.string.apply_gift_card);
            tagDialog.findViewById(R.id.checkout_code_close).setOnClickListener(new ShippingDialogDismissListener(this));
            codeApply.setOnClickListener(new GiftCouponClickListener(this, codeInput, codeLayout, (RelativeLayout) codeProgress, (TextView) codeApply));
            tagDialog.show();
            return;
        }
        // Matches the name against the checkout's gift cards by code; the matched card goes to the
        // remove listener as Gson JSON.
        for (Checkout.GiftCard card : checkout.giftCards) {
            if (card.code.equals(name)) {
                new AlertDialog.Builder(this).setMessage(getString(R.string.remove_code_confirm, name))
                        .setPositiveButton(R.string.remove, new ShippingRemoveDialogListener(this, new Gson().toJson(card)))
                        .setNegativeButton(R.string.cancel_btn, new CancelDialogClickListener(this)).show();
            }
        }
    }

    /** The applied discount code (the tag) asks to be removed. */
    void onTagSelected(String tag) {
        // Removal always waits for the user to confirm in this dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.remove_code_confirm, tag))
                .setPositiveButton(R.string.remove, new ShippingRemoveTagDialogListener(this, tag))
                .setNegativeButton(R.string.cancel_btn, new ShippingDialogCancelListener(this)).show();
    }

    private Dialog codeDialog(int title) {
        // A new Dialog each time; the assignments below point the shared code widgets at this one.
        Dialog codeDialog = new Dialog(this);
        codeDialog.setContentView(R.layout.dialog_checkout_code);
        ((TextView) codeDialog.findViewById(R.id.checkout_code_title)).setText(title);
        codeInput = codeDialog.findViewById(R.id.checkout_code_input);
        codeLayout = codeDialog.findViewById(R.id.checkout_code_input_layout);
        codeProgress = codeDialog.findViewById(R.id.checkout_code_progress);
        codeApply = codeDialog.findViewById(R.id.checkout_code_apply);
        return codeDialog;
    }

    /** Shows the server's checkout: its line images, rates (the chosen one checked), codes and totals. */
    private void showCheckout(Checkout newCheckout) {
        // Stored first so later replies and handleItemClick's gift card lookup see the newest
        // checkout.
        checkout = newCheckout;
        errorLayout.setVisibility(View.GONE);
        shippingLayout.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (Checkout.Line line : checkout.lines) {
            // Each line contributes its image URL, empty or not; ShippingImages skips empty ones.
            images.add(line.image);
        }
        new ShippingImages(this).show(findViewById(R.id.shipping_images), images);
        shippingChargesAdapter.shippingRates = checkout.shippingRates;
        // Reset before the search so a rate list without the chosen id shows nothing checked; with
        // rates A, B, C and details id B, selectedPosition becomes 1.
        shippingChargesAdapter.selectedPosition = -1;
        for (int i = 0; i < checkout.shippingRates.size(); i++) {
            // With no shipping details, no rate is checked.
            if (checkout.shippingDetails != null && checkout.shippingRates.get(i).id.equals(checkout.shippingDetails.id)) {
                shippingChargesAdapter.selectedPosition = i;
            }
        }
        shippingChargesAdapter.notifyDataSetChanged();
        couponCode = defaultTag = checkout.discountCode;
        couponTag.setVisibility(TextUtils.isEmpty(couponCode) ? View.GONE : View.VISIBLE);
        couponTag.setText(getString(R.string.applied_code, couponCode));
        // The code is kept as the view's tag as well as in couponCode.
        couponTag.setTag(couponCode);
        giftCardsLayout.removeAllViews();
        // The first row is the apply row; its empty name is what handleItemClick treats as opening
        // the gift card dialog.
        giftCardsLayout.addView(giftCardRow(getString(R.string.apply_gift_card), ""));
        PriceFormatter prices = PriceFormatter.getInstance(this);
        for (Checkout.GiftCard card : checkout.giftCards) {
            // Each applied card's row shows its code and its formatted amount, and carries the
            // code as its name.
            String text = getString(R.string.shipping_rate_row, getString(R.string.applied_code, card.code), prices.formatPrice(String.valueOf(card.amount)));
            giftCardsLayout.addView(giftCardRow(text, card.code));
        }
        // Totals are worked out by GiftCardFragment from the checkout just shown.
        totalsText.setText(GiftCardFragment.totals(this, checkout));
    }

    private TextView giftCardRow(String text, String name) {
        TextView row = new TextView(this);
        // Padding is in pixels, 16 on each side.
        row.setPadding(16, 16, 16, 16);
        row.setText(text);
        row.setOnClickListener(new ShippingChargeClickListener(this, new OrderDetailsItemModel(name)));
        return row;
    }

    /** The rates, the chosen one (selectedPosition) checked. */
    class ShippingChargesAdapter extends BaseAdapter {
        /**
         * -1 means no rate is checked; showCheckout sets this from the checkout's shipping
         * details.
         */
        int selectedPosition = -1;
        List<ShippingRate> shippingRates = new ArrayList<>();

        @Override
        public int getCount() {
            return shippingRates.size();
        }

        @Override
        public Object getItem(int position) {
            return shippingRates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; new rows come from the platform's single-choice
            // layout, whose root is a CheckedTextView.
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(ShippingChargesActivity.this).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
            ShippingRate rate = shippingRates.get(position);
            row.setText(getString(R.string.shipping_rate_row, rate.title,
                    PriceFormatter.getInstance(ShippingChargesActivity.this).formatPrice(String.valueOf(rate.price))));
            // Non-selected rows are unchecked explicitly because recycled views keep their old
            // state.
            row.setChecked(position == selectedPosition);
            return row;
        }
    }

    /** The images of the checkout's lines, each with its progress until Picasso has it (ImageLoader). */
    static class ShippingImages {
        final ShippingChargesActivity activity;
        final Picasso picasso;

        ShippingImages(ShippingChargesActivity activity) {
            this.activity = activity;
            this.picasso = Picasso.with(activity);
        }

        void show(LinearLayout strip, List<String> urls) {
            // Old images are removed first so a reload does not stack them.
            strip.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                ImageTarget target = new ImageTarget(new ImageView(activity), new ProgressBar(activity));
                // Each image is 160 pixels wide and fills the strip's height.
                strip.addView(target.imageView, new LinearLayout.LayoutParams(160, ViewGroup.LayoutParams.MATCH_PARENT));
                // An empty URL leaves its slot blank and starts no load.
                if (!TextUtils.isEmpty(urls.get(i))) {
                    // ImageLoader gets the progress bar, the URL, the image's index and the total
                    // count for its callbacks.
                    picasso.load(urls.get(i)).into(target.imageView, new ImageLoader(this, target.progressBar, urls.get(i), i, urls.size(), target));
                }
            }
        }

        static class ImageTarget {
            final ImageView imageView;
            final ProgressBar progressBar;

            ImageTarget(ImageView imageView, ProgressBar progressBar) {
                this.imageView = imageView;
                this.progressBar = progressBar;
            }
        }
    }

    /**
     * The server's answers to 35, 44 and 45: the checkout to show; a code the server refuses is told
     * under the dialog's field, any other failure as a message (offline loading: the error page; a
     * checkout that can't be had: the failure dialog).
     */
    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            // Bound to the main looper so handleMessage can touch views whichever thread creates
            // the handler.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            try {
                Bundle data = message.getData();
                String tag = data.getString("TAG");
                // The error text is stored under the key given by the message string resource.
                String error = data.getString(getString(R.string.message));
                // The overlay is hidden on every reply, success or not.
                loadingLayout.setVisibility(View.GONE);
                if (data.getBoolean("REQUEST_STATUS")) {
                    // The checkout arrives as JSON and is parsed with Gson before being shown.
                    showCheckout(new Gson().fromJson(data.getString("checkout"), Checkout.class));
                    if (getString(R.string.tag_apply).equals(tag)) {
                        (message.what == AppDetailsHelper.GIFT_CARD ? tagDialog : dialog).dismiss();
                    }
                } else if (getString(R.string.tag_apply).equals(tag)) {
                    // A refused code keeps the dialog open: the error goes under the field, and
                    // the apply button and input come back for another try.
                    codeLayout.setErrorEnabled(true);
                    codeLayout.setError(error);
                    codeProgress.setVisibility(View.GONE);
                    codeApply.setVisibility(View.VISIBLE);
                    codeInput.setEnabled(true);
                } else if (getString(R.string.shipping_charge_id).equals(tag) && !getString(R.string.check_internet).equals(error)) {
                    new AlertDialog.Builder(ShippingChargesActivity.this).setMessage(error).setCancelable(false)
                            .setPositiveButton(R.string.Ok, new ShippingDialogListener(ShippingChargesActivity.this)).show();
                } else if (checkout == null) {
                    // Any other failure with no checkout shown yet replaces the screen with the
                    // error page and its retry.
                    shippingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(error);
                } else {
                    // With a checkout already on screen, the error is shown as a message and the
                    // last checkout is drawn again.
                    showMessage(error);
                    showCheckout(checkout);
                }
            } catch (Exception e) {
                new ErrorReportTask(ShippingChargesActivity.this, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
            }
        }
    }
}
