/*
 * Runs an address form as a bottom sheet whose fields come from the store. onCreateView reads the
 * arguments, picks the listener and calls fetchData, which posts off the main thread and handles
 * the reply on it; the first reply's countries and fields go to CountryListObserver, and
 * populateCountries turns the fields into rows tagged with their FormModel, one per field
 * position. Edits and the submit go through validateField, which refuses blank required values
 * before asking the store; submitForm chains a whole-form check into saveAddress, which maps the
 * models back to address JSON and posts it. formFields, countries, provinces and formLayout are
 * the shared state.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normevo.store545.R;
import com.normevo.store545.adapters.PlaceAutocompleteAdapter;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ApiCallback;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.model.FormModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The sheet that adds or edits an address (arguments: source_screen, TAG add|edit, guest_email,
 * address_model). The store gives the form's fields and countries (checkout/address/form), checks
 * the values (checkout/address/check: {field id: {message}} for each refused one) and keeps the
 * address for the cart's checkout (checkout/address/new). Typing the address line suggests places;
 * a chosen place fills the city, state and postal code. The saved address goes to the listener: the
 * screen's fragment or activity that takes address events.
 */
public class AddAddressDialog extends BottomSheetDialogFragment {
    private static final String TAG = "AddAddressDialog";

    /**
     * The host activity, set in onCreateView; every request, inflation and dialog here uses it.
     */
    Context context;
    /**
     * The first fragment of the parent manager that takes UI events, else the activity if it does,
     * else null.
     */
    UiEventListener listener;
    String sourcePage;
    /**
     * Empty or null means a signed-in customer: saveAddress then sends the customer access token
     * instead of guest_email.
     */
    String guestEmail;
    /**
     * Null when adding; when editing it supplies the form's starting values, and its id goes with
     * the save.
     */
    AddressModel existingAddress;
    /**
     * Not cancelable, so the user cannot back out of it while a save is posting.
     */
    ProgressDialog progressDialog;
    /**
     * Inline progress, shown at each fetchData call and hidden by hideProgress.
     */
    View progressView;
    /**
     * Holds one row per form field in field order, so child index i is formFields position i;
     * rebuildField relies on this.
     */
    ViewGroup formLayout;
    /**
     * Null until populateCountries parses the fields; fetchData builds the form only while it is
     * null, so later fetches leave the rows as they are.
     */
    List<FormModel> formFields;
    /**
     * Starts empty; the country spinner reads it, so it must hold the store's list before
     * populateCountries builds that row.
     */
    ArrayList<CountryModel> countries = new ArrayList<>();
    /**
     * Must be set before a state spinner is built, since createFieldView loops over it.
     */
    ArrayList<CountryModel> provinces;
    int selectionCount;
    boolean ignoreChanges;
    boolean skipFocusCallback;
    /** Keeps the typed address line in its model; set once the form is built. */
    TextWatcher fieldWatcher;
    PlacesClient placesClient;
    /**
     * Built over placesClient and attached only to the address line row.
     */
    PlaceAutocompleteAdapter autocompleteAdapter;
    /**
     * The refusal most recently shown by showMessage; dismissDialog closes only this one.
     */
    private AlertDialog messageDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_address_sheet, container, false);
        context = getActivity();
        listener = findListener();
        // Without arguments an empty bundle is read, so each value below is null and the sheet
        // adds a new address for a signed-in customer.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sourcePage = args.getString("source_screen");
        guestEmail = args.getString(getString(R.string.guest_email));
        existingAddress = args.getParcelable(getString(R.string.address_model));
        getDialog().setOnShowListener(new BottomSheetShowListener3(this));
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressView = view.findViewById(R.id.add_address_progress);
        formLayout = view.findViewById(R.id.add_address_fields);
        view.findViewById(R.id.add_address_save).setOnClickListener(new RefreshClickListener(this));
        placesClient = Places.createClient(context);
        autocompleteAdapter = new PlaceAutocompleteAdapter(context, placesClient);
        // Called last, since fetchData shows progressView at once and its reply builds rows into
        // formLayout, both found above; the nulls mean an empty body and no callback.
        fetchData(-1, null, null);
        return view;
    }

    private UiEventListener findListener() {
        // The first matching fragment wins, so with two listening fragments the one earlier in the
        // manager's list gets the events.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof UiEventListener) {
                return (UiEventListener) fragment;
            }
        }
        return getActivity() instanceof UiEventListener ? (UiEventListener) getActivity() : null;
    }

    /** Loads the form's fields and countries, builds the form once, then tells the callback. */
    void fetchData(int requestCode, JSONObject body, ResultCallback callback) {
        progressView.setVisibility(View.VISIBLE);
        // A null body is sent as an empty JSON object; postJson runs on an IO thread and the
        // handlers below run on the main thread, where views may be touched.
        Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "checkout/address/form", body == null ? new JSONObject() : body))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only a reply that arrives while formFields is null builds the form; once
                    // populateCountries sets it, repeat calls just run the callback.
                    if (formFields == null) {
                        // If the reply lacks countries or fields, getJSONArray throws inside this
                        // handler and RxJava passes it to the error handler below, which shows the
                        // internet toast.
                        ArrayList<CountryModel> list = new Gson().fromJson(reply.getJSONArray("countries").toString(),
                                new TypeToken<ArrayList<CountryModel>>() { }.getType());
                        // Observable.just delivers synchronously, so the observer gets the parsed
                        // countries and the reply's fields array before the callback below runs.
                        Observable.just(list).subscribe(new CountryListObserver(this, reply.getJSONArray("fields")));
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }, error -> {
                    hideProgress();
                    showToast(getString(R.string.check_internet));
                    if (callback != null) {
                        callback.onFailure(error.getMessage());
                    }
                });
    }

    /** Builds the form's rows from the fields, with an edited address's values. */
    void populateCountries(JSONArray fields) {
        try {
            // Parsed in the store's order; that order fixes each row's index in formLayout.
            formFields = new Gson().fromJson(fields.toString(), new TypeToken<ArrayList<FormModel>>() { }.getType());
            // Gson turns the edited address, or an empty one when adding, into JSON so each
            // field's value can be looked up by its id.
            JSONObject values = new JSONObject(new Gson().toJson(existingAddress == null ? new AddressModel() : existingAddress));
            // The form names the postal code zipcode while the address model stores pincode;
            // saveAddress maps it back. With no pincode, optString gives an empty string.
            values.put("zipcode", values.optString("pincode"));
            // Clears rows from any earlier build so indexes start at zero again.
            formLayout.removeAllViews();
            for (int i = 0; i < formFields.size(); i++) {
                FormModel model = formFields.get(i);
                // A field the address lacks gets an empty string, not null.
                model.setValue(values.optString(model.getId()));
                // Only the field with id country becomes a spinner here; every other field, state
                // included, becomes a text row.
                View row = "country".equals(model.getId()) ? createFieldView(i, "country") : createPlainFieldView(i);
                // setPlace reads this tag to find the address line row.
                row.setTag(model);
                formLayout.addView(row);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    /** A spinner row: the countries ("country") or the chosen country's provinces ("state"). */
    View createFieldView(int position, String type) {
        FormModel model = formFields.get(position);
        View row = LayoutInflater.from(context).inflate(R.layout.add_address_spinner, formLayout, false);
        ((TextView) row.findViewById(R.id.field_label)).setText(model.getLabel());
        // The list must be filled before its spinner is built; an empty list gives an empty
        // spinner at selection 0.
        ArrayList<CountryModel> entries = "country".equals(type) ? countries : provinces;
        List<String> names = new ArrayList<>();
        // Stays 0, the first entry, when no name matches the field's value; with several matches
        // the last one wins, since each match overwrites it. Example: names A, B, A and value A
        // give 2.
        int selected = 0;
        for (CountryModel entry : entries) {
            if (entry.getName().equals(model.getValue())) {
                selected = names.size();
            }
            names.add(entry.getName());
        }
        Spinner spinner = row.findViewById(R.id.spinner);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
        // Country rows get CountrySelectListener with the field's model; province rows get
        // CountrySpinnerListener; both are given the row's position and the list.
        spinner.setOnItemSelectedListener("country".equals(type) ? new CountrySelectListener(this, entries, position, model)
                : new CountrySpinnerListener(this, position, entries));
        return row;
    }

    /** A text row; the address line also suggests places. */
    View createPlainFieldView(int position) {
        FormModel model = formFields.get(position);
        View row = LayoutInflater.from(context).inflate(R.layout.add_address_field, formLayout, false);
        ((TextView) row.findViewById(R.id.field_label)).setText(model.getLabel());
        AutoCompleteTextView value = row.findViewById(R.id.field_value);
        // The value is set before any watcher is added, so filling in the starting value does not
        // reach the watchers.
        value.setText(model.getValue());
        value.setOnFocusChangeListener(new FormFocusChangeListener(this, position, model));
        // Only the address line gets place suggestions; its watcher is kept in fieldWatcher and a
        // picked suggestion goes to PlaceItemClickListener.
        if ("address1".equals(model.getId())) {
            fieldWatcher = new FormFieldWatcher(this, position);
            value.addTextChangedListener(fieldWatcher);
            value.setAdapter(autocompleteAdapter);
            value.setOnItemClickListener(new PlaceItemClickListener(this));
        } else {
            // Every other text row gets a FormTextWatcher bound to its own model.
            value.addTextChangedListener(new FormTextWatcher(this, model));
        }
        return row;
    }

    /** Shows the field's row as its model stands (after its value changed elsewhere). */
    void rebuildField(int position, FormModel model, ApiCallback callback) {
        ((TextView) formLayout.getChildAt(position).findViewById(R.id.field_label)).setText(model.getLabel());
        // A null callback only refreshes the label; with one, the field is checked as well.
        // position must be a current child index of formLayout.
        if (callback != null) {
            validateField(position, model, callback);
        }
    }

    /**
     * Checks one field (position >= 0) or the whole form (-1): a required field left empty is
     * refused here, other values by the store; a refusal shows its message.
     */
    void validateField(int position, FormModel model, ApiCallback callback) {
        try {
            JSONObject values = new JSONObject();
            // -1 walks every field in order; any other position checks only the given model.
            for (FormModel field : position == -1 ? formFields : java.util.Collections.singletonList(model)) {
                // Blank means null, empty or only whitespace; the first required blank field stops
                // the loop, so one message names one field and no request is sent. Example: a
                // required city of three spaces shows the required message with its label and
                // calls onError.
                if (field.isRequired() && TextUtils.isEmpty(field.getValue() == null ? null : field.getValue().trim())) {
                    showMessage(this, getString(R.string.add_address_required, field.getLabel()));
                    if (callback != null) {
                        callback.onError(null);
                    }
                    return;
                }
                // JSONObject.put with a null value removes the key, so fields with no value are
                // left out of the request.
                values.put(field.getId(), field.getValue());
            }
            // Posted as fields mapped to id and value; the reply goes as a string to
            // MessageResponseObserver with the same position, model and callback.
            JSONObject body = new JSONObject().put("fields", values);
            Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "checkout/address/check", body).toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MessageResponseObserver(this, position, model, callback));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    /** Checks the whole form, then keeps the address for the checkout. */
    void submitForm() {
        // Set before the check starts; nothing in this class clears it.
        skipFocusCallback = true;
        validateField(-1, null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                saveAddress();
            }

            // A refusal ends the submit with nothing saved; on the required-field path
            // validateField has already shown the message.
            @Override
            public void onError(Object error) {
            }
        });
    }

    private void saveAddress() {
        try {
            JSONObject values = new JSONObject();
            for (FormModel field : formFields) {
                // Reverses populateCountries: the form's zipcode goes back under the model's
                // pincode key, and null values drop out as put removes them.
                values.put("zipcode".equals(field.getId()) ? "pincode" : field.getId(), field.getValue());
            }
            // An edit sends the existing address's id with the values.
            if (existingAddress != null) {
                values.put("id", existingAddress.getId());
            }
            // The same values, parsed into the model handed to AddressSaveCallback.
            AddressModel address = new Gson().fromJson(values.toString(), AddressModel.class);
            // AppConfig.cartToken ties the address to the current cart's checkout.
            JSONObject body = new JSONObject().put("cart_token", AppConfig.cartToken).put("address", values);
            // An empty or null guest email means a signed-in customer, sent with the SDK's access
            // token; otherwise the guest email is sent and no token.
            if (TextUtils.isEmpty(guestEmail)) {
                body.put("customer_access_token", SDKUtility.getAccessToken());
            } else {
                body.put("guest_email", guestEmail);
            }
            AddressSaveCallback callback = new AddressSaveCallback(this, address);
            // Shown before the request; this method does not dismiss it.
            progressDialog.show();
            Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "checkout/address/new", body))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reply -> {
                        // A missing error key counts as success. Example: error 0 with id 42
                        // passes 42 as a Long; error 1 with a message passes that message to
                        // onError; an id that is not a number throws here and RxJava routes it to
                        // the network error handler.
                        if (reply.optInt("error", 0) == 0) {
                            callback.onSuccess(reply.has("id") ? (Object) reply.getLong("id") : null);
                        } else {
                            callback.onError(reply.optString("message"));
                        }
                    }, error -> callback.onError(getString(R.string.check_internet)));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), TAG).execute();
        }
    }

    /** Shows a refusal; its button closes it. */
    static void showMessage(AddAddressDialog dialog, String message) {
        // Each call replaces messageDialog, so dismissDialog reaches only the latest message.
        dialog.messageDialog = new AlertDialog.Builder(dialog.context).setMessage(message)
                .setPositiveButton(dialog.getString(R.string.Ok), new DismissClickListener3(dialog)).create();
        dialog.messageDialog.show();
    }

    void dismissDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    /** Fills the address line with the place's street, and the city, state and postal code. */
    static void setPlace(AddAddressDialog dialog, Place place) {
        HashMap<String, FormModel> parts = new HashMap<>();
        // Each component is keyed by its first type, such as locality or postal_code; when two
        // share a first type, the later one replaces the earlier.
        for (AddressComponent component : place.getAddressComponents().asList()) {
            FormModel part = new FormModel();
            part.setInput_type(component.getTypes().get(0));
            part.setValue(component.getName());
            parts.put(part.getInput_type(), part);
        }
        // Rows are matched by the FormModel tag set in populateCountries, not by position.
        for (int i = 0; i < dialog.formLayout.getChildCount(); i++) {
            View row = dialog.formLayout.getChildAt(i);
            // setText with false skips filtering, so writing the place name does not reopen the
            // suggestion list.
            if ("address1".equals(((FormModel) row.getTag()).getId())) {
                ((AutoCompleteTextView) row.findViewById(R.id.field_value)).setText(place.getName(), false);
            }
        }
        // PlaceAddressFiller gets the keyed parts and the place after the address line is set.
        new PlaceAddressFiller(dialog, parts, place).run();
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    void hideProgress() {
        // Hides only the inline progress from fetchData, not the save dialog.
        progressView.setVisibility(View.GONE);
    }
}
