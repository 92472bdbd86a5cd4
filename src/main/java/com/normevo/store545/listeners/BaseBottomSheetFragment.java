/*
 * Abstract bottom sheet base whose onCreate captures the hosting activity and builds the shared
 * state subclasses use from it. That state is preferences named after the package with an editor,
 * a fade from full to half opacity, and the config and network singletons from the application
 * context. These fields stay null until onCreate has run, and showToast also reads activity, so it
 * needs the same order.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import plobalapps.android.baselib.config.ConfigManager;
import plobalapps.android.baselib.network.NetworkHelper;

@SuppressLint("NewApi")
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;

    protected AlphaAnimation fadeAnimation;

    protected final int codeStart = 10, codeEnd = 11;

    protected ConfigManager config;
    protected NetworkHelper networkHelper;

    protected void showToast(String text) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(activity, text, duration);
        toast.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stored first because every later field in this method is built from the activity.
        this.activity = getActivity();

        this.fadeAnimation = new AlphaAnimation(1.0f, 0.5f);

        this.prefs = this.activity.getSharedPreferences(this.activity.getPackageName(),
                Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.config = ConfigManager.getInstance(this.activity
                .getApplicationContext());
        this.networkHelper = NetworkHelper.getInstance(this.activity
                .getApplicationContext());

    }

    public FragmentActivity activity;
}
