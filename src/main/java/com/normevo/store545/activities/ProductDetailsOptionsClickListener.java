/*
 * Click handler that, when online, opens a DeliveryFragment dialog for the current product and
 * integration type. Offline, it shows the check_internet message.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.DeliveryFragment;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductDetailsOptionsClickListener implements View.OnClickListener {


    final ProductDetailsActivity activity;
    final IntegrationsModel model;

    ProductDetailsOptionsClickListener(ProductDetailsActivity activity, IntegrationsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionDetector.isConnected()) {
            DeliveryFragment delivryDialog = new DeliveryFragment();
            Bundle args = new Bundle();
            // The fragment receives the product id under Product_id, the integration id under
            // type, and the whole product as a parcelable under product. The receiving code must
            // use these same keys.
            args.putString("Product_id",
                    activity.product.getProduct_id());
            args.putString("type", model.getId());
            args.putParcelable("product",
                    activity.product);
            delivryDialog.setArguments(args);

            // The dialog is shown through the support fragment manager; its tag comes from getTag
            // on the new fragment, which is null because the fragment has not been added yet.
            delivryDialog.show(
                    activity.getSupportFragmentManager(),
                    delivryDialog.getTag());
        } else {
            activity.showMessage(activity.context.getResources().getString(
                    R.string.check_internet));
        }

    }
}
