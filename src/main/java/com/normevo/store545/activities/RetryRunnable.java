/*
 * Runnable that reloads the owning activity's data by calling loadData with two nulls and drops
 * any exception.
 */
package com.normevo.store545.activities;

final class RetryRunnable implements Runnable {
    final BaseActivity owner;

    RetryRunnable(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loadData(null, null);
        } catch (Exception e2) {
        }
    }
}
