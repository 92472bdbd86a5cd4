/*
 * Lists the store's active payment options, read from a JSON array in shared preferences, and
 * opens the checkout container for the chosen one. onCreateView reads the buy-now, amount and
 * guest-email arguments, then builds the list only when the SDK reports a current checkout.
 * openCheckout starts MainActivityContainer with request code 301, and when that result returns
 * while online, a CheckoutTask runs and reports to PaymentResultCallback. deliverAddress forwards
 * an address to the registered listener if one is set.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AnalyticsTracker2;
import com.normevo.store545.databinding.FragmentPaymentOptionsCheckoutBinding;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.tasks.CheckoutTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ItemClickCallback;
import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;

/**
 * Fragment listing the payment options available for checkout.
 */

public class PaymentOptionsFragment extends BaseFragment {

    /**
     * Filled by loadPaymentOptions and read directly by the adapter; stays null when no checkout
     * exists, which gives an empty list.
     */
    ArrayList<PaymentOptionsModel> paymentOptions;
    private FragmentPaymentOptionsCheckoutBinding binding;

    ProgressDialog progressDialog;
    ActivityHost host;
    /**
     * Prefix of every AnalyticsTracker message logged by this fragment.
     */
    String logTag = "Chck-Sum";
    PaymentOptionsModel selectedOption;
    AddressSelectionListener addressListener;
    private SDKUtility sdkUtility;
    /**
     * Stays 0 when the payment_amount argument is missing.
     */
    float paymentAmount;
    AnalyticsTracker2 checkoutStore;
    String guestEmail;

    /**
     * Copied from the arguments and passed on to the checkout intent.
     */
    boolean fromBuyNow = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsTracker.log(logTag + "onActivityResult");
        // 301 matches the request code used by openCheckout; results that arrive while offline are
        // ignored.
        if (requestCode == 301 && networkHelper.isConnected()) {

            // progressDialog is created in onCreateView, so this path assumes the view was created
            // first.
            progressDialog.show();
            new CheckoutTask(-1, null, activity.getApplicationContext(), null, false,
                    new PaymentResultCallback(this, data)).execute();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_options_checkout, container, false);

        binding.paymentList.setLayoutManager(new PALinearLayoutManager(activity));
        binding.paymentList.setHasFixedSize(true);

        // The cast requires the host activity to implement ActivityHost, otherwise it throws here.
        host = (ActivityHost) activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the dialog stays up until code dismisses it.
        progressDialog.setCancelable(false);

        sdkUtility = SDKUtility.getInstance(activity);

        checkoutStore = AnalyticsTracker2.getInstance(activity.getApplicationContext());

        Bundle bundle = getArguments();

        if (bundle != null) {

            if (bundle.containsKey(getString(R.string.tag_is_from_buy_now))) {
                fromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now));
            }

            if (bundle.containsKey("payment_amount")) {
                paymentAmount = bundle.getFloat("payment_amount", 0.0f);
            }

            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }

        }

        // Without a current checkout no adapter is set and the list stays empty.
        if (sdkUtility.getCheckoutNew() != null) {
            paymentOptions = loadPaymentOptions();
            PaymentOptionsAdapter adapter = new PaymentOptionsAdapter(new PaymentOptionClickListener2(this));
            binding.paymentList.setAdapter(adapter);
        }

        return binding.getRoot();
    }

    /** The value under this key of the store's payment option with this id (a JSON string), or "". */
    String optionDetail(String id, String key) {
        // Missing preferences fall back to an empty array and give ""; the first matching id wins,
        // so for [{"id":"cod","fee":5}], optionDetail("cod","fee") returns "5".
        try {
            JSONArray options = new JSONArray(prefs.getString(getString(R.string.tag_payment_options), "[]"));
            for (int i = 0; i < options.length(); i++) {
                if (id.equals(options.getJSONObject(i).optString("id")) && options.getJSONObject(i).has(key)) {
                    return options.getJSONObject(i).get(key).toString();
                }
            }
        } catch (Exception e) {
            AnalyticsTracker.log(logTag + "optionDetail-" + e.getMessage());
        }
        return "";
    }

    /**
     * Any parse error stops the loop but still returns the options collected before it.
     */
    private ArrayList<PaymentOptionsModel> loadPaymentOptions() {

        ArrayList<PaymentOptionsModel> model = new ArrayList<>();

        try {
            String payments = prefs.getString(getString(R.string.tag_payment_options), "");

            if (!TextUtils.isEmpty(payments)) {

                JSONArray optionsArray = new JSONArray(payments);

                for (int i = 0; i < optionsArray.length(); i++) {

                    JSONObject option = optionsArray.getJSONObject(i);
                    // id and status are required; a missing one throws and ends parsing.
                    String type = option.getString("id");
                    String status = option.getString("status");

                    String pKey = "";

                    if (option.has("android_pay_key")) {

                        pKey = option.getString("android_pay_key");

                        String packagename = activity.getPackageName();
                        PackageManager pm = activity.getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage(packagename);
                        // The launch intent's component class decides whether an option carrying
                        // an Android Pay key is listed.
                        ComponentName cn = launchIntent.getComponent();
                        String className = cn.getClassName();

                        // options with an Android Pay key are only listed in the preview app
                        if (!className.contains("PreviewMainActivity")) {
                            continue;
                        }
                    }

                    // Keeps only active options whose id is not the apple_pay string, both
                    // compared case-insensitively; for example status "Active" is kept and
                    // "inactive" is dropped.
                    if (!type.equalsIgnoreCase(getString(R.string.apple_pay)) && status.equalsIgnoreCase("active")) {

                        PaymentOptionsModel paymentOption = new PaymentOptionsModel();
                        paymentOption.setName(option.getString("Label"));
                        paymentOption.setId(type);
                        // The label holds the Android Pay key, or "" when the option has none.
                        paymentOption.setLabel(pKey);
                        model.add(paymentOption);
                    }
                }
            }

        } catch (Exception e) {
        }

        return model;
    }

    /**
     * Reads the fragment's paymentOptions directly, so replacing that list needs a notify call
     * before rows refresh.
     */
    class PaymentOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ItemClickCallback clickListener;

        PaymentOptionsAdapter(ItemClickCallback callback) {
            this.clickListener = callback;

        }

        @Override
        public int getItemCount() {
            if (paymentOptions != null && paymentOptions.size() > 0) {
                return paymentOptions.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only view type 1 is bound, and getItemViewType returns 1 for each row.
            if (holder.getItemViewType() == 1) {
                try {
                    PaymentOptionViewHolder gridHolder = (PaymentOptionViewHolder) holder;
                    PaymentOptionsModel model = paymentOptions.get(position);

                    gridHolder.titleView.setText(model.getName());

                    // The click listener gets this adapter and the row position.
                    gridHolder.container.setOnClickListener(new PaymentOptionItemClickListener(this, position));

                } catch (Exception e) {
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;


            switch (viewType) {
                case 1:

                    // Inflated with a null parent, so the layout root's own layout params are not
                    // applied.
                    View viewOne = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_item, null);
                    holder = new PaymentOptionViewHolder(viewOne);

                    break;

            }

            return holder;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return 1;

        }

        public class PaymentOptionViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            RelativeLayout container;

            public PaymentOptionViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.titleView);
                container = (RelativeLayout) itemView.findViewById(R.id.container);
            }
        }

    }

    /**
     * Builds a feature description and the selected option into an intent and expects the result
     * in onActivityResult under code 301.
     */
    void openCheckout(final PaymentOptionsModel selected) {

        try {

            AnalyticsTracker.log(logTag + "callWebCheckOut");

            JSONObject feature = new JSONObject();
            feature.put("feature_name", getString(R.string.title_checkout));
            // feature_details is a JSON string naming the checkout feature with container id 1.
            feature.put("container_id", "1");

            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", feature.toString());
            // Sends a fixed amount of 0 and order id "0".
            intent.putExtra("payment_amount", 0);
            intent.putExtra(getString(R.string.tag_payment_model), selected);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), fromBuyNow);
            startActivityForResult(intent, 301);

            // Applies the slide animation to this transition; any failure while building the
            // intent is swallowed and nothing starts.
            activity.overridePendingTransition(com.sfapps.onboarding.R.anim.anim_slide_in_left, com.sfapps.onboarding.R.anim.anim_slide_out_left);


        } catch (Exception e) {
        }

    }

    /**
     * Does nothing when no listener is registered.
     */
    public void deliverAddress(AddressModel address) {
        AddressSelectionListener listener = this.addressListener;
        if (listener != null) {
            listener.onAddressSelected(address);
        }
    }
}
