package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.applinks.AppLinkData;
import com.normevo.store545.MainMenuTypeSeven;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.PreferenceHelper;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The launcher: once the service is bound it asks for init (the app's info and features), then
 * opens the main menu of the configured menu type. When init fails it shows the retry view.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplPg-";

    Animation clickAnimation;
    View retryView;
    View progressView;
    PreferenceHelper preferenceHelper;
    boolean loadingStarted;
    String pushToken;
    private Messenger replyMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_splash);
        retryView = findViewById(R.id.retry_view);
        progressView = findViewById(R.id.progress_view);
        clickAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        retryView.setOnClickListener(new SplashStartClickListener(this));
        replyMessenger = new Messenger(new ReplyHandler());
        preferenceHelper = PreferenceHelper.getInstance(this);
        pushToken = RateAppHolder.getInstance(this).getDeviceToken();
        new SplashTokenThread(this).start();
        try {
            // A deferred app link (the link that led to this install) comes to SplashAppLinkListener.
            AppLinkData.fetchDeferredAppLinkData(this, new SplashAppLinkListener(this));
        } catch (Exception e) {
            // Without a Facebook app id in the manifest the library refuses at once and asks nobody.
            AnalyticsTracker.log(TAG + "deferredAppLink-" + e.getMessage());
        }
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
        if (!loadingStarted && !TextUtils.isEmpty(preferenceHelper.getSavedToken(getApplicationContext()))) {
            loadConfig();
            loadData();
            loadingStarted = true;
        }
    }

    /** Asks the service for init; the reply comes back as message 1. */
    void loadConfig() {
        sendMessage(AppDetailsHelper.INIT, new Bundle(), replyMessenger);
    }

    /** Registers this device with the platform. */
    void loadData() {
        sendMessage(AppDetailsHelper.REGISTER_DEVICE, new Bundle(), null);
    }

    private void onInitReply(Bundle data) {
        try {
            if (data.getBoolean("REQUEST_STATUS")) {
                AppDetailsHelper.getInstance().saveInitData(this, data.getString("RESPONSE"));
                String menuType = AppConfig.appInfo.getMenu_type();
                startActivity(new Intent(this, "7".equals(menuType) ? MainMenuTypeSeven.class : MainMenuTypeThree.class));
                finish();
                return;
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        progressView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == AppDetailsHelper.INIT) {
                onInitReply(message.getData());
            }
        }
    }
}
