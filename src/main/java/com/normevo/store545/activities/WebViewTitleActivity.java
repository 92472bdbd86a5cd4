/*
 * Shows a web page under a title bar. onCreate sets the layout, then loadWebPage wires the back
 * button, configures the WebView and loads the url and title extras from the launching intent.
 * Zoom is enabled but the page starts fully zoomed out, and page events go to WebViewTitleClient.
 * Any setup failure is reported through ErrorReportTask instead of crashing the screen.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

public class WebViewTitleActivity extends AppCompatActivity {
	
	WebView webView;
	private ImageView backButton;
	private TextView titleView;
	ProgressBar progressBar;
		
	/**
	 * Must run after setContentView, since every view here is looked up by id in the inflated
	 * webview_title layout.
	 */
	private void loadWebPage() {
		try {
			backButton = (ImageView) findViewById(R.id.web_view_back_button);
			// Tints the back arrow black regardless of its drawable's own colour.
			backButton.setColorFilter(Color.parseColor("#000000"));
			backButton.setOnClickListener(new WebViewTitleBackClickListener(this));
			
			this.titleView = ((TextView) findViewById(R.id.title_text_view));
			
			progressBar = (ProgressBar) this.findViewById(R.id.progressBarWeb);
	
			webView = (WebView) findViewById(R.id.webView);
			WebSettings webSettings = webView.getSettings();
			// Scripts run inside loaded pages, and the same settings object is fetched again for
			// each later call.
			webSettings.setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true); // allow pinch to zoom
			webView.getSettings().setBuiltInZoomControls(true); // use the built-in zoom
			webView.setInitialScale(1); // start zoomed out
			webView.getSettings().setUseWideViewPort(true); // honour the page's viewport meta tag
			if (Build.VERSION.SDK_INT >= 11)
				webView.getSettings().setDisplayZoomControls(false); // hide the on-screen
																	// zoom buttons (API 11+)
	
			webView.setWebViewClient(new WebViewTitleClient(this));
	
			Intent intent = getIntent();
			String url = intent.getStringExtra("url");
			webView.loadUrl(url);
			
			// Both extras are read by the plain keys url and title; a missing title shows as blank
			// text.
			String title = intent.getStringExtra("title");
			titleView.setText(title);
		} catch (Exception e) {
			ErrorReportTask errTask = new ErrorReportTask(this,
					e,
					"YOUR_APP_ID",
					"YOUR_APP_SECRET",
					WebViewTitleActivity.class.getSimpleName());
			errTask.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before loadWebPage so its findViewById lookups find the views.
		setContentView(R.layout.webview_title);

		loadWebPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_view, menu);
		// Returning true makes the inflated web_view menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		
		// Every item falls through to the default handling of the superclass.
		return super.onOptionsItemSelected(item);
	}
	

}
