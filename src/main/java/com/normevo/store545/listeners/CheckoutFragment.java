/*
 * Runs the checkout's shipping-address step. loadCheckout posts to checkout/addresses, and the
 * reply stores the checkout in checkoutManager and passes the parsed address list to
 * AddressCallback; selectAddress posts to checkout/address through the same send path. The three
 * views loadingView, formView and summaryView are switched so that after loadCheckout, onFailed or
 * refreshAddress exactly one of them is visible. An address event from the add-address sheet
 * starts loadCheckout again, and Continue passes the fragment's own arguments on to the host
 * activity.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normevo.store545.R;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.databinding.FragmentAddressShippingCheckoutBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.data.checkout.CheckoutData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The checkout's address step: the shipping address chosen for the cart's checkout, picked from the
 * address book (a sheet of the book's addresses) or entered in the add-address sheet (a guest's,
 * with the guest_email argument). The store keeps the choice (checkout/addresses, checkout/address);
 * the checkout's book and selection are kept through checkoutManager.
 */
public class CheckoutFragment extends Fragment implements UiEventListener {
    private static final String TAG = "CheckoutFragment";

    FragmentActivity activity;
    /**
     * When non-empty, requests identify the checkout by this email instead of the customer access
     * token.
     */
    String guestEmail;
    /**
     * refreshAddress shows the summary only when this is non-null, and otherwise shows the form.
     */
    AddressModel address;
    SDKUtility checkoutManager;
    NetworkHelper networkUtil;
    FragmentAddressShippingCheckoutBinding rootLayout;
    boolean addressUnchanged;
    View addressFormView;
    View addressSummaryView;
    View addressLoadingView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        checkoutManager = SDKUtility.getInstance(activity);
        networkUtil = NetworkHelper.getInstance(activity);
        rootLayout = DataBindingUtil.inflate(inflater, R.layout.fragment_address_shipping_checkout, container, false);
        addressFormView = rootLayout.addressForm;
        addressSummaryView = rootLayout.addressSummary;
        addressLoadingView = rootLayout.addressLoading;
        // Without arguments guestEmail stays null, so every request uses the customer access
        // token.
        if (getArguments() != null) {
            guestEmail = getArguments().getString(getString(R.string.guest_email));
        }
        // Choose and Change open the same sheet, each through its own listener instance.
        rootLayout.chooseAddress.setOnClickListener(new CheckoutSheetOpenClickListener(this, inflater));
        rootLayout.changeAddress.setOnClickListener(new CheckoutSheetOpenClickListener(this, inflater));
        rootLayout.newAddress.setOnClickListener(new ShowGuestDialogClickListener(this));
        rootLayout.reload.setOnClickListener(new FragmentClickListener(this));
        // The chosen address goes on to the summary page of the one-page checkout (its host).
        rootLayout.getRoot().findViewById(R.id.checkout_continue).setOnClickListener(v -> {
            // Hosts that do not implement ActivityHost get nothing, so the tap does nothing there.
            if (activity instanceof ActivityHost) {
                ((ActivityHost) activity).onBundleEvent("address_shipping_page_update_shipping", getArguments());
            }
        });
        AnalyticsTracker.log(TAG + "-onCreateView");
        loadCheckout();
        return rootLayout.getRoot();
    }

    /** Asks the store for the checkout's address book and selected address. */
    void loadCheckout() {
        // Only the loading view stays visible until onCheckout or onFailed switches the views.
        addressLoadingView.setVisibility(View.VISIBLE);
        addressFormView.setVisibility(View.GONE);
        addressSummaryView.setVisibility(View.GONE);
        // The null id means the body carries no address_id key, because org.json drops a key put
        // with a null value.
        send("checkout/addresses", null);
    }

    /** Makes a book address the checkout's shipping address. */
    void selectAddress(CheckoutData.Address selected) {
        // The reply to this post is handled by onCheckout in the same way as the address-book
        // load.
        send("checkout/address", selected.addressId);
    }

    private void send(String path, String addressId) {
        try {
            // For example, a guest with guestEmail set posts {cart_token, address_id, guest_email}
            // and no access token.
            JSONObject body = new JSONObject().put("cart_token", AppConfig.cartToken).put("address_id", addressId);
            if (TextUtils.isEmpty(guestEmail)) {
                body.put("customer_access_token", SDKUtility.getAccessToken());
            } else {
                body.put("guest_email", guestEmail);
            }
            // postJson runs on the io scheduler and both outcomes come back on the main thread.
            // The subscription is not kept, so a reply can arrive after the fragment is detached,
            // which is why onCheckout and onFailed check isAdded first.
            Observable.fromCallable(() -> ApiClient.getInstance(activity).postJson(activity, path, body))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCheckout, error -> onFailed(error.getMessage()));
        } catch (Exception e) {
            // Only failures while building the body land here; request failures go to onFailed
            // through the error consumer.
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    private void onCheckout(JSONObject reply) {
        if (!isAdded()) {
            return;
        }
        // A missing error key counts as 0, which is success, and any non-zero value is treated as
        // a failure carrying the reply's message.
        if (reply.optInt("error", 0) != 0) {
            onFailed(reply.optString("message"));
            return;
        }
        try {
            // The checkout is stored before the addresses are parsed, so it is kept even when the
            // addresses array is missing and getJSONArray throws.
            checkoutManager.setCheckoutNew(reply.getJSONObject("checkout"));
            ArrayList<AddressModel> addresses = new Gson().fromJson(reply.getJSONArray("addresses").toString(),
                    new TypeToken<ArrayList<AddressModel>>() { }.getType());
            new AddressCallback(this).onSuccess(addresses);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    private void onFailed(String message) {
        if (!isAdded()) {
            return;
        }
        // A reply such as {"error":1} with no message shows the check-internet text, and the form
        // is then offered so an address can still be entered.
        showMessage(TextUtils.isEmpty(message) ? getString(R.string.check_internet) : message);
        addressLoadingView.setVisibility(View.GONE);
        addressSummaryView.setVisibility(View.GONE);
        addressFormView.setVisibility(View.VISIBLE);
    }

    /** Shows the chosen address, or the ways to choose one when there is none. */
    void refreshAddress() {
        addressLoadingView.setVisibility(View.GONE);
        CheckoutData checkout = checkoutManager.getCheckoutNew();
        // A null at any level counts the same as an empty book, and the choose button shows only
        // when there is at least one address.
        boolean hasBook = checkout != null && checkout.addressBook != null && checkout.addressBook.addresses != null
                && !checkout.addressBook.addresses.isEmpty();
        rootLayout.chooseAddress.setVisibility(hasBook ? View.VISIBLE : View.GONE);
        if (address == null) {
            addressSummaryView.setVisibility(View.GONE);
            addressFormView.setVisibility(View.VISIBLE);
            return;
        }
        // The summary reads as "First Last", a newline, then "street, city, state zip, country";
        // an empty state drops its ", state" part, giving "street, city zip, country".
        rootLayout.addressText.setText(address.getFirst_name() + " " + address.getLast_name() + "\n" + address.getAddress1()
                + ", " + address.getCity() + (TextUtils.isEmpty(address.getState()) ? "" : ", " + address.getState())
                + " " + address.getPincode() + ", " + address.getCountry());
        addressFormView.setVisibility(View.GONE);
        addressSummaryView.setVisibility(View.VISIBLE);
    }

    void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** An address entered in the add-address sheet is now the checkout's: show it. */
    @Override
    public void onEvent(String event, Object data) {
        // Other events are ignored, and the data is unused: the address book and selection are
        // fetched again from the store.
        if ("address_shipping_page_update_address".equals(event)) {
            loadCheckout();
        }
    }

    @Override
    public void onAddressAction(String event, AddressModel address) {
        // Address actions go through onEvent, so only the update-address event name causes a
        // reload.
        onEvent(event, address);
    }

    @Override
    public void onProfileEvent(String event, Object data) {
    }

    /** The address book's rows; a tap marks the row's address as the one to select (item). */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<CheckoutData.Address> addresses;
        /**
         * The marked row is compared by reference when rows are bound, so it must be one of the
         * list's own entries.
         */
        CheckoutData.Address item;

        /** editable is false on the checkout: its rows only pick. */
        AddressAdapter(List<CheckoutData.Address> addresses, CheckoutData.Address selected, boolean editable) {
            this.addresses = addresses;
            for (CheckoutData.Address entry : addresses) {
                // The match is by addressId, so the list's own instance is stored; if several
                // entries share the id the last one wins, and if none matches no row is checked.
                if (selected != null && entry.addressId.equals(selected.addressId)) {
                    item = entry;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_row, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckoutData.Address entry = addresses.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name_text)).setText(entry.name);
            ((TextView) holder.itemView.findViewById(R.id.company_text)).setText(entry.address);
            ((ImageView) holder.itemView.findViewById(R.id.selected_icon)).setImageResource(entry == item ? R.drawable.ic_checked : R.drawable.ic_ellipse_2);
            // A tap only moves the check mark locally, and rebinding every row clears the previous
            // one. Posting the choice happens only through selectAddress.
            holder.itemView.setOnClickListener(v -> {
                item = entry;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }
}
