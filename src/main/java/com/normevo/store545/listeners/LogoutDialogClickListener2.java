/*
 * Resets the app when the dialog is confirmed. It wipes the shared preferences file named after
 * the package and shows a progress dialog. It then asks MainFragment to open fragments 24 and then
 * 23, finishes the current activity and starts AnimatedBannerHolder with a slide transition.
 */
package com.normevo.store545.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.AnimatedBannerHolder;

class LogoutDialogClickListener2 implements DialogInterface.OnClickListener{

    final MainFragment owner;

    LogoutDialogClickListener2(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final SharedPreferences prefs = owner.getActivity().getSharedPreferences(owner.getActivity().getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously, so every stored value is gone before the screens below
        // load.
        editor.clear();
        editor.commit();
        owner.progressDialog.setTitle(owner.getResources().getString(R.string.verify_login));
        owner.progressDialog.setMessage(owner.getResources().getString(R.string.please_wait));
        owner.progressDialog.show();

        // The bundle carries only the source-screen analytics value, for fragment 23; fragment 24
        // gets null.
        Bundle data = new Bundle();
        data.putString(owner.getString(R.string.tag_analytics_macro_source_screen), owner.getString(R.string.tag_analytics_value_more_pages));
        owner.openFragment(24, null);
        owner.openFragment(23, data);
        Intent intent = new Intent(owner.activity, AnimatedBannerHolder.class);
        owner.activity.finish();
        owner.activity.startActivity(intent);
        owner.getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        dialog.dismiss();
    }
}
