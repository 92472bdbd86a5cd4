/*
 * Dialog button handler that dispatches code 16 with the get_view_type string under "ID", then
 * shows the overlay view. It ignores which button was pressed, and any exception goes to
 * ErrorReportTask instead of reaching the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.common.ErrorReportTask;

class ViewTypeDialogListener2 implements DialogInterface.OnClickListener {
    final CartAdapter fragment;

    ViewTypeDialogListener2(CartAdapter cartFragment) {
        fragment = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle args = new Bundle();
            args.putString("ID", fragment.getString(R.string.get_view_type));
            fragment.dispatch(16, args);
            fragment.overlayView.setVisibility(View.VISIBLE);
            // Color 0 is fully transparent ARGB, so the overlay becomes visible without darkening
            // the screen.
            fragment.overlayView.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_API_KEY",
                    ViewTypeDialogListener2.class.getSimpleName()).execute();
        }
    }
}
