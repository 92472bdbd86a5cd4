/*
 * Shows the expired-preview screen with a contact form and sends the entered email and phone to
 * the bound service. onCreate builds the views, reads the message, the error fields and the
 * preview code from the intent extras, and wires three buttons to their listeners. submitForm
 * validates the inputs and sends request 54 with replyMessenger. MessageHandler routes the
 * matching reply to handleResponse. A successful reply swaps the form for the success layout; any
 * other outcome shows an error and leaves the layouts as they are.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

public class FreeTrialExpiredActivity extends BaseServiceActivity {

    /**
     * Only one of formLayout and successLayout is shown at a time; setFormVisible switches between
     * them.
     */
    private RelativeLayout successLayout;
    private RelativeLayout formLayout;
    private EditText emailInput;
    private EditText phoneInput;

    /**
     * Created in initViews and non-cancelable. submitForm shows it, and handleResponse dismisses
     * it at its start or in its catch.
     */
    private ProgressDialog progressDialog = null;

    private TextView titleText;
    private TextView messageText;
    private TextView subtitleText;

    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;

    private String errorMessage;
    private String errorDetail;
    private String errorCode;
    /**
     * Wraps MessageHandler and travels with every request, so the service's replies reach this
     * activity.
     */
    private Messenger replyMessenger;

    private AppDetailsHelper appDetailsHelper;

    /**
     * Sent with the form request. It defaults to the empty string when the extras lack the key,
     * but stays null when there are no extras at all.
     */
    private String previewCode;

    // Static access to setFormVisible for other classes.
    static void applyFormVisibility(FreeTrialExpiredActivity activity, boolean show) {
        activity.setFormVisible(show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial_expired);
        // initViews must run first, because it assigns messageText and the buttons that are used
        // just below.
        initViews();
        replyMessenger = new Messenger(new MessageHandler());
        appDetailsHelper = AppDetailsHelper.getInstance();

        // The extra keys are resource strings, so the sender must use the same resource names.
        // With no extras, errorMessage stays null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            errorMessage = bundle.getString(getString(R.string.message));
            errorDetail = bundle.getString(getString(R.string.id_error_msg));
            errorCode = bundle.getString(getString(R.string.error_code));
            previewCode = bundle.getString(getString(R.string.preview_activity_preview_code), "");
        }
        messageText.setText(errorMessage);

        primaryButton.setOnClickListener(new FreeTrialPrimaryClickListener(this));

        secondaryButton.setOnClickListener(new FreeTrialContinueClickListener(this));

        tertiaryButton.setOnClickListener(new FreeTrialRetryClickListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // setStatusBarColor exists only from Lollipop (API 21), hence the version check. The
        // inherited headerView is hidden on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it never closes this screen. From the success layout it
        // returns to the form; on the form it has no effect.
        if (formLayout.getVisibility() != View.VISIBLE)
            setFormVisible(false);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Only what 54 is handled, the same code that submitForm sends. Every other code falls
            // through to the default Handler.
            switch (message.what) {
                case 54:
                    handleResponse(message);
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }

    @Override
    public void sendRequest(int serviceCode, Bundle bundle) {
        // Each request carries replyMessenger, so answers arrive on MessageHandler through the
        // inherited sendMessage.
        sendMessage(serviceCode, bundle, replyMessenger);
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder binder) {
        super.onServiceConnected(className, binder);
        // Once the service binds, the preview_expired text is parsed as HTML and shown through
        // showError.
        showError(Html.fromHtml(getString(R.string.preview_expired)));
    }

    /**
     * Success needs a true REQUEST_STATUS, a non-empty response, status 200 and error 0. For
     * example, status 200 with error 1 shows the intent's errorMessage. A false status, or JSON
     * missing the status or error key (getInt then throws), shows unexpected_error instead.
     */
    private void handleResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            String response = bundle.getString("RESPONSE");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (requestStatus && !TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int error = json.getInt("error");
                int status = json.getInt("status");
                if (status == 200 && error == 0) {
                    String statusMessage = json.getString("message");
                    // On success the server message replaces the text, both inputs are cleared and
                    // the keyboard is hidden before the success layout appears.
                    messageText.setText(statusMessage);
                    phoneInput.setText("");
                    emailInput.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailInput.getApplicationWindowToken(), 0);
                    setFormVisible(true);
                } else {
                    showError(errorMessage);
                }
            } else {
                showError(getString(R.string.unexpected_error));
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showError(getString(R.string.unexpected_error));
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and only the first failure is shown: empty email, then email format,
     * then phone format. progressDialog must already exist, so this relies on initViews having run
     * in onCreate.
     */
    void submitForm() {
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (email.isEmpty()) {
            showError(getString(R.string.id_emailshouldnotbeempty));
        } else if (!AnalyticsHelper.isValidEmail(email.toString())) {
            showError(getString(R.string.id_emailnotvalid));
        } else if (!AnalyticsHelper.isValidPhone(phone)) {
            showError(getString(R.string.invalid_phone_number));
        } else {
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Bundle keys are resource strings, so the service must read them under the same
            // names. The email goes under register_et_name, and app_details is serialized to a
            // string.
            Bundle reqData = new Bundle();
            reqData.putString(getResources().getString(R.string.register_et_name), email);
            reqData.putString(getResources().getString(R.string.id_phone), phone);
            reqData.putString(getResources().getString(R.string.preview_activity_preview_code), previewCode);
            reqData.putString("app_details", appDetailsHelper.getAppDetails(this).toString());
            sendRequest(54, reqData);
        }

    }

    private void initViews() {
        successLayout = (RelativeLayout) findViewById(R.id.successLayout);
        formLayout = (RelativeLayout) findViewById(R.id.formLayout);
        // The form starts visible and the success layout hidden. The progress dialog is
        // non-cancelable, so it stays up until a reply dismisses it.
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(FreeTrialExpiredActivity.this);
        progressDialog.setCancelable(false);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        primaryButton = (Button) findViewById(R.id.contact);
        secondaryButton = (Button) findViewById(R.id.contact2);
        tertiaryButton = (Button) findViewById(R.id.submitDetails);
        emailInput = (EditText) findViewById(R.id.emailInput);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
    }

    /**
     * true shows successLayout and hides formLayout, and false does the reverse, so exactly one of
     * the two is visible after each call.
     */
    private void setFormVisible(boolean show) {
        if (show) {
            formLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            formLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }
}
