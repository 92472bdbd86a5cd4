/*
 * When the handler's activity has a current product, marks it as not in the cart and removes it
 * from the activity's list. Otherwise it does nothing.
 */
package com.normevo.store545.activities;

class ProductCartResetTask implements Runnable {
    private final ProductDetailsActivity.ResponseHandler owner;

    ProductCartResetTask(final ProductDetailsActivity.ResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.currentProduct != null) {
            owner.activity.currentProduct.setAddedToCart(false);
            owner.activity.removeItemAtPositionListFrm(owner.activity.currentProduct);
        }
    }
}
