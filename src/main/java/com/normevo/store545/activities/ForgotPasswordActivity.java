/*
 * Sends a password-reset request for a typed e-mail address and shows what comes back. onCreate
 * binds the address field and message view, and hands this activity to an editor-action listener
 * and a submit-button listener. submitForgotPassword trims and validates the address and checks
 * the connection. It then posts the address as the single "email" key on an io thread, and on the
 * main thread shows either the reply's "message" or the error text.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.ApiClient;

/**
 * Asks the store to send a password reset to an e-mail (POST "customer/recover") and shows the
 * server's answer on the screen.
 */
public class ForgotPasswordActivity extends BaseServiceActivity {
    private static final String TAG = "FrgtPwdPg-";
    private EditText emailInput;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailInput = findViewById(R.id.forgot_email);
        messageView = findViewById(R.id.forgot_message);
        emailInput.setOnEditorActionListener(new ForgotPasswordEditorListener(this));
        findViewById(R.id.btn_forgot_submit).setOnClickListener(new ForgotPasswordClickListener(this));
    }

    void submitForgotPassword() {
        AnalyticsTracker.log(TAG + "submit");
        // Trimmed so spaces around the address neither fail the e-mail check nor reach the server.
        String email = emailInput.getText().toString().trim();
        if (!Utility.getInstance(this).isValidEmail(email)) {
            emailInput.setError(getString(R.string.please_enter_a_valid_mail));
            return;
        }
        // Checked only after validation, so a bad address is flagged even when offline; nothing is
        // sent without a connection.
        if (!networkHelper.isConnected()) {
            showMessage(getString(R.string.check_internet));
            return;
        }
        // The background call captures the application context rather than the activity.
        Context context = getApplicationContext();
        // postJson runs on an io thread and its reply is handled on the main thread, where views
        // may be changed; optString gives "" when the reply has no "message".
        Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "customer/recover", new JSONObject().put("email", email)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> messageView.setText(reply.optString("message")), e -> {
                    // A failed request both shows its message and is reported with the app id and
                    // this screen's tag.
                    messageView.setText(e.getMessage());
                    new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
                });
    }
}
