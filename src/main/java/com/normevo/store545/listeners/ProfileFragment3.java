/*
 * Edit-profile screen. onCreateView inflates the binding, creates a non-cancelable progress
 * dialog, fills the fields from the logged-in customer and wires the save button to
 * CheckoutFormClickListener. updateProfile shows the dialog and runs UpdateCustomerRequest with a
 * ProfileUpdateCallback carrying the new names. trackProfileEvent sends the new values alongside
 * the names captured when the fields were filled. updateProfile needs onCreateView to have run
 * first, because that is where progressDialog is created.
 */
package com.normevo.store545.listeners;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mikelau.croperino.R;
import com.normevo.store545.databinding.FragmentEditProfileInfoBinding;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.requests.UpdateCustomerRequest;

import java.util.LinkedHashMap;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;

public class ProfileFragment3 extends BaseFragment {
    FragmentEditProfileInfoBinding binding;
    ProgressDialog progressDialog = null;
    ErrorTextSpan productFormView;
    /**
     * Stays empty unless populateCustomerInfo finds a logged-in customer, and is then sent as the
     * previous name in trackProfileEvent.
     */
    private String previousFirstName = "";
    private String previousLastName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentEditProfileInfoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile_info, container, false);
        binding.rootLayout.requestFocus();


        productFormView = new ErrorTextSpan(AppConfig.appTypeface);
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the back button cannot close it while the update request runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        populateCustomerInfo();
        binding.saveButton.setOnClickListener(new CheckoutFormClickListener(this));

        return binding.getRoot();

    }


    public void updateProfile(String email, String firstName, String lastName) {

        progressDialog.show();
        // The two strings after the last name are passed empty; the result goes to
        // ProfileUpdateCallback together with the requested names.
        new UpdateCustomerRequest(-1, null,
                activity, email, firstName, lastName, "", "",
                new ProfileUpdateCallback(this, firstName, lastName)
        ).execute();

    }

    public void populateCustomerInfo() {

        Utility mUtility = Utility.getInstance(activity);

        boolean isCustomerLoggedIn = mUtility.IsUserLoggedIn();

        // The fields are filled only when the user is logged in and a customer object exists;
        // otherwise they keep their layout defaults.
        if (isCustomerLoggedIn && SDKUtility.getCustomer() != null) {
            binding.emailInput.setText(SDKUtility.getCustomer().email);
            binding.firstNameInput.setText(SDKUtility.getCustomer().firstName);
            binding.lastNameInput.setText(SDKUtility.getCustomer().lastName);
            previousFirstName = SDKUtility.getCustomer().firstName;
            previousLastName = SDKUtility.getCustomer().lastName;
        }


    }


    /**
     * Keys come from string resources, and LinkedHashMap keeps them in insertion order. Any
     * failure, such as getString on a detached fragment, is passed to ErrorReportTask instead of
     * being thrown.
     */
    final void trackProfileEvent(String eventName, String first_name, String last_name, String email) {
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            properties.put(getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_source_screen_my_profile));
            properties.put(getString(R.string.first_name), first_name);
            properties.put(getString(R.string.last_name), last_name);
            properties.put(getString(R.string.email_hint), email);
            properties.put(getString(R.string.previous_first_name), previousFirstName);
            properties.put(getString(R.string.previous_last_name), previousLastName);
            sessionHelper.trackEvent(eventName, properties);

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    ProfileFragment3.class.getSimpleName()).execute();
        }
    }

}
