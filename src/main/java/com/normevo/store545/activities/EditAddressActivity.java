/*
 * Builds an address form from the server's field list and sends the result back. onCreate picks
 * the address to edit and the action, then requests the form with ADDRESS_FORM. A successful reply
 * stores the rows in formFields, and showForm creates one EditText per row, with formFields and
 * fieldViews sharing indexes; fillForm writes a model's values into those views. saveAddress turns
 * formFields into an AddressModel and sends ADDRESS. The loading overlay is shown before each
 * request and hidden in onReply, which branches on request code, status and access denial.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.FormModel;

/**
 * The address editor: the server's address form (request 51), filled from the address it is
 * opened for ("TAG" change_address: the guest's address_model, else ApiManager's edit address;
 * opened with no TAG, the address chosen for the checkout) or from a saved address picked from
 * the list; save sends it (request 22, add or change_address) and closes with RESULT_OK.
 */
public class EditAddressActivity extends BaseServiceActivity {
    final String TAG = "EdtAdrsPg-";
    /**
     * Raw list of saved addresses; showAddresses casts each element to AddressModel.
     */
    List addresses;
    /**
     * Replaced by each successful form reply; the row watchers update entries by index.
     */
    List<FormModel> formFields = new ArrayList<>();
    View loadingOverlay;
    String guestEmail;
    String action;
    AddressModel address;
    /**
     * Holds the EditText for formFields.get(i) at index i; fillForm depends on that alignment.
     */
    private final List<EditText> fieldViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_edit_address);
        try {
            guestEmail = getIntent().getStringExtra(getString(R.string.guest_email));
            action = getIntent().getStringExtra("TAG");
            // change_address with a guest email takes the address from the intent, and without one
            // takes ApiManager's edit address; no TAG takes the checkout's selected address; any
            // other TAG leaves address null.
            if (getString(R.string.change_address).equals(action)) {
                address = TextUtils.isEmpty(guestEmail) ? ApiManager.getInstance(this).getEditAddress()
                        : (AddressModel) getIntent().getParcelableExtra(getString(R.string.address_model));
            } else if (action == null) {
                address = ApiManager.getInstance(this).getSelectedAddress();
            }
            // The action is recomputed from the outcome: for example, TAG change_address with no
            // edit address available becomes "add".
            action = getString(address == null ? R.string.add : R.string.change_address);
            addresses = ApiManager.getInstance(this).getSavedAddresses();
            loadingOverlay = findViewById(R.id.loading_overlay);
            loadingOverlay.setOnClickListener(new EditAddressNoOpClickListener(this));
            findViewById(R.id.address_list_button).setOnClickListener(new AddressListButtonClickListener(this));
            findViewById(R.id.save_address_button).setOnClickListener(v -> saveAddress());
            // Shown before the form request; onReply hides it.
            loadingOverlay.setVisibility(View.VISIBLE);
            sendServiceRequest(AppDetailsHelper.ADDRESS_FORM, new Bundle());
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    void sendServiceRequest(int requestCode, Bundle bundle) {
        sendMessage(requestCode, bundle, replyMessenger);
    }

    void sendServiceMessage(int requestCode, Bundle bundle) {
        sendServiceRequest(requestCode, bundle);
    }

    /** The saved addresses to fill the form from. */
    void showAddresses() {
        // Each saved address is labelled with OrderConfirmationActivity.describe, and the item's
        // index maps back into addresses.
        String[] names = new String[addresses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = OrderConfirmationActivity.describe((AddressModel) addresses.get(i));
        }
        // Picking an address only fills the fields; address and action stay unchanged, so a save
        // still sends the original id and action with the picked values.
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> fillForm((AddressModel) addresses.get(which))).show();
    }

    /** One field per form row, with the address's value; its watcher keeps formFields current. */
    private void showForm() {
        LinearLayout container = findViewById(R.id.form_layout);
        // Clearing both the container and fieldViews keeps a repeated form reply from duplicating
        // rows or breaking index alignment.
        container.removeAllViews();
        fieldViews.clear();
        for (int i = 0; i < formFields.size(); i++) {
            EditText field = new EditText(this);
            field.setHint(formFields.get(i).getLabel());
            if ("phone".equals(formFields.get(i).getInput_type())) {
                field.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Each watcher receives index i, the row's position in both formFields and fieldViews.
            field.addTextChangedListener(address == null ? new FormFieldTextWatcher(this, i) : new FormFieldWatcher2(this, i));
            container.addView(field);
            fieldViews.add(field);
        }
        // Filling after the watchers are attached means each setText fires a watcher, so
        // formFields picks up the address's values.
        if (address != null) {
            fillForm(address);
        }
    }

    private void fillForm(AddressModel source) {
        // Keys are Gson's serialized field names, so a form id must match one to be filled; Gson
        // omits null fields by default, so a null value shows as "".
        JsonObject values = new Gson().toJsonTree(source).getAsJsonObject();
        for (int i = 0; i < formFields.size(); i++) {
            String id = formFields.get(i).getId();
            fieldViews.get(i).setText(values.has(id) ? values.get(id).getAsString() : "");
        }
    }

    private void saveAddress() {
        JsonObject values = new JsonObject();
        if (address != null) {
            // The edited address's id is sent, so the server can tell a change from an add.
            values.addProperty("id", address.getId());
        }
        for (FormModel field : formFields) {
            // A row never edited (null value) is sent as ""; other values are trimmed.
            values.addProperty(field.getId(), field.getValue() == null ? "" : field.getValue().trim());
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", action);
        bundle.putString(getString(R.string.guest_email), guestEmail);
        // Gson drops keys that have no matching AddressModel field.
        bundle.putParcelable(getString(R.string.address_model), new Gson().fromJson(values, AddressModel.class));
        loadingOverlay.setVisibility(View.VISIBLE);
        sendServiceRequest(AppDetailsHelper.ADDRESS, bundle);
    }

    @Override
    void onReply(int what, Bundle data) {
        // Replies that arrive after the activity is finishing are ignored, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        loadingOverlay.setVisibility(View.GONE);
        try {
            String message = data.getString(getString(R.string.message));
            // Access denial is detected by comparing the message with the tag_access_denied
            // string.
            boolean denied = getString(R.string.tag_access_denied).equals(message);
            // The first successful form reply builds the form; a form failure that is not a denial
            // offers retry or cancel.
            if (what == AppDetailsHelper.ADDRESS_FORM && data.getBoolean("REQUEST_STATUS")) {
                formFields = new Gson().fromJson(data.getString("form"), new TypeToken<ArrayList<FormModel>>() { }.getType());
                showForm();
            } else if (what == AppDetailsHelper.ADDRESS_FORM && !denied) {
                new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                        .setPositiveButton(getString(R.string.retry), new EditAddressDialogClickListener(this))
                        .setNegativeButton(getString(R.string.cancel_btn), new EditAddressFinishDialogListener(this)).show();
            } else if (what == AppDetailsHelper.ADDRESS && data.getBoolean("REQUEST_STATUS")) {
                AddressModel saved = data.getParcelable(getString(R.string.address_model));
                AddressModel chosen = ApiManager.getInstance(this).getSelectedAddress();
                // ApiManager's copy is updated only when the saved address has the same id as the
                // one chosen for checkout; TextUtils.equals also handles null ids.
                if (chosen != null && TextUtils.equals(chosen.getId(), saved.getId())) {
                    ApiManager.getInstance(this).saveAddress(saved);
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else if (denied) {
                // A denial for either request ends the session; the logout callback depends on
                // whether it was the save or the form request.
                new AlertDialog.Builder(this).setMessage(getString(R.string.session_expire)).setCancelable(false)
                        .setPositiveButton(getString(R.string.Ok), new DialogSuccessClickListener(this, what == AppDetailsHelper.ADDRESS
                                ? new EditAddressLogoutListener(this) : new LogoutSuccessCallback(this))).show();
            } else if (what == AppDetailsHelper.ADDRESS) {
                // Only a failed save that is not a denial shows the server's message.
                showMessage(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }
}
