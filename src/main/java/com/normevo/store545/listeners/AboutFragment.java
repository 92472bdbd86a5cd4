package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * An info or policy page (container "3"): its elements_json gives a "url" to load, or the "body"
 * or "body_html" to show. Offline, a tap on the no-internet view tries again; Back walks back
 * through the page's history first.
 */
public class AboutFragment extends BaseFragment {
    private static final String TAG = "AbtPg-";
    WebView webView;
    JSONObject pageJson = new JSONObject();
    NetworkHelper connectionDetector;
    int loadCount;
    View noInternetView, progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        connectionDetector = networkHelper;
        webView = view.findViewById(R.id.webView);
        progressView = view.findViewById(R.id.progressBarWeb);
        noInternetView = view.findViewById(R.id.about_no_internet);
        webView.setOnKeyListener(new WebBackKeyListener(this));
        webView.setWebViewClient(new PageClient());
        try {
            pageJson = new JSONObject(getArguments().getString("feature_details")).getJSONObject("elements_json");
            WebContentClickListener showContent = new WebContentClickListener(this, clickAnimation);
            noInternetView.setOnClickListener(showContent);
            showContent.onClick(noInternetView);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        return view;
    }

    void showBody(String body) {
        progressView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, body, "text/html; charset=UTF-8", "UTF-8", null);
    }

    /** Counts the finished loads and hides the progress once a page is in. */
    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            loadCount++;
            AnalyticsTracker.log(TAG + "onPageFinished-" + loadCount);
            progressView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }
}
