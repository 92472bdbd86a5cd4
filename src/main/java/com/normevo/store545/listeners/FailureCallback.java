/*
 * Handles a failed Play services task for PlaceItemClickListener: it prints the stack trace and
 * hides the fragment's progress indicator so the screen does not stay busy.
 */
package com.normevo.store545.listeners;

class FailureCallback implements com.google.android.gms.tasks.OnFailureListener {
    final PlaceItemClickListener presenter;

    FailureCallback(PlaceItemClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Exception exc) {
        exc.printStackTrace();
        this.presenter.fragment.hideProgress();
    }
}
