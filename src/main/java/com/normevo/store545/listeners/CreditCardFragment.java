/*
 * Bottom sheet dialog for the credit-card payment step of checkout. onCreateView reads the payment
 * model, buy-now flag and guest email from the arguments, binds the views, and attaches separate
 * listener objects that hold this fragment and call back into it. Choosing a billing address
 * through onAddressSelected or setAddress stores it, reveals the edit icon on the first choice,
 * swaps the two option icons and renders the address text. openWebCheckout launches the checkout
 * URL in the container activity with request code 301. A result carrying a "url" extra sends a
 * completion event to the host activity and closes the sheet.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;

/**
 * Class name: CreditCardFragment
 * Extends: BottomSheetDialogFragment
 * Description: A bottom sheet for the credit card payment step of checkout.
 */
public class CreditCardFragment extends AddressSelectionListener {
    EditText firstNameInput;
    EditText lastNameInput;
    EditText zipInput, cityInput, stateInput;
    TextInputLayout zipLayout;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout cityLayout;
    TextInputLayout stateLayout;
    ImageView editAddressIcon;
    TextView addressText;
    TextView addressNameText;
    /**
     * Analytics manager obtained in onCreateView; logPaymentInitiated depends on it.
     */
    AnalyticsManager analyticsTracker;
    /**
     * Billing address last chosen; it is null until the first choice and is passed to the
     * selection sheet when set.
     */
    AddressModel selectedAddress;
    private ImageView savedCardIcon;
    private ImageView newCardIcon;
    private RelativeLayout newAddressLayout;
    private RelativeLayout savedAddressLayout;
    /**
     * Payment option read from the arguments; it stays null when the key is absent and is
     * forwarded to web checkout and to the completion bundle.
     */
    PaymentOptionsModel paymentModel;
    /**
     * Host activity captured in onCreateView and used as the context for dialogs, colours and the
     * fragment manager.
     */
    FragmentActivity activity;
    private SDKUtility sdkUtility;
    /**
     * The same host activity cast to ActivityHost; it receives the checkout-complete bundle event.
     */
    ActivityHost eventTracker;
    private String guestEmail;
    /**
     * Created in onCreateView with a title and message, and made non-cancelable.
     */
    ProgressDialog progressDialog = null;
    /**
     * Read from the arguments, defaulting to false, and forwarded to web checkout and to the
     * completion bundle.
     */
    boolean fromBuyNow = false;

    /**
     * True until the first address is set. It decides which option icon gets which image and
     * colour, and setAddress clears it only once.
     */
    boolean firstLoad = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 301, the one openWebCheckout uses, is handled, and only when the
        // result intent has a "url" extra. In that case the host receives a
        // "checkout_complete_page" bundle with the payment model (when set) and the buy-now flag,
        // and the sheet closes. Other results and any exception are ignored.
        try {
            AnalyticsTracker.log("CredPg-onActivityResult-requestCode" + requestCode);
            if ((requestCode == 301) && (data != null)) {
                if (data.hasExtra("url")) {
                    Bundle bundle = new Bundle();
                    if (paymentModel != null) {
                        bundle.putParcelable(getString(R.string.tag_payment_model), paymentModel);
                    }
                    bundle.putBoolean(getString(R.string.tag_is_from_buy_now), fromBuyNow);
                    eventTracker.onBundleEvent("checkout_complete_page", bundle);
                    dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(2131558566, container, false);
        getDialog().getWindow().setWindowAnimations(2131886646);

        getDialog().setOnShowListener(new BottomSheetShowListener(this));
        // Each argument is read only when its key is present; missing keys leave null payment
        // model, fromBuyNow false and null guest email.
        Bundle paymentModelBundle = getArguments();
        if (paymentModelBundle != null) {
            if (paymentModelBundle.containsKey(getString(R.string.tag_payment_model))) {
                paymentModel = paymentModelBundle.getParcelable(getString(R.string.tag_payment_model));
            }
            if (paymentModelBundle.containsKey(getString(R.string.tag_is_from_buy_now))) {
                fromBuyNow = paymentModelBundle.getBoolean(getString(R.string.tag_is_from_buy_now), false);
            }
            if (paymentModelBundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = paymentModelBundle.getString(getString(R.string.guest_email));
            }
        }
        activity = getActivity();
        // The host activity must implement ActivityHost; otherwise this cast throws
        // ClassCastException.
        eventTracker = (ActivityHost) activity;
        analyticsTracker = AnalyticsManager.getInstance(activity);

        // One error span is shared by the zip watcher and the submit listener.
        ErrorTextSpan span = new ErrorTextSpan(AppConfig.appTypeface);
        editAddressIcon = view.findViewById(R.id.iv_edit_address);
        savedCardIcon = view.findViewById(R.id.iv_saved_address_icon);
        newCardIcon = view.findViewById(R.id.iv_new_address_icon);
        addressNameText = view.findViewById(R.id.tv_address_name);
        savedAddressLayout = view.findViewById(R.id.layout_saved_address);
        newAddressLayout = view.findViewById(R.id.layout_different_card);
        addressText = view.findViewById(R.id.tv_address);
        zipInput = view.findViewById(R.id.til_zip_value);
        zipLayout = view.findViewById(R.id.til_zip);
        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
        //Changing Icons
        updateCardIcons();

        // The click and text listeners each receive this fragment and call back into its
        // package-visible members.
        savedAddressLayout.setOnClickListener(new UseDifferentBillingClickListener(CreditCardFragment.this));
        newAddressLayout.setOnClickListener(new NewAddressClickListener(CreditCardFragment.this));
        //watching the zip field
        zipInput.addTextChangedListener(new ZipTextWatcher(CreditCardFragment.this, span));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(getString(R.string.processing));
        // Setting Dialog Message
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        firstNameLayout = view.findViewById(R.id.til_first_name);
        cityInput = view.findViewById(R.id.et_city_address);
        lastNameLayout = view.findViewById(R.id.til_last_name);
        firstNameInput = view.findViewById(R.id.et_first_name_address);
        cityLayout = view.findViewById(R.id.til_city);
        lastNameInput = view.findViewById(R.id.et_last_name_address);
        stateLayout = view.findViewById(R.id.til_state);
        stateInput = view.findViewById(R.id.et_state_address);
        TextView btnOrder = view.findViewById(R.id.btn_make_payment);
        btnOrder.setOnClickListener(new PaymentSubmitListener(CreditCardFragment.this, span));
        editAddressIcon.setOnClickListener(new ActionClickListener(CreditCardFragment.this));
        return view;
    }

    /**
     * Method name: showSelectedAddress
     * Description: This method is to show the address given by the user.
     *
     * @param selectedAddress - It is used get the address fields.
     */
    private void showSelectedAddress(AddressModel selectedAddress) {
        //Usr can pass company with the address. So showing it for no-null companies
        String address = "";
        // Builds multi-line text: company on its own line when present, then address1, then
        // address2 after a comma when present, city, state after a comma when present, pincode
        // after " - " when present, country, and mobile on a new line when present. Example: no
        // company, "1 Main St", no address2, "Pune", "MH", "411001", "India", "99" gives "1 Main
        // St, Pune, MH - 411001, India" then "99" on the next line. Null address1, city or country
        // are concatenated as the text "null".
        if (!TextUtils.isEmpty(selectedAddress.getCompany())) {
            address = address + selectedAddress.getCompany();
        }
        //adding Address
        if (!TextUtils.isEmpty(address)) {
            // The newline separating the company from the street is added only when a company was
            // written.
            address = address + "\n";
        }
        address = address + selectedAddress.getAddress1();
        if (!TextUtils.isEmpty(selectedAddress.getAddress2())) {
            address = address + ", " + selectedAddress.getAddress2();
        }

        //adding City
        address = address + ", ";

        if (!TextUtils.isEmpty(selectedAddress.getState())) {
            address = address + selectedAddress.getCity() + ", " + selectedAddress.getState();
        } else {
            address = address + selectedAddress.getCity();
        }

        if (!TextUtils.isEmpty(selectedAddress.getPincode())) {
            address = address + " - " + selectedAddress.getPincode();
        }

        address = address + ", " + selectedAddress.getCountry();
        if (!TextUtils.isEmpty(selectedAddress.getMobile())) {
            address = address + "\n" + selectedAddress.getMobile();
        }
        addressText.setVisibility(View.VISIBLE);
        addressText.setText(address);
        // The name line joins first and last name with a single space.
        addressNameText.setText(selectedAddress.getFirst_name() + " " + selectedAddress.getLast_name());
    }

    /**
     * Method name: updateCardIcons
     * Description: This method is to update the icons to the respective icon for saved address or new card for address.
     */

    final void updateCardIcons() {
        //update with first load
        if (firstLoad) {
            // Before any address is chosen, the saved-address icon gets the first image with the
            // toolbar colour and the new-address icon gets the second image with the grid colour;
            // after a choice the two swap.
            savedCardIcon.setImageResource(2131231036);
            savedCardIcon.setColorFilter((ContextCompat.getColor(activity, R.color.toolbar_background_color)));
            newCardIcon.setImageResource(2131230877);
            newCardIcon.setColorFilter((ContextCompat.getColor(activity, R.color.grid_background_color)));
        } else {
            newCardIcon.setImageResource(2131231036);
            newCardIcon.setColorFilter((ContextCompat.getColor(activity, R.color.toolbar_background_color)));
            savedCardIcon.setImageResource(2131230877);
            savedCardIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
        }
    }


    /**
     * Sends the event with a null property map through the analytics manager set in onCreateView,
     * so it must not run before the view is created.
     */
    final void logPaymentInitiated() {
        com.facebook.FacebookSdk.isInitialized();
        analyticsTracker.trackEvent("Credit Card Payment Initiated", (LinkedHashMap) null);
    }


    /**
     * Method name: showAddressSelector
     * Description: This method is for selector for the following address.
     */
    public void showAddressSelector() {
        // Each call creates a new selection sheet. The guest email and current selection are
        // passed only when set, and the source screen is always "checkout_credit_card_page".
        AddressSelectionSheet selectionSheet = new AddressSelectionSheet();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(guestEmail)) {
            bundle.putString(getString(R.string.guest_email), guestEmail);
        }
        if (selectedAddress != null) {
            bundle.putParcelable(getString(R.string.selected_address), selectedAddress);
        }
        bundle.putString("source_screen", "checkout_credit_card_page");
        selectionSheet.setArguments(bundle);
        selectionSheet.show(activity.getSupportFragmentManager(), selectionSheet.getTag());
    }

    /**
     * Method name: isFieldEmpty
     * Description: This method is to check weather the feild is empty or not.
     */
    public boolean isFieldEmpty(EditText field) {
        // True when the text is empty or only whitespace; for example, "  " trims to length 0 and
        // counts as empty.
        return !(field.getText().toString().trim().length() != 0);
    }

    /**
     * Method name: showMessageDialog
     * Description: This method provides the instance  showMessageDialog which prompts the user to check the following message
     */
    void showMessageDialog(String message) {

        // Shows a non-cancelable alert whose only button uses DismissDialogListener4. Any failure
        // while building or showing it, such as getString throwing on a detached fragment, is
        // swallowed.
        try {
            AnalyticsTracker.log("CredPg-showDialogWithMessage");
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getString(R.string.alert));
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.setPositiveButton(getString(R.string.Ok), new DismissDialogListener4(this));
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    final ecommerce.plobalapps.shopify.data.checkout.Checkout.Address toCheckoutAddress(AddressModel selectedAddress) {
        // Copies the model field by field into the checkout SDK's address in constructor order
        // (id, address1, address2, mobile, company, first name, last name, pincode, country, city,
        // state). A null address gives null.
        return selectedAddress != null ? new ecommerce.plobalapps.shopify.data.checkout.Checkout.Address(selectedAddress.getId(), selectedAddress.getAddress1(), selectedAddress.getAddress2(), selectedAddress.getMobile(), selectedAddress.getCompany(), selectedAddress.getFirst_name(), selectedAddress.getLast_name(), selectedAddress.getPincode(), selectedAddress.getCountry(), selectedAddress.getCity(), selectedAddress.getState()) : null;
    }

    @Override
    public void onAddressSelected(AddressModel address) {
        // Selection from the address sheet goes through setAddress, so it also updates the icons
        // and text.
        setAddress(address);
    }

    public void setAddress(AddressModel address) {
        // The first call clears firstLoad, shows the edit icon and swaps the icons; later calls
        // only store and render the address. The address must be non-null because
        // showSelectedAddress dereferences it.
        this.selectedAddress = address;
        if (firstLoad) {
            firstLoad = false;
            editAddressIcon.setVisibility(View.VISIBLE);
            updateCardIcons();
        }
        showSelectedAddress(address);
    }

    /**
     * Method name: openWebCheckout
     * Description: This method is to open the web checkout.
     */
    void openWebCheckout(ecommerce.plobalapps.shopify.data.models.CheckoutResult checkout) {
        // Launches the container activity for checkout.webUrl with container id "1". It passes the
        // payment model, the buy-now flag, order id "0", and a "TAG" bundle typed "3d-secure" that
        // carries the checkout result. Request code 301 routes the result back to
        // onActivityResult. Any exception is swallowed and the sheet stays as it was.
        try {
            AnalyticsTracker.log("CredPg-callWebCheckOut");
            JSONObject feature_details = new JSONObject();
            feature_details.put("feature_name", getString(R.string.title_checkout));
            feature_details.put("container_id", "1");

            Intent intent = new Intent(activity, MainActivityContainer.class);
            JSONObject elements_json = new JSONObject();
            elements_json.put("webview_url", checkout.webUrl);
            feature_details.put("elements_json", elements_json);
            intent.putExtra("feature_details", feature_details.toString());
            intent.putExtra("payment_amount", 0);
            intent.putExtra(getString(R.string.tag_payment_model), paymentModel);
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "3d-secure");
            bundle.putParcelable("extra_details", checkout);
            intent.putExtra("TAG", bundle);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), fromBuyNow);
            startActivityForResult(intent, 301);
            activity.overridePendingTransition(2130772027, 2130772026);
        } catch (Exception e) {
        }
    }
}
