/*
 * Lists the saved addresses and sends the chosen one to the checkout. loadAddresses picks the
 * customer or the guest request by whether guestEmail is set and passes the list to showAddresses,
 * which also resets the selection. The adapter marks the chosen row from selectedPosition or,
 * while that is -1, from the address ApiManager remembers. Service replies arrive in onReply: a
 * successful ADDRESS reply refreshes the list and a successful CHECKOUT_LOGIN opens
 * OrderConfirmationActivity and closes this screen. A refused session from the service shows the
 * session-expired dialog, and one reported by the editor's result is passed back to the caller.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.operations.CustomerAddressRequest;
import ecommerce.plobalapps.shopify.operations.GuestAddressRequest;
import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * The address book: the customer's saved addresses (a guest's by guest_email), to add (the editor,
 * 307), edit (307), remove (request 22) and choose one for the checkout (request 43), which then
 * opens the order review with it.
 */
public class MyAddressesActivity extends BaseServiceActivity {
    /**
     * Prefix for this screen's analytics lines and error reports.
     */
    final String TAG = "MyAdrsPg-";
    String guestEmail;
    boolean isGuestLogin;
    boolean isFromBuyNow;
    ArrayList integrations;
    /**
     * -1 means no row was tapped since the last load; the adapter then falls back to
     * findSelectedPosition.
     */
    int selectedPosition = -1;
    ProgressDialog progressDialog;
    NetworkHelper networkChecker;
    final KeyboardHelper keyboardHelper = new KeyboardHelper(this);
    AddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_my_addresses);
        try {
            Intent intent = getIntent();
            // All extras are optional; with no guest_email the screen loads the logged-in
            // customer's addresses.
            guestEmail = intent.getStringExtra(getString(R.string.guest_email));
            isGuestLogin = intent.getBooleanExtra(getString(R.string.is_guest_login), false);
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            integrations = (ArrayList) intent.getSerializableExtra(getString(R.string.integrations));
            networkChecker = NetworkHelper.getInstance(this);
            progressDialog = new ProgressDialog(this);
            // The user can't cancel the dialog; the load callbacks and onReply dismiss it.
            progressDialog.setCancelable(false);
            addressAdapter = new AddressAdapter(this);
            RecyclerView list = findViewById(R.id.addresses_list);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(addressAdapter);
            findViewById(R.id.add_address_button).setOnClickListener(new AddNewAddressClickListener(this));
            findViewById(R.id.continue_button).setOnClickListener(new MyAddressesConfirmClickListener(this));
            // The list stays empty until the first load's callback fills it.
            loadAddresses();
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** The saved addresses from the server: the customer's, or the guest's by e-mail. */
    void loadAddresses() {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        DataCallback callback = new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                // The dialog is dismissed on both paths before the result is handled.
                progressDialog.dismiss();
                showAddresses((List<AddressModel>) result);
            }

            @Override
            public void onFailure(Object error) {
                progressDialog.dismiss();
                // The error's string form is what showFailure compares with the access-denied tag.
                showFailure(String.valueOf(error));
            }
        };
        // A null or empty guest e-mail means a logged-in customer.
        if (TextUtils.isEmpty(guestEmail)) {
            new CustomerAddressRequest(-1, null, this, getString(R.string.list), callback).execute();
        } else {
            // A guest is identified only by an AddressModel that carries their e-mail.
            AddressModel guest = new AddressModel();
            guest.setEmail(guestEmail);
            new GuestAddressRequest(-1, null, this, guest, getString(R.string.list), callback).execute();
        }
    }

    void showAddresses(List<AddressModel> addresses) {
        addressAdapter.addresses = addresses;
        // Reset so the rows show the remembered or the first address rather than an index into the
        // old list.
        selectedPosition = -1;
        addressAdapter.notifyDataSetChanged();
        // The empty message shows only when the list has no addresses.
        findViewById(R.id.address_empty_text_message).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The address chosen for the checkout before, else the first one; -1 when there is none. */
    int findSelectedPosition() {
        // Matching is by id: if the remembered id equals the third row's, the result is 2; with no
        // remembered address or no match it is 0, and -1 for an empty list.
        AddressModel chosen = ApiManager.getInstance(this).getSelectedAddress();
        for (int i = 0; chosen != null && i < addressAdapter.addresses.size(); i++) {
            if (TextUtils.equals(chosen.getId(), addressAdapter.addresses.get(i).getId())) {
                return i;
            }
        }
        return addressAdapter.addresses.isEmpty() ? -1 : 0;
    }

    void sendServiceRequest(int requestCode, Bundle bundle) {
        sendMessage(requestCode, bundle, replyMessenger);
    }

    /**
     * Only forwards to sendServiceRequest.
     */
    void sendServiceMessage(int requestCode, Bundle bundle) {
        sendServiceRequest(requestCode, bundle);
    }

    void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.Ok), null).show();
    }

    /** A refused session logs out (MyAddressesLogoutListener); any other failure is shown. */
    void showFailure(String message) {
        // Only an exact match with the access-denied tag counts as a refused session.
        if (getString(R.string.tag_access_denied).equals(message)) {
            // Not cancelable, so the user must confirm; OK runs MyAddressesLogoutListener through
            // DialogSuccessClickListener.
            new AlertDialog.Builder(this).setMessage(getString(R.string.session_expire)).setCancelable(false)
                    .setPositiveButton(getString(R.string.Ok), new DialogSuccessClickListener(this, new MyAddressesLogoutListener(this)))
                    .show();
        } else {
            showAlert(message);
        }
    }

    @Override
    void onReply(int what, Bundle data) {
        // A reply that arrives while the screen is finishing is dropped, so no dialog opens on a
        // closing activity.
        if (isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        try {
            String message = data.getString(getString(R.string.message));
            // Each success branch needs both the code and REQUEST_STATUS; a failed ADDRESS reply
            // falls through to showFailure.
            if (what == AppDetailsHelper.ADDRESS && data.getBoolean("REQUEST_STATUS")) {
                showAddresses((ArrayList<AddressModel>) data.getSerializable("addresses"));
            } else if (what == AppDetailsHelper.CHECKOUT_LOGIN && data.getBoolean("REQUEST_STATUS")) {
                Intent review = new Intent(this, OrderConfirmationActivity.class);
                // The address arrives as a Parcelable and is put back as a Serializable, so the
                // model must be both.
                review.putExtra(getString(R.string.add), (java.io.Serializable) data.getParcelable(getString(R.string.address_model)));
                review.putExtra(getString(R.string.list), data.getSerializable(getString(R.string.list)));
                review.putExtra("total", data.getDouble("total"));
                review.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                // The review answers the cart that asked for the address book (its failed checkout).
                review.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(review);
                // Closed right after, so Back from the review skips the address book.
                finish();
            } else if (what == AppDetailsHelper.CHECKOUT_LOGIN && !getString(R.string.tag_access_denied).equals(message)) {
                new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.Ok),
                        new MyAddressesResultClickListener(this, (ArrayList) data.getSerializable(getString(R.string.validate_list)))).show();
            } else {
                // Refused sessions and any other reply codes end here.
                showFailure(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the editor (307) counts; a canceled editor leaves the list
        // as it is.
        if (requestCode == 307 && resultCode == Activity.RESULT_OK) {
            // When the editor hit a refused session, its data goes straight back to this screen's
            // caller and the screen closes without reloading.
            if (data != null && data.getBooleanExtra(getString(R.string.tag_access_denied), false)) {
                setResult(Activity.RESULT_OK, data);
                finish();
                return;
            }
            loadAddresses();
        }
    }

    /** Hides the soft keyboard before another screen opens. */
    static class KeyboardHelper {
        private final Context context;

        KeyboardHelper(Context context) {
            this.context = context;
        }

        /**
         * The view must be attached to a window, since its window token tells the input method
         * which window to hide the keyboard from.
         */
        void hideKeyboard(View view) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The address rows: a tap chooses one; edit opens the editor; remove asks first. */
    static class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final MyAddressesActivity activity;
        /**
         * Starts empty, so the item count is 0 before the first load.
         */
        List<AddressModel> addresses = new ArrayList<>();

        AddressAdapter(MyAddressesActivity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_address_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AddressModel address = addresses.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.name_text)).setText(address.getFirst_name() + " " + address.getLast_name());
            ((TextView) row.findViewById(R.id.address_text)).setText(OrderConfirmationActivity.describe(address));
            ((TextView) row.findViewById(R.id.phone_text)).setText(address.getMobile());
            // Computed for each bound row; while nothing is tapped, every row calls
            // findSelectedPosition, which scans the list by id each time.
            int selected = activity.selectedPosition == -1 ? activity.findSelectedPosition() : activity.selectedPosition;
            ((RadioButton) row.findViewById(R.id.selected_icon)).setChecked(position == selected);
            row.setOnClickListener(v -> {
                // The adapter position is read at tap time rather than the bound one, and the full
                // refresh that follows moves the radio mark to this row.
                activity.selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
            // The edit listener gets the position the row was bound with.
            row.findViewById(R.id.layout_edit).setOnClickListener(new AddressEditClickListener(this, position));
            // Removal runs only after the user confirms; AddressDeleteListener receives the
            // address object itself, not its index.
            row.findViewById(R.id.layout_delete).setOnClickListener(v -> new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.should_remove_address))
                    .setPositiveButton(activity.getString(R.string.remove), new AddressDeleteListener(activity, address))
                    .setNegativeButton(activity.getString(R.string.cancel_btn), null).show());
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }
}
