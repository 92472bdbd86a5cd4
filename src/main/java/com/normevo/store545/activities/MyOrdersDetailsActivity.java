/*
 * Shows the order details layout with an options menu and a custom back transition. The action bar
 * title comes from order_details and is set only when the service connection callback runs.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;

import com.normevo.store545.R;

public class MyOrdersDetailsActivity extends BaseActivity {


	@Override
	protected void onShopifyServiceConnected(ComponentName name, IBinder service) {
		setActionBarTitle(Html.fromHtml(getString(R.string.order_details)));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so it replaces the finishing activity's default
		// animation.
		this.overridePendingTransition(2130772025, 2130772028);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(2131558446);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(2131623936, menu);
		return true;
	}

}
