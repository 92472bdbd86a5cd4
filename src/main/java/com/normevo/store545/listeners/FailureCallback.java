package com.normevo.store545.listeners;

class FailureCallback implements c.b.a.d.h.f_2 {
    final PlaceItemClickListener presenter;

    FailureCallback(PlaceItemClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Exception exc) {
        // The failure is logged and the progress indicator hidden, so the screen is not left
        // waiting.
        exc.printStackTrace();
        this.presenter.fragment.hideProgress();
    }
}
