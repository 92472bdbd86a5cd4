/*
 * Runs the guest-checkout form. onCreate asks GetConfigHandler for the "guest" config on an io
 * thread and passes the result, on the main thread, to a ConfigObserver that holds this activity.
 * refreshList turns itemList into the form through LoginRegisterActivity.showFields, which fills
 * inputs, and gives each input a watcher that knows its position. submitForm builds the body from
 * formFields and inputs with LoginRegisterActivity.formValues and posts it off the main thread. On
 * success the screen finishes with its result; otherwise the server's message is shown. itemList
 * must be set before refreshList runs, and submitForm does nothing until refreshList has filled
 * the form.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.model.FormModel;

/**
 * Guest checkout: the guest's details (fields of the "guest" config) are sent to the store's
 * server (POST "customer/guest"); the screen then ends with RESULT_OK, is_guest_login and the
 * guest's e-mail, and the order goes on without an account.
 */
public class GuestLoginActivity extends BaseServiceActivity {
    private static final String TAG = "GstLgnPg-";
    /**
     * The form's fields: empty until refreshList replaces them with itemList, and submitForm sends
     * nothing while the list is empty.
     */
    List<FormModel> formFields = new ArrayList<>();
    /**
     * Refers to the same list as formFields; refreshList reassigns both together.
     */
    List<FormModel> formList = formFields;
    boolean isFeatureOneEnabled;
    boolean isFeatureTwoEnabled = true;
    /**
     * Raw list that refreshList casts to FormModel entries without a check.
     */
    ArrayList itemList;
    /**
     * The edit texts that showFields fills for the form; formValues reads them back alongside
     * formFields.
     */
    private final List<EditText> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_guest_login);
        findViewById(R.id.btn_guest_submit).setOnClickListener(new GuestLoginClickListener2(this));
        new GetConfigHandler(this, "guest", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigObserver(this));
    }

    /** Shows the config's fields (itemList) as the form. */
    void refreshList() {
        // Unchecked cast: the list is taken as it is, so an element of another type fails only
        // when it is used.
        formFields = (List<FormModel>) itemList;
        formList = formFields;
        LoginRegisterActivity.showFields(this, findViewById(R.id.form_layout), formFields, inputs);
        // Each watcher is given the position of its input in inputs.
        for (int i = 0; i < inputs.size(); i++) {
            inputs.get(i).addTextChangedListener(new GuestFormFieldWatcher(this, i));
        }
    }

    void submitForm() {
        AnalyticsTracker.log(TAG + "submit");
        try {
            // formValues may return null, and then nothing is sent.
            JSONObject body = LoginRegisterActivity.formValues(this, formFields, inputs);
            if (body == null || formFields.isEmpty()) {
                return;
            }
            // Connection is checked after the body is built, so an invalid form is handled before
            // the network state is considered.
            if (!networkHelper.isConnected()) {
                showMessage(getString(R.string.check_internet));
                return;
            }
            Context context = getApplicationContext();
            Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "customer/guest", body))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reply -> {
                        // optInt defaults to 1, so a reply with no "error" field counts as a
                        // failure and shows the server's message; only an explicit 0 finishes the
                        // screen.
                        if (reply.optInt("error", 1) == 0) {
                            Intent result = new Intent();
                            result.putExtra("is_guest_login", true);
                            // The e-mail comes from the body that was sent, so it is "" when the
                            // form had no "email" field.
                            result.putExtra(getString(R.string.guest_email), body.optString("email"));
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        } else {
                            showMessage(reply.optString("message"));
                        }
                    }, e -> showMessage(e.getMessage()));
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being built or sent; errors of the
            // request itself go to the subscribe error handler, which only shows their message.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }
}
