/*
 * Handles the live-streaming config response string. It caches the livestreaming JSON in the
 * activity's shared preferences and decides whether a stream counts as live. It then either asks
 * the activity to refresh its live-streaming view or inflates a hero banner into the current
 * layout. MainMenuTypeThree, MainMenuTypeSeven and MainActivityContainer go through
 * updateLiveStreamingView; any other activity gets the banner appended to its root content view.
 * Parse and view errors are swallowed by the empty catch.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuTypeSeven;
import com.normevo.store545.MainMenuTypeThree;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;

class LiveStreamingResponseObserver implements io.reactivex.Observer<String> {
    final BaseActivity activity;
    /**
     * Integration config; only its optional position key is read, and it places the banner
     * content.
     */
    final JSONObject configObject;

    LiveStreamingResponseObserver(BaseActivity activity, JSONObject configObject) {
        this.activity = activity;
        this.configObject = configObject;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onNext(String s) {
        // An empty or null response leaves preferences and views unchanged.
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject responseObject = new JSONObject(s);
                SharedPreferences.Editor editor = activity.preferences.edit();
                // Empty when no last_modified has been stored yet, which marks this as the first
                // fetch.
                String storedLastModifiedDate = activity.preferences.getString(AppConfig.LIVESTREAMING_LAST_MODIFIED_KEY, "");
                if (responseObject.has("livestreaming")) {
                    JSONObject jsonObject = responseObject.getJSONObject("livestreaming");
                    // First fetch: store last_modified if present, and always cache the JSON under
                    // "livestreaming" plus the integrations string.
                    if (TextUtils.isEmpty(storedLastModifiedDate)) {
                        if (jsonObject.has("last_modified"))
                            editor.putString(AppConfig.LIVESTREAMING_LAST_MODIFIED_KEY, jsonObject.getString("last_modified"));
                        editor.putString("livestreaming" + activity.getString(R.string.integrations),
                                jsonObject.toString());
                    } else {
                        // On later fetches the cached JSON is rewritten only when last_modified
                        // differs, ignoring case; only the cached JSON is written in this branch.
                        // getString throws if last_modified is absent, and that exception ends in
                        // the empty catch.
                        if (!storedLastModifiedDate.equalsIgnoreCase(jsonObject.getString("last_modified")))
                            editor.putString("livestreaming" + activity.getString(R.string.integrations),
                                    jsonObject.toString());
                    }
                    // The edits are committed here and again after the branch; the later commit
                    // also carries the remove on the no-livestreaming path.
                    editor.commit();
                    if (jsonObject.has("status")) {
                        // A stream counts as live when status is in_progress or scheduled.
                        // Otherwise it counts as live when live_sale_end_time is still in the
                        // future.
                        boolean isNowLive = false;
                        String status = jsonObject.getString("status");
                        if ((!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress"))
                                || status.equalsIgnoreCase("scheduled"))
                            isNowLive = true;
                        else {
                            if (jsonObject.has("live_sale_end_time")) {
                                Calendar cal = Calendar
                                        .getInstance(TimeZone.getTimeZone("GMT"));
                                // getTimeInMillis is epoch time whatever the calendar's zone, and
                                // it is cut to whole seconds here. For example, 90,500 ms becomes
                                // 90, so an end time of 91 counts as live and 90 does not.
                                long gmtTime = cal.getTimeInMillis() / 1000;
                                if (jsonObject.getLong("live_sale_end_time") > gmtTime)
                                    isNowLive = true;
                            }
                        }

                        if (isNowLive) {
                            if (MainMenuTypeThree.class.isInstance(activity) || MainMenuTypeSeven.class.isInstance(activity)
                                    || MainActivityContainer.class.isInstance(activity))
                            {
                                activity.updateLiveStreamingView();
                            } else {
                                // The banner is inflated against the first child of
                                // android.R.id.content without being attached, then added to that
                                // child at the end, so that child must be a ViewGroup.
                                LayoutInflater inflater = activity.getLayoutInflater();
                                ViewGroup layout = activity.findViewById(android.R.id.content);
                                ViewGroup parentOfAllChilds = (ViewGroup) layout.getChildAt(0);
                                View view = inflater.inflate(R.layout.layout_live_streaming_hero_banner, parentOfAllChilds, false);
                                RelativeLayout heroImageBanner = view.findViewById(R.id.herobanner);
                                RelativeLayout heroImageContent = view.findViewById(R.id.herocontent);
                                FloatingActionButton fab = view.findViewById(R.id.fab);
                                // The layout's floating button is hidden so that only the banner
                                // shows.
                                fab.setVisibility(View.GONE);
                                heroImageBanner.setVisibility(View.VISIBLE);
                                view.bringToFront();
                                // Only bottom-left and bottom-right change placement; any other
                                // value keeps the layout's defaults.
                                if (configObject.has("position")) {
                                    String position = configObject.getString("position");
                                    switch (position) {
                                        case "bottom-left":
                                            heroImageContent.setGravity(Gravity.START);
                                            RelativeLayout.LayoutParams layoutParamsBottomLeft = (RelativeLayout.LayoutParams) heroImageContent.getLayoutParams();
                                            layoutParamsBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            layoutParamsBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            heroImageContent.setLayoutParams(layoutParamsBottomLeft);
                                            break;
                                        case "bottom-right":
                                            heroImageContent.setGravity(Gravity.END);
                                            RelativeLayout.LayoutParams layoutParamsBottomRight = (RelativeLayout.LayoutParams) heroImageContent.getLayoutParams();
                                            layoutParamsBottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            layoutParamsBottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            heroImageContent.setLayoutParams(layoutParamsBottomRight);
                                            break;
                                    }
                                }
                                // The click listener uses this observer's activity for the
                                // connectivity check and navigation.
                                heroImageBanner.setOnClickListener(new LiveStreamingClickListener(this));
                                if (view != null)
                                    parentOfAllChilds.addView(view);
                            }
                        } else {
                            activity.updateLiveStreamingView();
                        }
                    }
                } else {
                    // With no livestreaming object, the cached JSON is dropped and the activity
                    // refreshes its view.
                    editor.remove("livestreaming" + activity.getString(R.string.integrations));
                    activity.updateLiveStreamingView();
                }
                editor.commit();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
