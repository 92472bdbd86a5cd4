/*
 * Clears the adapter's click lock when run; CategoryClickListener posts it 1500 ms after a
 * drill-down tap or a failure.
 */
package com.normevo.store545;

class ClickResetRunnable implements Runnable {
    final CategoryClickListener clickListener;

    ClickResetRunnable(CategoryClickListener categoryClickListener) {
        this.clickListener = categoryClickListener;
    }

    @Override
    public void run() {
        this.clickListener.adapter.clickLock[0] = false;
    }
}
