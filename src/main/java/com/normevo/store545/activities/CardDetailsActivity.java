/*
 * Takes card number, CVV, names and expiry month and year from a form and hands payment to a bound
 * service through the inherited sendMessage, whose reply arrives in onReply. onCreate binds the
 * views, fills both expiry spinners and prepares a progress dialog, then attaches the click
 * listeners that drive expiry selection and payment. isEmpty, hideKeyboard and sendServiceRequest
 * are helpers for those listeners. onReply closes the progress dialog before acting on the result,
 * so the screen is never left blocked whichever way the request ends.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.view.ErrorTextSpan;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The older card form, opened from PaymentOptionsActivity for result 201: pay now checks the fields
 * and sends the card (request 46). Declined: the error dialog, whose OK returns tag_checkout_failure;
 * paid: the order's thank-you page.
 */
public class CardDetailsActivity extends BaseServiceActivity {
    /**
     * Prefix for this screen's analytics log lines and error reports.
     */
    final String TAG = "CredPg-";
    EditText cardNumberInput, cvvInput, firstNameInput, lastNameInput;
    TextInputLayout cardNumberLayout, firstNameLayout, lastNameLayout;
    ErrorTextSpan errorSpan;
    Spinner expiryMonthSpinner, expiryYearSpinner;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_card_details);
        try {
            cardNumberInput = findViewById(R.id.card_number_input);
            cvvInput = findViewById(R.id.card_cvv_input);
            firstNameInput = findViewById(R.id.card_first_name_input);
            lastNameInput = findViewById(R.id.card_last_name_input);
            cardNumberLayout = findViewById(R.id.card_number_layout);
            firstNameLayout = findViewById(R.id.card_first_name_layout);
            lastNameLayout = findViewById(R.id.card_last_name_layout);
            errorSpan = new ErrorTextSpan(AppConfig.appTypeface);
            ArrayList<String> months = new ArrayList<>();
            ArrayList<String> years = new ArrayList<>();
            // The loop below builds twelve months and twelve years together: i = 1 gives "01" and
            // the current year, and i = 12 gives "12" and the current year plus eleven.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 1; i <= 12; i++) {
                // Zero-pads single digits, so month 3 shows as "03".
                months.add(String.format("%02d", i));
                years.add(String.valueOf(year + i - 1));
            }
            expiryMonthSpinner = findViewById(R.id.card_expiry_month_spinner);
            expiryMonthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months));
            expiryYearSpinner = findViewById(R.id.card_expiry_year_spinner);
            expiryYearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years));
            // Built once here and dismissed in onReply; because it cannot be cancelled, the user
            // cannot close it while a payment request is outstanding.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.processing));
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            findViewById(R.id.card_expiry_month_arrow).setOnClickListener(new ExpiryMonthClickListener(this));
            findViewById(R.id.card_expiry_year_arrow).setOnClickListener(new ExpiryYearClickListener(this));
            findViewById(R.id.card_pay_now_button).setOnClickListener(new PayNowClickListener(this));
        } catch (Exception e) {
            // Any failure during setup is reported with the app id, and the screen keeps whatever
            // was bound before the exception.
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    boolean isEmpty(EditText input) {
        // Whitespace counts as empty: "   " trims to "" and returns true.
        return input.getText().toString().trim().isEmpty();
    }

    void hideKeyboard() {
        new MyAddressesActivity.KeyboardHelper(this).hideKeyboard(cardNumberInput);
    }

    void sendServiceRequest(int serviceCode, Bundle bundle) {
        // Passing replyMessenger is what routes the service's answer back into onReply.
        sendMessage(serviceCode, bundle, replyMessenger);
    }

    /** Request 46: paid, the order's thank-you page (as a bank deposit ends); declined, the error dialog. */
    @Override
    void onReply(int what, Bundle data) {
        try {
            // Dismissed first so the dialog closes on both success and decline.
            progressDialog.dismiss();
            if (data.getBoolean("REQUEST_STATUS")) {
                Intent intent = new Intent(this, ThankYouActivity.class);
                // Carries this screen's buy-now flag on to the thank-you page, defaulting to false
                // when it is absent.
                intent.putExtra(getString(R.string.tag_is_from_buy_now), getIntent().getBooleanExtra(getString(R.string.tag_is_from_buy_now), false));
                // "order" must be a JSON string containing order_id; otherwise this throws, the
                // catch reports it and no navigation happens.
                intent.putExtra("orderId", new JSONObject(data.getString("order")).getString("order_id"));
                // Finishing before starting the thank-you page removes the card form from the back
                // stack, so Back from there cannot return to it.
                finish();
                startActivity(intent);
            } else {
                // Not cancellable, so the dialog can only be closed through OK, which
                // CardFailureListener handles.
                new AlertDialog.Builder(this).setTitle(R.string.alert).setCancelable(false)
                        .setMessage(data.getString(getString(R.string.message)))
                        .setPositiveButton(R.string.Ok, new CardFailureListener(this)).show();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }
}
