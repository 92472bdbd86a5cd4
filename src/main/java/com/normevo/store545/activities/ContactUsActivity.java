/*
 * Shows the shop's contact details once the bound service connects. onServiceConnected posts a
 * ContactUsLoader to the main thread. Requests go out through this class's own replyMessenger, so
 * their answers reach ReplyHandler rather than an inherited reply path. ReplyHandler hides the
 * progress view, then either shows an error or fills the four contact text views. Tapping the
 * phone view goes through PhoneClickListener; dialPhone places the call, and a granted permission
 * result with request code 1 also calls it.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

/**
 * Contact Us: the shop's name, e-mail, phone and address, as request 21 answers them. A tap on the
 * phone number calls it.
 */
public class ContactUsActivity extends BaseServiceActivity {
    private static final String TAG = "CntctPg-";
    /**
     * dialPhone builds its tel: URI from this value; while it is empty the URI is just "tel:".
     */
    String phoneNumber = "";
    /**
     * Declaring this here hides the replyMessenger this class would otherwise inherit, so
     * sendRequest sends replies to ReplyHandler.
     */
    private Messenger replyMessenger;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.tag_support_contact_us);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Created in onCreate, before any service connection and therefore before any request can
        // be sent.
        replyMessenger = new Messenger(new ReplyHandler());
        progressView = findViewById(R.id.progressBar);
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Posting defers the loader to the main thread after this callback returns, which is where
        // it can touch views.
        new Handler(Looper.getMainLooper()).post(new ContactUsLoader(this));
    }

    @Override
    public void sendRequest(int serviceCode, Bundle bundle) {
        // Uses this class's messenger, so every reply lands in ReplyHandler.handleMessage.
        sendMessage(serviceCode, bundle, replyMessenger);
    }

    void initViews() {
        TextView phone = findViewById(R.id.contact_phone);
        phone.setOnClickListener(new PhoneClickListener(this, phone));
    }

    void dialPhone() {
        AnalyticsTracker.log(TAG + "dial");
        // ACTION_CALL dials without further confirmation and needs the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials only for request code 1 with the first permission granted; a denial or an empty
        // result array does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialPhone();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            // Bound to the main looper so handleMessage may update views directly.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Hidden before the status is checked, so the spinner goes away on failure as well as
            // on success.
            progressView.setVisibility(View.GONE);
            Bundle data = message.getData();
            try {
                if (!data.getBoolean("REQUEST_STATUS")) {
                    // Falls back to the unexpected_error text when the reply carries no message.
                    showError(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                    return;
                }
                // The "data" object is required and throws if absent; the optString reads below
                // give "" for any missing field.
                JSONObject contact = new JSONObject(data.getString("RESPONSE")).getJSONObject("data");
                ((TextView) findViewById(R.id.contact_name)).setText(contact.optString("name"));
                ((TextView) findViewById(R.id.contact_email)).setText(contact.optString("email"));
                ((TextView) findViewById(R.id.contact_phone)).setText(contact.optString("phone"));
                ((TextView) findViewById(R.id.contact_address)).setText(contact.optString("address"));
            } catch (Exception e) {
                // On a parse failure the error is reported and the text views keep their previous
                // content.
                new ErrorReportTask(ContactUsActivity.this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
            }
        }
    }
}
