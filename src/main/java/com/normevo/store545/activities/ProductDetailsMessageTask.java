/*
 * Keeps a message given at construction and shows it through the handler activity's showMessage
 * whenever the task runs.
 */
package com.normevo.store545.activities;

class ProductDetailsMessageTask implements Runnable {
    private final ProductDetailsActivity.ResponseHandler owner;
    private final String message;

    ProductDetailsMessageTask(final ProductDetailsActivity.ResponseHandler owner,
                              final String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.activity.showMessage(message);
    }
}
