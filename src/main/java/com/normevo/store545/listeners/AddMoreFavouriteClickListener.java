/*
 * Handles a tap on the cart's "add more favourites" control by opening MainActivityContainer on
 * the favourites feature. It builds a small JSON feature description from the localized favourites
 * title and container id "6". That JSON goes into the intent as a string extra, next to the cart
 * adapter's payment amount. The activity is started through the adapter, and then the main-menu
 * enter and exit animations are applied. Any exception on this path goes to ErrorReportTask
 * instead of escaping the click handler.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class AddMoreFavouriteClickListener implements View.OnClickListener {
    final CartAdapter cartAdapter;

    AddMoreFavouriteClickListener(CartAdapter cartAdapter) {
        this.cartAdapter = cartAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("CarPg-add_more_faviourite_listener-OnClickListener");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", cartAdapter.getString(R.string.cart_favourites));
            jSONObject.put("container_id", "6");
            Intent intent = new Intent(cartAdapter.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("payment_amount", cartAdapter.paymentAmount);
            intent.putExtra("feature_details", jSONObject.toString());
            cartAdapter.startActivity(intent);
            // overridePendingTransition only affects a transition that has just been requested, so
            // it must follow startActivity.
            cartAdapter.getActivity().overridePendingTransition(R.anim.enter_main_menu, R.anim.exit_main_menu);
        } catch (Exception e) {
            ErrorReportTask errorReportingTask = new ErrorReportTask(cartAdapter.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", AddMoreFavouriteClickListener.class.getSimpleName());
            errorReportingTask.execute(new String[0]);
        }
    }
}
