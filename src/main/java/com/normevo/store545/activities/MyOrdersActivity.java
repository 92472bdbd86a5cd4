/*
 * Shows an orders screen with two tabs, each backed by a panel filled with two inflated rows.
 * onCreate shows the first panel and hides the second, highlights the first tab and attaches click
 * listeners that receive this activity. The default tab text color is read before the first tab is
 * recolored, so it holds the unhighlighted color. The action bar title is set only when the
 * service connection callback runs.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

public class MyOrdersActivity extends BaseActivity {
	TextView firstTab = null;
	TextView secondTab = null;
	LinearLayout firstPanel = null;
	LinearLayout secondPanel = null;
	/**
	 * Unhighlighted tab text color, read from the first tab in onCreate before it gets the
	 * highlight color; 0 until then.
	 */
	int defaultTabTextColor = 0;

	

	@Override
	protected void onShopifyServiceConnected(ComponentName name, IBinder service) {
		setActionBarTitle(Html.fromHtml(getString(R.string.my_orders)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so this animation replaces the default transition of
		// the finishing activity.
		this.overridePendingTransition(2130772025, 2130772028);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(2131558447);
		firstPanel = (LinearLayout) findViewById(R.id.layout_orders_type1);
		secondPanel = (LinearLayout) findViewById(R.id.layout_orders_type2);
		firstPanel.setVisibility(View.VISIBLE);
		secondPanel.setVisibility(View.GONE);
		firstTab = (TextView) findViewById(R.id.textview_myorders_tab_one);
		defaultTabTextColor = firstTab.getTextColors().getDefaultColor();
		firstTab.setTextColor(getResources().getColor(R.color.title_background_color));
		secondTab = (TextView) findViewById(R.id.textview_myorders_tab_two);
		firstTab.setOnClickListener(new MyOrdersTabOneClickListener(this));
		secondTab.setOnClickListener(new MyOrdersTabTwoClickListener(this));
		populateFirstPanel();
		populateSecondPanel();
	}

	private void populateFirstPanel() {
		// Rows are inflated with a null parent, so the layout params in their XML root are
		// dropped. addView gives them the panel's defaults instead.
		RelativeLayout orderNodesContainer = (RelativeLayout) getLayoutInflater().inflate(2131558759, null);
		ImageView selector = (ImageView) orderNodesContainer.findViewById(R.id.imageview_orders_details_arrow);
		// Only this first row gets a details listener; the second row added below has no listener
		// attached here.
		selector.setOnClickListener(new MyOrderDetailsClickListener(this));
		firstPanel.addView(orderNodesContainer);

		orderNodesContainer = (RelativeLayout) getLayoutInflater().inflate(2131558759, null);
		firstPanel.addView(orderNodesContainer);
	}

	private void populateSecondPanel() {
		RelativeLayout orderNodesContainer = (RelativeLayout) getLayoutInflater().inflate(2131558757, null);
		secondPanel.addView(orderNodesContainer);
		ImageView selector = (ImageView) orderNodesContainer.findViewById(R.id.imageview_orders_jet_product);

		orderNodesContainer = (RelativeLayout) getLayoutInflater().inflate(2131558757, null);
		secondPanel.addView(orderNodesContainer);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(2131623936, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

}
