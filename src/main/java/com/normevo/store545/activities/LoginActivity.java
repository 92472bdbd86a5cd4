/*
 * Runs the sign-in screen. onCreate reads the caller's extras, wires the buttons to listener
 * objects and asks for the "login" config, whose reply goes to LoginConfigObserver. A login tap
 * goes through attemptLogin and a provider tap through submitSocialLogin; both end in submit,
 * which shows the progress dialog, runs signIn on an I/O thread and hands the reply text to
 * LoginResponseObserver on the main thread. signIn stores the customer in SDKUtility when the
 * reply carries one, so the observer runs with that customer already saved. Results of the
 * registration and guest screens come back through onActivityResult.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.network.ApiClient;

/**
 * The login screen: e-mail and password are checked by the store's server (POST "customer/login"),
 * whose reply's "actions" LoginResponseObserver runs. It also offers registration (202), guest
 * checkout (203), the forgot-password screen and the social providers of the login config. A
 * caller that came to log in (isFromPlaceOrder) gets RESULT_OK with login=10.
 */
public class LoginActivity extends BaseServiceActivity {
    /**
     * Prefix for every analytics line and error report of this screen, so onCreate logs
     * "LgnPg-onCreate".
     */
    final String TAG = "LgnPg-";

    String sourceScreen;
    float paymentAmount;
    boolean isFromPlaceOrder;
    boolean isFromBuyNow;
    boolean shouldReturnResult;
    boolean skipEnabled = true;
    boolean registrationEnabled = true;
    String hooks;
    ArrayList integrations;
    HashMap orderAttributes;
    ArrayList socialProviders;
    /**
     * Made not cancelable in onCreate, so the user can't dismiss it while a sign-in call runs;
     * submit sets its texts and shows it.
     */
    ProgressDialog progressDialog;
    Dialog loginDialog;
    SessionHelper themeHelper;

    private EditText emailInput;
    private EditText passwordInput;
    /**
     * Target for the replies to sendServiceRequest; its handler runs on the main looper and only
     * logs the reply's what code.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            AnalyticsTracker.log(TAG + "reply " + message.what);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_login);
        try {
            Intent intent = getIntent();
            // Each extra falls back to null, 0 or false when the caller leaves it out, so a plain
            // launch gives no source screen, an amount of 0 and no result to return.
            sourceScreen = intent.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));
            paymentAmount = intent.getFloatExtra("payment_amount", 0);
            isFromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            // Only a caller that places an order expects a result; onActivityResult reads this
            // flag before copying the registration or guest data back.
            shouldReturnResult = isFromPlaceOrder;
            hooks = intent.getStringExtra("hooks");
            integrations = (ArrayList) intent.getSerializableExtra(getString(R.string.integrations));
            orderAttributes = (HashMap) intent.getSerializableExtra("order_attributes");
            themeHelper = SessionHelper.getInstance(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);

            emailInput = findViewById(R.id.login_email);
            passwordInput = findViewById(R.id.login_password);
            findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener2(this));
            // The "is_guest_login" extra is read once here and handed to the register listener as
            // it was at creation.
            findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener2(this, intent.getBooleanExtra("is_guest_login", false)));
            findViewById(R.id.btn_guest_checkout).setOnClickListener(new GuestCheckoutListener(this));
            findViewById(R.id.forgot_password).setOnClickListener(v -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
            // Skip just closes the screen without setting a result.
            findViewById(R.id.skip_label).setOnClickListener(v -> finish());

            // Asks for the "login" config with an empty body; the request runs on an I/O thread
            // and LoginConfigObserver gets the reply on the main thread.
            new GetConfigHandler(this, "login", new JSONObject()).sendRequest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginConfigObserver(this));
        } catch (Exception e) {
            // A failure while reading extras or wiring views is reported under this screen's TAG
            // with an empty api key, and the screen stays in whatever state it reached.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration or guest form that went through ends the login screen as a login does.
        if ((requestCode == 202 || requestCode == 203) && resultCode == Activity.RESULT_OK) {
            if (shouldReturnResult) {
                setResult(Activity.RESULT_OK, data);
            }
            // The screen closes even when shouldReturnResult is false; the caller then gets the
            // default canceled result.
            finish();
        }
    }

    /** Checks that both fields are filled, then sends them to the server. */
    void attemptLogin() {
        // Only the e-mail is trimmed; the password is sent exactly as typed, spaces included.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The checks stop at the first empty field, so with both fields empty only the e-mail
        // shows an error.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.please_enter_a_valid_mail));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.enter_password));
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            body.put("password", password);
            submit("customer/login", body);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** A social provider's user (e-mail and name), sent to the server's sign-in for that provider. */
    void submitSocialLogin(JSONObject user) {
        try {
            // With no "provider" key the path is "social/facebook"; a button labelled "Google"
            // sends "social/google" because showSocialProviders lowercases the name.
            submit("social/" + user.optString("provider", "facebook"), user);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    private void submit(String path, JSONObject body) {
        progressDialog.setTitle(getString(R.string.verify_login));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The background call captures the application context rather than the activity, and
        // signIn is static, so the callable holds no reference to this screen.
        Context context = getApplicationContext();
        // fromCallable runs signIn only once subscribed, on an I/O thread; an exception it throws
        // goes to the observer's error path rather than to the caller of submit.
        Observable.fromCallable(() -> signIn(context, path, body))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResponseObserver(this));
    }

    /**
     * Posts the body to the store's account call and returns the reply's text; a reply that
     * carries a customer and its access token stores them as the logged-in customer.
     */
    static String signIn(Context context, String path, JSONObject body) throws Exception {
        // A failing call throws out of signIn, which the Observable turns into an error for the
        // observer.
        JSONObject reply = ApiClient.getInstance(context).postJson(context, path, body);
        // Both keys are needed: a reply with a customer but no token stores nothing, yet its text
        // is still returned.
        if (reply.has("customer") && reply.has("customerAccessToken")) {
            CustomerModel customer = new Gson().fromJson(reply.getJSONObject("customer").toString(), CustomerModel.class);
            // The token is parsed on its own and attached to the customer before the customer is
            // stored.
            customer.customerAccessToken = new Gson().fromJson(reply.getJSONObject("customerAccessToken").toString(),
                    CustomerModel.CustomerAccessToken.class);
            SDKUtility.getInstance(context).setCustomer(customer);
        }
        return reply.toString();
    }

    /** One button per social provider of the login config; each asks the server's sign-in for it. */
    void showSocialProviders() {
        LinearLayout layout = findViewById(R.id.parent_social_login);
        // Cleared first, so a second call after a new config replaces the buttons rather than
        // adding more.
        layout.removeAllViews();
        // socialProviders must be set before this runs; each element's string form is both the
        // button label and, lowercased, the provider key.
        for (Object provider : socialProviders) {
            Button button = new Button(this);
            button.setText(String.valueOf(provider));
            button.setOnClickListener(v -> {
                try {
                    submitSocialLogin(new JSONObject().put("provider", String.valueOf(provider).toLowerCase()));
                } catch (Exception e) {
                    new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
                }
            });
            layout.addView(button);
        }
    }

    /** An "open_dialog" action: the server's message in a dialog. */
    void onLoginResponse(String response) {
        // The shown dialog is kept in loginDialog.
        loginDialog = new AlertDialog.Builder(this).setMessage(response)
                .setPositiveButton(getString(R.string.Ok), (dialog, which) -> dialog.dismiss()).show();
    }

    void trackLogin(String method) {
        AnalyticsTracker.log(TAG + "login " + method + " " + sourceScreen);
    }

    void sendServiceRequest(int requestCode, Bundle bundle) {
        // Replies come back to replyMessenger, which only logs them.
        sendMessage(requestCode, bundle, replyMessenger);
    }

    /** What a social provider's sign-in hands back: the user's profile, passed on for submission. */
    static class LoginSocialCallback {
        final LoginActivity activity;

        LoginSocialCallback(LoginActivity activity) {
            this.activity = activity;
        }
    }
}
