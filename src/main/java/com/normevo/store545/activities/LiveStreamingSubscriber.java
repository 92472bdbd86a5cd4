/*
 * Turns each JSON response about a live stream into screen state on the live streaming activity.
 * onNext hides the progress views, reads the livestreaming object and stores its id and name on
 * the activity. It then maps the status text to a state number that drives the layouts, the player
 * and the product list. Products reload only when activity.productsLoaded is false or the
 * last_modified stamp saved in preferences changes, so repeated identical responses don't reload
 * them. onError and onComplete only hide the progress views.
 */
package com.normevo.store545.activities;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;

class LiveStreamingSubscriber implements io.reactivex.Observer<String> {
    private final LiveStreamingActivity activity;

    LiveStreamingSubscriber(final LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // The subscription is added to the activity's disposables, which holds it from then on.
        activity.disposables.add(d);
    }

    @Override
    public void onNext(String result) {
        // These visibility changes happen before any parsing, so even an empty or malformed
        // response leaves the loading views hidden and the status message shown.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);
        activity.statusMessageView.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        try {
            JSONObject ob = null;
            // An empty response stops here, with only the visibility changes above applied.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // The editor is created up front, but values are only put and committed in the
            // in_progress and ended branches.
            SharedPreferences.Editor e_ = activity.preferences.edit();
            // A body that is not valid JSON throws here and ends in the catch at the bottom.
            JSONObject obj = new JSONObject(result);
            // A response without a livestreaming object is ignored.
            if (!obj.has("livestreaming")) {
                return;
            }
            ob = obj.getJSONObject("livestreaming");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject ob_tmp = ob;
            // id and name are optional; when absent they keep their previous values on the
            // activity.
            if (ob_tmp.has("id")) {
                activity.liveStreamId = ob_tmp.getString("id");
            }
            if (ob_tmp.has("name")) {
                activity.liveStreamName = ob_tmp.getString("name");
            }
            // Without a status, the id and name above are still updated but nothing else on the
            // screen changes.
            if (!ob_tmp.has("status")) {
                return;
            }
            String status = ob_tmp.getString("status");
            // The status strings map as scheduled to 1, in_progress to 2, ended to 0 and deleted
            // to 3. The match is case-sensitive. Any other value leaves -1, which matches no case,
            // so the screen stays as the top of this method left it.
            int state = -1;
            switch (status) {
                case "scheduled":
                    state = 1;
                    break;
                case "in_progress":
                    state = 2;
                    break;
                case "ended":
                    state = 0;
                    break;
                case "deleted":
                    state = 3;
                    break;
            }
            switch (state) {
                case 1:
                    activity.coverLayout.setVisibility(View.VISIBLE);
                    activity.saleStatusView.setVisibility(View.GONE);
                    activity.productsLoaded = false;
                    activity.setToolbarTitle(Html.fromHtml(activity.getString(R.string.live_streaming)));
                    // Current time in whole seconds since the epoch, the same unit as start_time.
                    long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
                    // A start time still ahead shows the countdown and clears any loaded products.
                    // For example, start_time 1000 at current time 940 shows the countdown. At
                    // 1000 or later, or with no start_time, the else branch shows the in-progress
                    // message instead.
                    if (ob_tmp.has("start_time") && currentTime < ob_tmp.getInt("start_time")) {
                        activity.scheduledLayout.setVisibility(View.VISIBLE);
                        activity.statusContainer.setVisibility(View.VISIBLE);
                        // start_time is passed on as a string; startCountdown does its own
                        // parsing.
                        activity.startCountdown(ob_tmp.getString("start_time"));
                        activity.statusMessageView.setVisibility(View.GONE);
                        activity.countdownLayout.setVisibility(View.VISIBLE);
                        activity.showProductsButton.setVisibility(View.GONE);
                        activity.progressLayout.setVisibility(View.GONE);
                        if (activity.products.size() > 0) {
                            activity.products.clear();
                            if (activity.productsAdapter != null) {
                                activity.productsAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        activity.coverLayout.setVisibility(View.VISIBLE);
                        activity.setToolbarTitle(Html.fromHtml(activity.getString(R.string.live_streaming)));
                        activity.countdownLayout.setVisibility(View.GONE);
                        activity.statusContainer.setVisibility(View.VISIBLE);
                        activity.scheduledLayout.setVisibility(View.GONE);
                        activity.statusMessageView.setText(activity.getString(R.string.live_streaming_progress_message));
                    }
                    break;
                case 2:
                    try {
                        // Showing the products and live controls and hiding the cover comes first.
                        // A missing last_modified or arrangement key then throws into the catch
                        // below, which stops only the rest of this branch.
                        activity.productsContainer.setVisibility(View.VISIBLE);
                        activity.statusContainer.setVisibility(View.GONE);
                        activity.liveControlsLayout.setVisibility(View.VISIBLE);
                        activity.coverLayout.setVisibility(View.GONE);
                        // An empty default means no stamp is stored yet. In that case nothing is
                        // saved here, and the productsLoaded check below handles the first load.
                        String lastModifiedTime = activity.preferences.getString(AppConfig.KEY_LAST_MODIFIED, "");

                        if (!TextUtils.isEmpty(lastModifiedTime)) {
                            // The stamps are compared ignoring case. On a change the new stamp is
                            // saved, the stream restarted and every product in arrangement loaded
                            // again.
                            if (!lastModifiedTime.equalsIgnoreCase(ob_tmp.getString("last_modified"))) {
                                e_.putString(AppConfig.KEY_LAST_MODIFIED, ob_tmp.getString("last_modified"));
                                // commit writes synchronously, so the new stamp is stored before
                                // any product loads.
                                e_.commit();
                                activity.productsLoaded = true;
                                if (ob_tmp.has("video_url")) {
                                    String url = ob_tmp.getString("video_url");
                                    activity.startStream(url);
                                }
                                JSONArray productArray = ob_tmp.getJSONArray("arrangement");
                                // Each arrangement entry with a non-empty id is loaded, but only
                                // while the network checker reports a connection. This loop does
                                // not retry entries skipped while offline.
                                for (int i = 0; i < productArray.length(); i++) {
                                    JSONObject jobj = productArray.getJSONObject(i);
                                    if (jobj.has("id")) {
                                        String productId = jobj.getString("id");
                                        if (!TextUtils.isEmpty(productId)) {
                                            if (activity.networkChecker.isConnected()) {
                                                activity.loadProduct(productId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs on the first in_progress response after productsLoaded was cleared.
                        // Because the stamp branch above sets productsLoaded first, a changed
                        // stamp never loads the products twice in one response.
                        if (!activity.productsLoaded) {
                            activity.productsLoaded = true;
                            if (ob_tmp.has("video_url")) {
                                String url = ob_tmp.getString("video_url");
                                activity.startStream(url);
                            }
                            JSONArray productArray = ob_tmp.getJSONArray("arrangement");
                            for (int i = 0; i < productArray.length(); i++) {
                                JSONObject jobj = productArray.getJSONObject(i);
                                if (jobj.has("id")) {
                                    String productId = jobj.getString("id");
                                    if (!TextUtils.isEmpty(productId)) {
                                        if (activity.networkChecker.isConnected()) {
                                            activity.loadProduct(productId);
                                        }
                                    }
                                }
                            }
                        }
                        // The show-products button is visible only while the products panel is
                        // hidden, so the two never show together.
                        if (activity.productsPanel.getVisibility() == View.VISIBLE) {
                            activity.showProductsButton.setVisibility(View.GONE);
                        } else {
                            activity.showProductsButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // a failed refresh of the live stream state is ignored
                    }
                    break;
                case 0:
                    // Despite its name, this holds the current time in seconds, which is compared
                    // with the response's live_sale_end_time.
                    long liveSaleEndTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
                    if (ob_tmp.has("live_sale_end_time")) {
                        // For example, live_sale_end_time 5000 at current time 4000 takes this
                        // branch: products stay visible with an ended label and playback stops.
                        // Once the current time reaches 5000, the reset branch below runs instead.
                        if (ob_tmp.getLong("live_sale_end_time") > liveSaleEndTime) {
                            activity.liveBadge.setVisibility(View.GONE);
                            activity.productsContainer.setVisibility(View.VISIBLE);
                            activity.statusContainer.setVisibility(View.GONE);
                            activity.saleStatusView.setVisibility(View.VISIBLE);
                            activity.saleStatusView.setText(activity.getString(R.string.live_streaming_ended));
                            activity.liveIndicator.setVisibility(View.GONE);
                            activity.showProductsButton.setVisibility(View.VISIBLE);
                            activity.coverLayout.setVisibility(View.GONE);

                            // Same stamp check and first-load logic as in_progress, but no stream
                            // is started.
                            String lastModifiedTime = activity.preferences.getString(AppConfig.KEY_LAST_MODIFIED, "");
                            if (!TextUtils.isEmpty(lastModifiedTime)) {
                                if (!lastModifiedTime.equalsIgnoreCase(ob_tmp.getString("last_modified"))) {
                                    e_.putString(AppConfig.KEY_LAST_MODIFIED, ob_tmp.getString("last_modified"));
                                    e_.commit();
                                    activity.productsLoaded = true;
                                    JSONArray productArray = ob_tmp.getJSONArray("arrangement");
                                    for (int i = 0; i < productArray.length(); i++) {
                                        JSONObject jobj = productArray.getJSONObject(i);
                                        if (jobj.has("id")) {
                                            String productId = jobj.getString("id");
                                            if (!TextUtils.isEmpty(productId)) {
                                                if (activity.networkChecker.isConnected()) {
                                                    activity.loadProduct(productId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (!activity.productsLoaded) {
                                activity.productsLoaded = true;
                                JSONArray productArray = ob_tmp.getJSONArray("arrangement");
                                for (int i = 0; i < productArray.length(); i++) {
                                    JSONObject jobj = productArray.getJSONObject(i);
                                    if (jobj.has("id")) {
                                        String productId = jobj.getString("id");
                                        if (!TextUtils.isEmpty(productId)) {
                                            if (activity.networkChecker.isConnected()) {
                                                activity.loadProduct(productId);
                                            }
                                        }
                                    }
                                }
                            }
                            // The player is released only when a stream was running. Clearing
                            // isStreaming afterwards keeps later responses from releasing it
                            // again.
                            if (activity.isStreaming) {
                                activity.player.release();
                                activity.playerView.setVisibility(View.GONE);
                                activity.trackEvent("Live Streaming Stop");
                            }
                            activity.isStreaming = false;

                        } else {
                            // The sale is over: the stream is reset, the products are cleared and
                            // the cover shows the ended message. productsLoaded is cleared, so a
                            // later in_progress response loads the products again.
                            activity.resetStream();
                            activity.productsLoaded = false;
                            activity.liveIndicator.setVisibility(View.GONE);
                            activity.liveBadge.setVisibility(View.GONE);
                            activity.coverLayout.setVisibility(View.VISIBLE);
                            activity.statusContainer.setVisibility(View.VISIBLE);
                            activity.countdownLayout.setVisibility(View.GONE);
                            activity.statusMessageView.setText(activity.getString(R.string.live_streaming_ended));
                            activity.showProductsButton.setVisibility(View.GONE);
                            activity.scheduledLayout.setVisibility(View.GONE);
                            if (activity.products.size() > 0) {
                                activity.products.clear();
                                if (activity.productsAdapter != null) {
                                    activity.productsAdapter.notifyDataSetChanged();
                                }
                            }
                            activity.setToolbarTitle(Html.fromHtml(activity.getString(R.string.live_streaming)));
                            e_.commit();
                            if (activity.isStreaming) {
                                activity.player.release();
                                activity.playerView.setVisibility(View.GONE);
                                activity.trackEvent("Live Streaming Stop");
                            }
                            activity.isStreaming = false;
                        }
                    } else {
                        // A missing live_sale_end_time is handled the same as a sale whose end
                        // time has passed.
                        activity.resetStream();
                        activity.productsLoaded = false;
                        activity.liveIndicator.setVisibility(View.GONE);
                        activity.liveBadge.setVisibility(View.GONE);
                        activity.coverLayout.setVisibility(View.VISIBLE);
                        activity.statusContainer.setVisibility(View.VISIBLE);
                        activity.countdownLayout.setVisibility(View.GONE);
                        activity.statusMessageView.setText(activity.getString(R.string.live_streaming_ended));
                        activity.showProductsButton.setVisibility(View.GONE);
                        activity.scheduledLayout.setVisibility(View.GONE);
                        activity.coverLayout.setVisibility(View.VISIBLE);
                        if (activity.products.size() > 0) {
                            activity.products.clear();
                            if (activity.productsAdapter != null) {
                                activity.productsAdapter.notifyDataSetChanged();
                            }
                        }
                        activity.setToolbarTitle(Html.fromHtml(activity.getString(R.string.live_streaming)));
                        e_.commit();
                        if (activity.isStreaming) {
                            activity.player.release();
                            activity.playerView.setVisibility(View.GONE);
                            activity.trackEvent("Live Streaming Stop");
                        }
                        activity.isStreaming = false;
                    }
                    break;
                case 3:
                    // Deleted shows the cancel message on the cover. Unlike ended, the player is
                    // only stopped, not released, and the product list is kept.
                    activity.coverLayout.setVisibility(View.VISIBLE);
                    activity.setToolbarTitle(Html.fromHtml(activity.getString(R.string.live_streaming)));
                    activity.countdownLayout.setVisibility(View.GONE);
                    activity.statusContainer.setVisibility(View.VISIBLE);
                    activity.scheduledLayout.setVisibility(View.GONE);
                    activity.statusMessageView.setVisibility(View.VISIBLE);
                    activity.statusMessageView.setText(activity.getString(R.string.live_streaming_cancel));
                    if (activity.isStreaming) {
                        activity.player.stop();
                        activity.trackEvent("Live Streaming Stop");
                    }
                    activity.isStreaming = false;
                    break;
            }

        } catch (Exception e) {
            // A parse or view error stops processing and hides the progress views. Changes already
            // made to other views stay as they are.
            e.printStackTrace();
            activity.progressLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the progress views are hidden; the status message and the other layouts keep their
        // current state.
        activity.progressLayout.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
