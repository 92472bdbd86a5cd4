/*
 * Loads an about page's content on click from its page JSON, checking keys in order. The url key
 * loads the page in the web view when online, body is shown directly, and body_html is shown after
 * protocol-relative image sources are given an explicit scheme. When offline, the progress and web
 * views are hidden and the no-internet view is shown. The click animation plays after whichever
 * branch ran, and JSON errors go to an error report task.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;

import org.json.JSONException;

import plobalapps.android.baselib.common.ErrorReportTask;

class WebContentClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    final AlphaAnimation animation;

    WebContentClickListener(AboutFragment fd, AlphaAnimation animation) {
        fragment = fd;
        this.animation = animation;
    }

    @Override
    public void onClick(View view) {
        try {
            if (fragment.pageJson.has("url")) {
                String url = fragment.pageJson.getString("url");
                if (fragment.connectionDetector.isConnected()) {
                    // Resets the fragment's load counter before a fresh load.
                    fragment.loadCount = 0;
                    fragment.noInternetView.setVisibility(View.INVISIBLE);
                    fragment.progressView.setVisibility(View.VISIBLE);
                    fragment.webView.loadUrl(url);
                } else {
                    fragment.progressView.setVisibility(View.GONE);
                    fragment.webView.setVisibility(View.GONE);
                    fragment.noInternetView.setVisibility(View.VISIBLE);
                }

            } else if (fragment.pageJson.has("body")) {
                String body = fragment.pageJson.getString("body");
                fragment.showBody(body);

            } else if (fragment.pageJson.has("body_html")) {
                String htmlbody = fragment.pageJson.getString("body_html");
                // Protocol-relative image sources get an explicit scheme
                String htmlbodyWithProtocol = htmlbody.replace("src=\"//", "src=\"http://");
                // This test reads the unmodified HTML, so a body whose only links were
                // protocol-relative is shown without the connection check.
                if (htmlbody.contains("http")) {
                    if (fragment.connectionDetector.isConnected()) {
                        fragment.noInternetView.setVisibility(View.GONE);
                        fragment.webView.setVisibility(View.VISIBLE);
                        fragment.showBody(htmlbodyWithProtocol);
                    } else {
                        fragment.progressView.setVisibility(View.GONE);
                        fragment.webView.setVisibility(View.GONE);
                        fragment.noInternetView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // HTML with no http text is shown whether or not the device is online.
                    fragment.showBody(htmlbodyWithProtocol);
                }

            }

            // If a JSON read throws, the animation does not play, because control jumps to the
            // catch.
            view.startAnimation(animation);

        } catch (JSONException e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID",
                    "YOUR_SECRET_KEY",
                    WebContentClickListener.class.getSimpleName());
            errorReportTask.execute();
        }
    }
}
