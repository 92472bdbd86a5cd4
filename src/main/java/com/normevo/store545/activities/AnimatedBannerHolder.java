/*
 * Sends the entered or sample store code to the bound service as an init request, and carries the
 * reply from ReplyHandler into onInitReply, which ends on the expired screen, in the store, or on
 * a failure toast. A code asked for before the service binds waits in pendingCode until
 * onServiceConnected sends it. showPreviewBanner and onBannerClick share previewBannerShown and
 * previewBannerDismissed, which continueLaunch reads to hold the launch until the banner is
 * tapped. onRevealFinished builds the intro's animation chain backwards, because each listener is
 * handed the animation that follows it.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normevo.store545.MainMenuTypeSeven;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;


import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The preview entry: after a short intro the user enters a store code (or picks the sample app),
 * the app asks for init with that code and saves the reply. An expired free trial ends on
 * FreeTrialExpiredActivity; otherwise the store starts (StoreStartupRunnable), behind the preview
 * banner when the app is a preview.
 */
public class AnimatedBannerHolder extends BaseActivity {
    /**
     * Prefixes every log line here and names this screen in error reports.
     */
    private static final String TAG = "PrvPg-";

    AnalyticsHelper analyticsHelper;
    String storeName;
    boolean appViewedTracked;
    /**
     * Set only by onBannerClick; together with previewBannerShown it lets continueLaunch go on.
     */
    boolean previewBannerDismissed;
    boolean previewBannerShown;
    boolean isSampleApp;
    /** "1" shows the preview overlay image once it has loaded. */
    String showOverlay = "0";

    View animatedView;
    View bannerView;
    ImageView bannerImage;
    TextView titleText;
    TextView subtitleText;
    View firstAnimatedView;
    View secondAnimatedView;
    View overlayView;
    View contentView;
    ImageView overlayImageView;
    View circleOne;
    View circleTwo;
    View circleThree;
    View circleContainer;
    Animation bannerAnimation;
    Animation secondViewAnimation;
    Animation revealAnimation;

    private EditText codeInput;
    private View progressView;
    /**
     * Handed to the service with each request, so that replies reach ReplyHandler on this screen.
     */
    private Messenger replyMessenger;
    /**
     * False until onServiceConnected; while it is false, requests are parked in pendingCode.
     */
    private boolean serviceBound;
    /**
     * Holds one code: a second request made before binding replaces the first.
     */
    private String pendingCode;
    /**
     * Empty until init succeeds, so optString reads of it give empty strings before then.
     */
    private JSONObject previewInfo = new JSONObject();
    /**
     * Held in a field so that the loader and its Picasso callbacks stay reachable while the images
     * load.
     */
    private ImageLoadTarget imageLoadTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_animated_banner_holder);
        analyticsHelper = new AnalyticsHelper();
        RateAppHolder.getInstance(this).getDeviceToken();
        // Created before any request can be made, since onPageResponseJson's message carries it as
        // the reply target.
        replyMessenger = new Messenger(new ReplyHandler());
        contentView = findViewById(R.id.preview_content);
        bannerImage = (ImageView) findViewById(R.id.preview_logo);
        titleText = (TextView) findViewById(R.id.preview_title);
        subtitleText = (TextView) findViewById(R.id.preview_subtitle);
        codeInput = (EditText) findViewById(R.id.preview_code_input);
        progressView = findViewById(R.id.preview_progress);
        bannerView = findViewById(R.id.preview_banner);
        overlayImageView = (ImageView) findViewById(R.id.preview_overlay_image);
        firstAnimatedView = findViewById(R.id.preview_banner_first);
        secondAnimatedView = findViewById(R.id.preview_banner_second);
        overlayView = findViewById(R.id.preview_overlay);
        circleContainer = findViewById(R.id.preview_circles);
        circleOne = findViewById(R.id.preview_circle_one);
        circleTwo = findViewById(R.id.preview_circle_two);
        circleThree = findViewById(R.id.preview_circle_three);
        animatedView = findViewById(R.id.preview_ribbon);

        codeInput.setOnEditorActionListener(new ImeDoneListener(this));
        findViewById(R.id.preview_open_button).setOnClickListener(v -> handleDone());
        findViewById(R.id.preview_sample_button).setOnClickListener(new SampleAppClickListener(this));
        bannerView.setOnClickListener(new AnimatedBannerClickListener(this));
        // The density name is worked out now, but the runner runs only after onCreate returns, on
        // a later pass of the main loop.
        new Handler().post(new DensityAnimationRunner(this, densityName()));
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
        serviceBound = true;
        if (pendingCode != null) {
            String code = pendingCode;
            // Cleared before the send, so the parked code is sent once; onPageResponseJson now
            // sees serviceBound true.
            pendingCode = null;
            onPageResponseJson(code);
        }
    }

    void sendServiceMessage(int what, Bundle data) {
        sendMessage(what, data, replyMessenger);
    }

    /** The keyboard's Done or the open button: the entered store code. */
    void handleDone() {
        // Trimmed, so a code of only spaces counts as empty and sends nothing.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.preview_code_empty), Toast.LENGTH_LONG).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        storeName = code;
        isSampleApp = false;
        onPageResponseJson(storeName);
    }

    /** Asks the service for init with this store code; the reply comes back as message 1. */
    void onPageResponseJson(String code) {
        AnalyticsTracker.log(TAG + "init " + code);
        // Shown even while the request waits for binding; onInitReply hides it.
        progressView.setVisibility(View.VISIBLE);
        if (!serviceBound) {
            pendingCode = code;
            return;
        }
        Bundle data = new Bundle();
        // The code travels under the same string resource key that the expired screen later
        // receives it by.
        data.putString(getString(R.string.preview_activity_preview_code), code);
        sendServiceMessage(AppDetailsHelper.INIT, data);
    }

    private void onInitReply(Bundle data) {
        // Hidden first, so every reply, whether it succeeds or fails, clears the progress view.
        progressView.setVisibility(View.GONE);
        String response = data.getString("RESPONSE");
        String message = "";
        try {
            // A null or empty response parses as an empty object, which fails the status check and
            // leads to the generic failure toast.
            JSONObject json = TextUtils.isEmpty(response) ? new JSONObject() : new JSONObject(response);
            message = json.optString("message");
            // All three must hold: a transport success, status 200 and error 0. For example,
            // status 200 with error 1 falls through to a toast that shows the server's message.
            if (data.getBoolean("REQUEST_STATUS") && json.optInt("status") == 200 && json.optInt("error") == 0) {
                // The response is saved before any field is read, so it is stored even when the
                // getJSONObject calls below throw.
                AppDetailsHelper.getInstance().saveInitData(this, response);
                // Throws when data or app_info is missing; the catch reports the error and the
                // failure toast follows.
                previewInfo = json.getJSONObject("data").getJSONObject("app_info");
                showOverlay = previewInfo.optString("show_preview_overlay", "0");
                if (AppConfig.appInfo.is_free_trial_expired()) {
                    showFreeTrialExpired(message);
                } else {
                    new StoreStartupRunnable(this).run();
                }
                // Returning here keeps the failure toast for the paths that did not succeed.
                return;
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        // The server's message when one was parsed, otherwise the app's generic failure text.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.preview_fail_msg) : message,
                Toast.LENGTH_LONG).show();
    }

    /** The store's free trial is over: the expired screen, which asks for contact details. */
    private void showFreeTrialExpired(String serverMessage) {
        // Falls back to the entered code when there is no app info or its name is empty.
        String name = AppConfig.appInfo == null || TextUtils.isEmpty(AppConfig.appInfo.getName())
                ? storeName : AppConfig.appInfo.getName();
        Intent intent = new Intent(this, FreeTrialExpiredActivity.class);
        intent.putExtra(getString(R.string.message), getString(R.string.free_trial_expired_message, name));
        intent.putExtra(getString(R.string.id_error_msg), serverMessage);
        intent.putExtra(getString(R.string.error_code), "free_trial_expired");
        intent.putExtra(getString(R.string.preview_activity_preview_code), storeName);
        startActivity(intent);
        // Finished so that Back does not return to the code entry.
        finish();
    }

    /** Into the store: the main menu of the configured type. An expired trial never goes on. */
    void continueLaunch() {
        // Missing app info is handled the same way as an expired trial, with no server message.
        if (AppConfig.appInfo == null || AppConfig.appInfo.is_free_trial_expired()) {
            showFreeTrialExpired("");
            return;
        }
        // While the preview banner shows, its tap goes on.
        if (previewBannerShown && !previewBannerDismissed) {
            return;
        }
        String menuType = AppConfig.appInfo.getMenu_type();
        // Only menu type "7" opens MainMenuTypeSeven; any other value, null included, opens
        // MainMenuTypeThree, because equals is called on the literal.
        startActivity(new Intent(this, "7".equals(menuType) ? MainMenuTypeSeven.class : MainMenuTypeThree.class));
        finish();
    }

    /** The banner telling that this is a preview; tapping it opens the store. */
    void showPreviewBanner() {
        // Set before anything starts, so continueLaunch holds from this point until the banner is
        // tapped.
        previewBannerShown = true;
        bannerView.setVisibility(View.VISIBLE);
        bannerAnimation = new AlphaAnimation(1f, 0.6f);
        bannerAnimation.setDuration(900);
        bannerAnimation.setAnimationListener(new AnimationRestartListener(this));
        bannerView.startAnimation(bannerAnimation);
        secondViewAnimation = createTranslateAnimation();
        // The second slide starts 300 ms after the first, which staggers the two views; only this
        // slide gets a listener.
        secondViewAnimation.setStartOffset(300);
        secondViewAnimation.setAnimationListener(new TranslateAnimationEndListener(this));
        firstAnimatedView.startAnimation(createTranslateAnimation());
        secondAnimatedView.startAnimation(secondViewAnimation);
        // optString yields an empty URL when a key is missing, and ImageLoadTarget treats an empty
        // URL as no image.
        imageLoadTarget = new ImageLoadTarget(this, previewInfo.optString("preview_banner_image"),
                previewInfo.optString("preview_overlay_image"));
        imageLoadTarget.load();
    }

    void onBannerClick() {
        // Set first, so that the continueLaunch call at the end passes the banner check.
        previewBannerDismissed = true;
        // The banner's loops end here: without their listeners, clearing does not restart them.
        bannerAnimation.setAnimationListener(null);
        secondViewAnimation.setAnimationListener(null);
        bannerView.clearAnimation();
        firstAnimatedView.clearAnimation();
        secondAnimatedView.clearAnimation();
        bannerView.setVisibility(View.GONE);
        continueLaunch();
    }

    /** A slide across the parent, from its left edge out past its right one. */
    TranslateAnimation createTranslateAnimation() {
        // Moves from one parent width left to one parent width right with no vertical move. On a
        // 1080 px parent, x runs from -1080 to +1080 over 2500 ms at a constant speed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        animation.setDuration(2500);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** The view grows from its centre in the given time (ms). */
    Animation createRevealAnimation(int duration) {
        // Scales both axes from 0 to 1 about the view's own centre (pivot 0.5, 0.5).
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * The intro's end (RevealAnimationListener): the circles go, the overlay fades out and the
     * entry fades in; then its logo, title and subtitle appear and the ribbon slides.
     */
    void onRevealFinished() {
        circleContainer.setVisibility(View.GONE);
        // Built first because it is the last step in the chain: subtitleIn leads to the slide,
        // contentIn leads to two fades and then subtitleIn, and overlayOut leads to contentIn.
        Animation slide = createTranslateAnimation();
        slide.setAnimationListener(new SlideAnimationListener(this));
        Animation subtitleIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        subtitleIn.setAnimationListener(new AnimationChainListener(this, slide));
        Animation contentIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        contentIn.setAnimationListener(new ChainedAnimationListener(this,
                AnimationUtils.loadAnimation(this, android.R.anim.fade_in),
                AnimationUtils.loadAnimation(this, android.R.anim.fade_in), subtitleIn));
        Animation overlayOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        overlayOut.setAnimationListener(new ViewAnimationListener(this, contentIn));
        // Only the overlay's fade-out is started here; every later step starts from the listener
        // of the step before it.
        overlayView.startAnimation(overlayOut);
    }

    private String densityName() {
        // Matched exactly, so a density between the named buckets, such as 420 dpi, gives "Not
        // perfect density", as does any density lower than HDPI.
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (dpi == DisplayMetrics.DENSITY_HIGH) {
            return "HDPI";
        } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
            return "XHDPI";
        } else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
            return "XXHDPI";
        }
        return "Not perfect density";
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Replies with any other what value are ignored.
            if (message.what == AppDetailsHelper.INIT) {
                onInitReply(message.getData());
            }
        }
    }

    /** Loads the preview's banner image, then its overlay image (both optional). */
    class ImageLoadTarget {
        final AnimatedBannerHolder holder;
        final String bannerUrl;
        final String overlayUrl;
        Bitmap bannerBitmap;
        Bitmap overlayBitmap;
        // Picasso keeps its targets weakly: they are held here while they load.
        private ProductImageLoadCallback bannerCallback;
        private ProductImageDisplayCallback overlayCallback;

        ImageLoadTarget(AnimatedBannerHolder holder, String bannerUrl, String overlayUrl) {
            this.holder = holder;
            this.bannerUrl = bannerUrl;
            this.overlayUrl = overlayUrl;
        }

        void load() {
            // With no banner URL the load goes straight to the overlay step, so the overlay image
            // can still load.
            if (TextUtils.isEmpty(bannerUrl)) {
                onBannerLoadFinished();
                return;
            }
            bannerCallback = new ProductImageLoadCallback(this, holder);
            // The callback is kept in bannerCallback, so Picasso's weak reference to it stays
            // valid while it loads.
            Picasso.with(holder).load(bannerUrl).into(bannerCallback);
        }

        /** The banner image is in (or failed): it is shown, and the overlay image loads. */
        void onBannerLoadFinished() {
            // A failed load leaves bannerBitmap null, and the logo keeps its current image.
            if (bannerBitmap != null) {
                holder.bannerImage.setImageBitmap(bannerBitmap);
            }
            // The overlay starts loading only after the banner load has finished, so the two loads
            // run one after the other.
            if (!TextUtils.isEmpty(overlayUrl)) {
                overlayCallback = new ProductImageDisplayCallback(this, holder);
                Picasso.with(holder).load(overlayUrl).into(overlayCallback);
            }
        }
    }
}
