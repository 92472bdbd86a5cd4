package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevo.store545.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * Base of the app's screens that talk to ShopifyService. It also listens for the init's forced
 * update broadcast and then asks the user to update.
 */
public class BaseActivity extends ShopifyBaseActivity {
    private DetailsReceiver detailsReceiver;
    protected final AlphaAnimation clickAnimation = new AlphaAnimation(1, 0.5f);
    protected NetworkHelper connectionDetector;
    protected AnalyticsManager analyticsManager;
    /** The screen's toolbar (R.id.toolbar), once its layout is set. */
    protected Toolbar included_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsReceiver = new DetailsReceiver(this);
        connectionDetector = NetworkHelper.getInstance(this);
        analyticsManager = AnalyticsManager.getInstance(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(detailsReceiver, new IntentFilter("force_update_broadcast"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        included_toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(detailsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onShopifyServiceConnected(ComponentName componentName, IBinder binder) {
        onServiceConnected(componentName, binder);
    }

    /** The title in the action bar; the screen's toolbar becomes the action bar when it has none yet. */
    public void setActionBarTitle(CharSequence title) {
        if (getSupportActionBar() == null && findViewById(R.id.toolbar) != null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /** A request for the service from this screen; screens that send any override it. */
    public void onMessageReceived(int what, Bundle data) {
    }

    /** A fragment's request to the service; the reply goes to the fragment's replyTo. */
    public void handleFragmentRequest(int serviceCode, Bundle bundle, Messenger replyTo) {
        sendMessage(serviceCode, bundle, replyTo);
    }

    /** Runs once the service is bound: messages can be sent from here on. */
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
    }

    /**
     * The screen's live-stream banner (R.id.live_stream_banner, if it has one) shows while the
     * cached stream is scheduled, in progress or still selling.
     */
    public void updateLiveStreamingView() {
        View banner = findViewById(R.id.live_stream_banner);
        if (banner == null) {
            return;
        }
        try {
            String cached = preferences.getString("livestreaming" + getString(R.string.integrations), "");
            JSONObject stream = TextUtils.isEmpty(cached) ? new JSONObject() : new JSONObject(cached);
            boolean live = stream.optString("status").matches("in_progress|scheduled")
                    || stream.optLong("live_sale_end_time") > System.currentTimeMillis() / 1000;
            banner.setVisibility(live ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", "BaseActivity").execute();
        }
    }

    /** Asks the server for its live stream; LiveStreamingResponseObserver caches it and shows the banner. */
    public void loadLiveStreaming(JSONObject config) {
        LiveStreamingActivity.streamDetails(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveStreamingResponseObserver(this, config));
    }

    // The toolbar and options members of OptionClickListener, ToggleClickListener2, ToolbarToggleClickListener,
    // ToolbarResetClickListener, RetryRunnable and RoundedBitmapTarget. No layout of the app has a control for
    // them or a logo in its toolbar, so nothing constructs those classes yet.
    /** The toolbar's logo (RoundedBitmapTarget); null while no layout has one. */
    ImageView logoImageView;

    /** Opens (true) or closes (false) the screen's options menu. */
    void showOptions(boolean show) {
        if (show) {
            openOptionsMenu();
        } else {
            closeOptionsMenu();
        }
    }

    /** Shows (true) or hides (false) the screen's toolbar. */
    void toggleToolbar(boolean show) {
        if (included_toolbar != null) {
            included_toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The toolbar as the screen starts: shown. */
    void resetToolbar() {
        toggleToolbar(true);
    }

    /** The screen's own on/off switch; BaseActivity has none, a screen with one overrides it. */
    protected void toggle(boolean on) {
    }

    /**
     * Loads the screen's data again for an id and title, the pair CategoryFragment.loadCategories(String, String)
     * takes (RetryRunnable passes null, null); a screen with data to load overrides it.
     */
    protected void loadData(String id, String title) {
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The forced update: the server's message, and the store page of the app to update from. */
    void handleExtraDetails(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store_url) + getPackageName()))))
                .show();
    }
}
