/*
 * Handles a tap on a product tile's action button in the live-streaming product grid. When the
 * device is online and the button shows the add-to-cart label, the listener asks the adapter
 * whether a product option still needs a choice. If none does, it shows a progress dialog and
 * sends request code 31 with a one-unit cart item. Otherwise it shows a toast naming the option to
 * pick. Any other label shows a waitlist toast, and exceptions are passed to an error reporting
 * task.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;
import plobalapps.android.baselib.common.ErrorReportTask;

class AddToCartClickListener implements View.OnClickListener {

    /**
     * Each activity member used here is reached through this adapter: the network check, product
     * list, progress dialog, variant helper and request sender.
     */
    final LiveStreamingActivity.ProductGridAdapter adapter;
    final int position;
    final LiveStreamingActivity.ProductGridAdapter.ProductItemHolder holder;
    final ProductModel model;

    AddToCartClickListener(LiveStreamingActivity.ProductGridAdapter adapter, int position, LiveStreamingActivity.ProductGridAdapter.ProductItemHolder holder, ProductModel model) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.liveStreamingActivity.networkUtil.isConnected()) {
                // The tapped product is recorded on the activity before the label is checked, so
                // it is set even when the tap only ends in a toast.
                adapter.liveStreamingActivity.selectedProduct = adapter.liveStreamingActivity.productItems.get(position);
                // The button's current label picks the action: only a case-insensitive match with
                // the add-to-cart string adds to the cart, and every other label goes to the
                // waitlist branch.
                if (holder.actionView.getText().toString().equalsIgnoreCase(adapter.liveStreamingActivity.getString(R.string.add_to_cart))) {
                    ArrayList<Variant> variantList = model.getVariantList();
                    // A null variant list ends the tap with no feedback at all.
                    if (variantList != null) {
                        int index = adapter.findOptionIndex(model);
                        // A result of -1 leads to the order request; any other value is used below
                        // as an index into the option list.
                        if (index == -1) {
                            adapter.liveStreamingActivity.progressDialog.setMessage(adapter.liveStreamingActivity.getResources().getString(R.string.please_wait));
                            // Being non-cancelable, the dialog can't be closed with the back
                            // button while the request is pending.
                            adapter.liveStreamingActivity.progressDialog.setCancelable(false);
                            adapter.liveStreamingActivity.progressDialog.show();

                            ShoppingCartItem cartItem = new ShoppingCartItem();
                            cartItem.setProduct(model);
                            cartItem.setQuantity(1);
                            // The variant index is looked up from selectedVariantId, and that same
                            // id is stored as the item's variant id.
                            cartItem.setVariantIndex(adapter.liveStreamingActivity.variantHelper.getVariantIndex(model, model.selectedVariantId));
                            cartItem.setVariant_id(model.selectedVariantId);

                            Bundle data = new Bundle();
                            data.putString("TAG", adapter.liveStreamingActivity.getString(R.string.tag_buy_now));
                            data.putParcelable(adapter.liveStreamingActivity.getString(R.string.tag_buy_now_model), cartItem);
                            data.putBoolean("send_order_details", true);

                            adapter.liveStreamingActivity.sendRequest(31, data);
                        } else {
                            String variantName;
                            // An index past the end of the option list falls back to the word
                            // Product. For example, index 3 with two options prompts with
                            // "Product".
                            if (model.getOptionList().size() > index) {
                                variantName = model.getOptionList().get(index).getName();
                            } else variantName = "Product";

                            Toast toast = Toast.makeText(adapter.liveStreamingActivity.getApplicationContext(), adapter.liveStreamingActivity.getString(R.string.please_select) + " " + variantName, Toast.LENGTH_SHORT);

                            // The toast is centered at the top and pushed down by the action bar
                            // height plus 20 pixels.
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                    0, adapter.liveStreamingActivity.getResources().getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material) + 20);
                            toast.show(); //showing toast
                        }
                    }
                } else {
                    adapter.liveStreamingActivity.showToast("Added To Waitlist");
                }
            } else {
                adapter.liveStreamingActivity.showMessage(adapter.liveStreamingActivity.getString(R.string.internet_unavailble));
            }
        } catch (Exception e) {
            new ErrorReportTask(adapter.liveStreamingActivity, e, "YOUR_APP_ID", "YOUR_API_KEY", adapter.liveStreamingActivity.getClass().getSimpleName()).execute();
        }
    }
}
