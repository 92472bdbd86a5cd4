/*
 * Shows the signed-in customer's or guest's saved addresses in a bottom sheet, where each can be
 * selected, edited or removed, or a new one added. onCreateView reads the arguments, binds the
 * views and adapts the header and buttons to the calling screen, then calls loadAddresses.
 * loadAddresses sends a list request to either the customer or the guest address endpoint,
 * depending on whether a guest email was passed. Its callback gets this sheet, and AddressAdapter
 * renders the result. The adapter and the listeners it creates reach back into the sheet's fields,
 * such as selectedAddress, sourceScreen and activity, so those must be set before any row is
 * bound.
 */
package com.normevo.store545.listeners;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.operations.CustomerAddressRequest;
import ecommerce.plobalapps.shopify.operations.GuestAddressRequest;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.model.AddressModel;

public class AddressSelectionSheet extends BottomSheetDialogFragment {

    FragmentActivity activity = null;
    UiEventListener listener = null;
    AddressAdapter addressAdapter = null;
    AddressModel selectedAddress = null;
    ArrayList<AddressModel> addresses = null;
    TextView continueButton = null;
    /**
     * Whether this is empty decides whether loadAddresses uses the customer request or the guest
     * request.
     */
    String guestEmail = null;
    /**
     * Read from the "source_screen" argument; it sets the header text and which row and sheet
     * buttons are hidden, both here and in the adapter.
     */
    String sourceScreen = null;
    String selectedAddressId = null;
    ProgressDialog progressDialog = null;
    private TextView emptyMessage;
    private TextView addAddressButton;
    private int retryCount = 0;
    RecyclerView addressList;
    ProgressBar progressBar;
    ApiManager dataManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bottom_sheet_add_address, viewGroup, false);
        activity = getActivity();
        // The hosting activity must implement UiEventListener, or this cast throws
        // ClassCastException while the view is being created.
        listener = (UiEventListener) activity;

        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
        getDialog().setOnShowListener(new AddressSheetShowListener(this));

        // Guest email and selected address are looked up under keys taken from string resources,
        // while the source screen uses the literal key "source_screen". Missing keys leave the
        // fields null.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            if (bundle2.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle2.getString(getString(R.string.guest_email));
            }
            if (bundle2.containsKey("source_screen")) {
                sourceScreen = bundle2.getString("source_screen");
            }
            if (bundle2.containsKey(getString(R.string.selected_address))) {
                selectedAddress = bundle2.getParcelable(getString(R.string.selected_address));
                selectedAddressId = selectedAddress.getId();
            }
        }
        // A non-cancelable progress dialog, so once it is shown the user cannot dismiss it with
        // back until code hides it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // ApiManager is obtained as an application-context singleton so it does not hold on to
        // this activity.
        dataManager = ApiManager.getInstance(activity.getApplicationContext());
        addressList = (RecyclerView) view.findViewById(R.id.addresses_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_view);
        addressList.setLayoutManager(new PALinearLayoutManager(activity));
        addressList.setHasFixedSize(true);
        continueButton = (TextView) view.findViewById(R.id.continue_button);
        emptyMessage = (TextView) view.findViewById(R.id.address_empty_text_message);
        addAddressButton = (TextView) view.findViewById(R.id.add_address_button);
        // Continue starts disabled; nothing in this method enables it.
        continueButton.setEnabled(false);
        // A missing or unrecognised source screen keeps the layout's default header and buttons.
        if (!TextUtils.isEmpty(sourceScreen)) {
            TextView headerTitle = (TextView) view.findViewById(R.id.header_title_view);
            switch (sourceScreen) {
                case "checkout_credit_card_page":
                    headerTitle.setText(getString(R.string.choose_billing_addresses));
                    break;
                case "user_profile_page":
                case "user_profile_page_35":
                    headerTitle.setText(getString(R.string.address_title_text));
                    // Profile screens only manage addresses, so there is no continue step.
                    continueButton.setVisibility(View.GONE);
                    RelativeLayout addAddressLayout = (RelativeLayout) view.findViewById(R.id.bottom_sheet_add_address);
                    // The cast requires the sheet's root layout to sit inside a FrameLayout. The
                    // top margin of default_height pushes the content down once the continue
                    // button is gone.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addAddressLayout.getLayoutParams();
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.default_height), 0, 0);
                    addAddressLayout.setLayoutParams(layoutParams);
                    break;
            }
        }
        addAddressButton.setOnClickListener(new DialogButtonListener(this));
        continueButton.setOnClickListener(new AddressSaveClickListener(this));
        // Runs last so the list, progress bar and buttons are already bound when the request's
        // callback arrives.
        loadAddresses();
        return view;
    }

    /**
     * Both branches send the R.string.list operation with -1 and null as the first two arguments;
     * only the guest branch sends a model carrying the email.
     */
    private void loadAddresses() {
        if (TextUtils.isEmpty(guestEmail)) {
            new CustomerAddressRequest(-1, null, activity.getApplicationContext(), getString(R.string.list), new AddressLoadCallback(this)).execute();
        } else {
            AddressModel mAddress = new AddressModel();
            mAddress.setEmail(guestEmail);
            new GuestAddressRequest(-1, null, activity.getApplicationContext(), mAddress, getString(R.string.list), new AddressListCallback(this)).execute();
        }
    }

    public void showAddAddressSheet() {
        AddAddressDialog fragment = new AddAddressDialog();
        Bundle bundle = new Bundle();

        // The add-address sheet is always opened as if from a profile screen, whatever this
        // sheet's own source screen is.
        bundle.putString("source_screen", "user_profile_page_35");
        bundle.putString("TAG", getString(R.string.add));
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * The list and continue button are swapped for the empty message and the add-address button.
     */
    public void showEmptyState() {
        // Hiding continue here also covers checkout callers, which would otherwise show continue
        // with nothing to select.
        addressList.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        addAddressButton.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.VISIBLE);
    }

    final void confirmRemoveAddress(final AddressModel address) {
        // The chosen address goes into the confirm listener, so removal acts on that exact model
        // and not on a row position read later.
        new AlertDialog.Builder(activity).setMessage(R.string.should_remove_address).setPositiveButton(getString(R.string.remove), new RemoveAddressConfirmListener(this, address)).setNegativeButton(getResources().getString(R.string.cancel_btn), new NoOpDialogClickListener(this)).create().show();
    }

    /**
     * Holds one row per address plus a trailing add-address row. View type 1 is an address row and
     * 2 is the add row.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int addressViewType = 1;
        List<AddressModel> items;
        /**
         * Both fields refer to the enclosing sheet; listeners built with the adapter can reach the
         * sheet through either one.
         */
        final AddressSelectionSheet sheet = AddressSelectionSheet.this;
        final AddressSelectionSheet owner = AddressSelectionSheet.this;

        public class AddAddressViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout addAddressLayout;

            public AddAddressViewHolder(View view) {
                super(view);
                addAddressLayout = (RelativeLayout) view.findViewById(R.id.list_add_new_user_address_button);
            }
        }

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout editButton;
            RelativeLayout deleteButton;
            RelativeLayout selectButton;
            LinearLayout detailsLayout;
            TextView nameText;
            TextView phoneText;
            TextView titleText;
            TextView addressText;
            TextView tagText;
            TextView countText;
            TextView statusText;
            ImageView selectedIcon;

            public AddressViewHolder(View view) {
                super(view);
                editButton = (RelativeLayout) view.findViewById(R.id.layout_edit);
                deleteButton = (RelativeLayout) view.findViewById(R.id.layout_delete);
                selectButton = (RelativeLayout) view.findViewById(R.id.layout_select);
                detailsLayout = (LinearLayout) view.findViewById(R.id.details_layout);
                nameText = (TextView) view.findViewById(R.id.name_text);
                phoneText = (TextView) view.findViewById(R.id.phone_text);
                titleText = (TextView) view.findViewById(R.id.item_title);
                addressText = (TextView) view.findViewById(R.id.company_text);
                tagText = (TextView) view.findViewById(R.id.address_type_view);
                countText = (TextView) view.findViewById(R.id.orders_text);
                statusText = (TextView) view.findViewById(R.id.order_status_text);
                selectedIcon = (ImageView) view.findViewById(R.id.selected_icon);
            }
        }

        public AddressAdapter(List<AddressModel> list) {
            // Keeps the caller's list itself, whereas replaceAddresses stores a copy.
            items = list;
        }

        @Override
        public int getItemCount() {
            List<AddressModel> list = items;
            // An empty or null list gives zero rows, so even the add row disappears. For 3
            // addresses the count is 4.
            if (list == null || list.size() <= 0) {
                return 0;
            }
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last address is the add row; with 3 addresses, position 3
            // gets type 2 and positions 0 to 2 get type 1.
            return position == items.size() ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StringBuilder sb;
            AddressViewHolder addressViewHolder;
            int itemViewType = viewHolder.getItemViewType();
            // The add row only needs its click listener. Any type other than 1 or 2 is left
            // unbound.
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    ((AddAddressViewHolder) viewHolder).addAddressLayout.setOnClickListener(new EditAddressClickListener(this));
                }
                return;
            }
            try {
                addressViewHolder = (AddressViewHolder) viewHolder;
                AddressModel address = (AddressModel) items.get(position);
                TextView textView = addressViewHolder.nameText;
                sb = new StringBuilder();
                sb.append(address.getFirst_name());
                sb.append(" ");
                sb.append(address.getLast_name());
                textView.setText(sb.toString());
                formatAddress(addressViewHolder, position);
                // The icon is set only when a selected address was passed in. A selected address
                // with a null id matches no row, so every row shows the unchecked circle.
                if (selectedAddress != null) {
                    if (selectedAddress.getId() == null || !selectedAddress.getId().equals(address.getId())) {
                        addressViewHolder.selectedIcon.setImageResource(R.drawable.ic_ellipse_2);
                        addressViewHolder.selectedIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
                    } else {
                        addressViewHolder.selectedIcon.setImageResource(R.drawable.ic_checked);
                        addressViewHolder.selectedIcon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
                    }
                }
                // Checkout hides delete so a billing address cannot be removed there; profile
                // screens hide the selection icon because nothing is chosen there.
                if (!TextUtils.isEmpty(sourceScreen)) {
                    switch (sourceScreen) {
                        case "checkout_credit_card_page":
                            addressViewHolder.deleteButton.setVisibility(View.GONE);
                            break;
                        case "user_profile_page":
                        case "user_profile_page_35":
                            addressViewHolder.selectedIcon.setVisibility(View.GONE);
                            break;
                    }
                }
                // Each listener captures the position or model at bind time, so rows must be
                // rebound, as replaceAddresses does, after the list changes.
                addressViewHolder.editButton.setOnClickListener(new EditAddressIndexClickListener(this, position));
                addressViewHolder.deleteButton.setOnClickListener(new AddressSelectClickListener(this, position));
                addressViewHolder.selectButton.setOnClickListener(new AddressSelectListener(this, address));
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = null;
            // Rows are inflated without a parent, so the item layouts' root layout parameters are
            // not applied.
            if (i != 1) {
                if (i != 2) {
                    return null;
                }
                viewHolder = new AddAddressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_new_cart_address_button_item, null));
            } else {
                viewHolder = new AddressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.address_item_layout, null));
            }
            return viewHolder;
        }

        public void replaceAddresses(List<AddressModel> list) {
            // Copying means later changes to the caller's list do not reach the adapter until this
            // is called again; every row is then rebound.
            items = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        private void formatAddress(AddressViewHolder viewHolder, int position) {
            // Builds a multi-line text. For example, company "Acme", address1 "1 Main St", no
            // address2, city "Pune", state "MH", pincode "411001", country "India" and no mobile
            // give "Acme\n1 Main St, Pune, MH - 411001, India".
            String address = "";
            AddressModel customerAddress = (AddressModel) items.get(position);

            if (!TextUtils.isEmpty(customerAddress.getCompany())) {
                address = address + customerAddress.getCompany();
            }
            // The newline is added only when a company was written, so addresses without a company
            // start directly with address1.
            if (!TextUtils.isEmpty(address)) {
                address = address + "\n";
            }
            // Address1, city and country are always appended; a null one shows as the text "null"
            // because string concatenation converts null that way.
            address = address + customerAddress.getAddress1();
            if (!TextUtils.isEmpty(customerAddress.getAddress2())) {
                address = address + ", " + customerAddress.getAddress2();
            }
            address = address + ", ";
            if (!TextUtils.isEmpty(customerAddress.getState())) {
                address = address + customerAddress.getCity() + ", " + customerAddress.getState();
            } else {
                address = address + customerAddress.getCity();
            }
            if (!TextUtils.isEmpty(customerAddress.getPincode())) {
                address = address + " - " + customerAddress.getPincode();
            }
            address = address + ", " + customerAddress.getCountry();
            if (!TextUtils.isEmpty(customerAddress.getMobile())) {
                address = address + "\n" + customerAddress.getMobile();
            }
            viewHolder.addressText.setText(address);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever rows move.
            return (long) position;
        }
    }

}
