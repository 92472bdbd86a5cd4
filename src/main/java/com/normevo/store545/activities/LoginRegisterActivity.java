/*
 * Builds a registration form from the "register" config and sends it to create an account.
 * onCreate fetches the config off the main thread; when its object3 holds the fields, showFields
 * makes one EditText per field and each gets a LoginFormFieldWatcher with its index. formValues
 * checks the fields by that same index, so formFields and inputs must keep the same length and
 * order. register reuses LoginActivity.signIn, so a reply with a customer and an access token is
 * stored as the logged-in customer before the screen closes.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.FormModel;

/**
 * Registration: the form's fields come from the "register" config; a valid form creates the
 * account on the store's server (POST "customer/register"), which logs the new customer in; the
 * screen then ends with RESULT_OK and register=10. The server's refusal shows in a dialog.
 */
public class LoginRegisterActivity extends BaseServiceActivity {
    /**
     * Prefix for this screen's analytics lines and error reports.
     */
    final String TAG = "RgstrPg-";
    List<String> allowedUrls = new ArrayList<>();
    View contentView;
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Starts empty, so until the config arrives isValidInput returns false.
     */
    List<FormModel> formFields = new ArrayList<>();
    /**
     * Parallel to formFields: input i belongs to field i; showFields clears and refills it.
     */
    private final List<EditText> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_login_register);
        contentView = findViewById(R.id.form_layout);
        findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener(this));
        new GetConfigHandler(this, "register", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    // A config with no object3 leaves the form empty, and nothing is shown or
                    // reported.
                    if (config.object3 != null) {
                        formFields = (List<FormModel>) config.object3;
                        showFields(this, (LinearLayout) contentView, formFields, inputs);
                        for (int i = 0; i < inputs.size(); i++) {
                            // Each watcher gets the index of its input, which is also the index of
                            // its field in formFields.
                            inputs.get(i).addTextChangedListener(new LoginFormFieldWatcher(this, i));
                        }
                    }
                }, e -> new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute());
    }

    /** One input per form field, its label as hint; e-mail, password and phone fields typed so. */
    static void showFields(Context context, LinearLayout layout, List<FormModel> fields, List<EditText> inputs) {
        // Both the layout and the inputs list are cleared, so a repeat call rebuilds the form and
        // indices restart at 0.
        layout.removeAllViews();
        inputs.clear();
        for (FormModel field : fields) {
            EditText input = new EditText(context);
            input.setHint(field.getLabel());
            // Any other input type, or none, keeps the EditText's default input type.
            if ("email".equals(field.getInput_type())) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("password".equals(field.getInput_type())) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if ("phone".equals(field.getInput_type())) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            layout.addView(input);
            inputs.add(input);
        }
    }

    /**
     * Each required field must be filled and an e-mail field must hold an e-mail; the first field
     * that fails shows why. The form's values as JSON by field id when all pass, else null.
     */
    static JSONObject formValues(Context context, List<FormModel> fields, List<EditText> inputs) throws Exception {
        JSONObject values = new JSONObject();
        for (int i = 0; i < fields.size(); i++) {
            FormModel field = fields.get(i);
            String value = field.getValue() == null ? "" : field.getValue().trim();
            // A required field holding only spaces fails here, since trimming leaves it empty; an
            // optional empty field passes and is sent as an empty string.
            if (field.isRequired() && TextUtils.isEmpty(value)) {
                inputs.get(i).setError(context.getString(R.string.field_required, field.getLabel()));
                return null;
            }
            // A blank e-mail is judged only by the required rule, so an optional blank e-mail
            // passes.
            if ("email".equals(field.getInput_type()) && !TextUtils.isEmpty(value)
                    && !Utility.getInstance(context).isValidEmail(value)) {
                inputs.get(i).setError(context.getString(R.string.please_enter_a_valid_mail));
                return null;
            }
            // Two fields with the same id leave only the later value in the JSON.
            values.put(field.getId(), value);
        }
        return values;
    }

    boolean isValidInput() {
        try {
            // An empty form counts as invalid even though formValues would return an empty object
            // for it.
            return !formFields.isEmpty() && formValues(this, formFields, inputs) != null;
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            return false;
        }
    }

    void register() {
        // Checked first, so an offline tap neither builds the body nor calls the server.
        if (!networkHelper.isConnected()) {
            showMessage(getString(R.string.check_internet));
            return;
        }
        try {
            // The body is the same field-id map that formValues builds for validation.
            JSONObject body = formValues(this, formFields, inputs);
            Context context = getApplicationContext();
            // signIn returns the reply's text, which is parsed back into JSON; as at login, a
            // reply with customer and token also stores the customer.
            Observable.fromCallable(() -> new JSONObject(LoginActivity.signIn(context, "customer/register", body)))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(reply -> {
                        // Success is only the presence of "customer"; any other reply shows its
                        // "message", which is an empty string when that key is missing.
                        if (reply.has("customer")) {
                            Intent result = new Intent();
                            result.putExtra("register", 10);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        } else {
                            new AlertDialog.Builder(this).setMessage(reply.optString("message"))
                                    .setPositiveButton(getString(R.string.Ok), new LoginRegisterDialogClickListener(this)).show();
                        }
                    }, e -> showMessage(e.getMessage()));
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }
}
