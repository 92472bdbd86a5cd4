/*
 * Consumes string responses from an RxJava stream for LiveStreamingActivity. Each callback first
 * dismisses the activity's loading dialog if it is showing, and onNext also shows a non-cancelable
 * alert with the server's message.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

class AlertResponseObserver implements Observer<String> {

    final LiveStreamingActivity activity;

    AlertResponseObserver(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String string) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        try {
            JSONObject obj = new JSONObject(string);
            // The alert appears only when the JSON has error 0. A missing or non-zero error key
            // shows nothing, and a body that is not valid JSON throws into the empty catch, which
            // also shows nothing.
            if (obj.has("error") && obj.getInt("error") == 0) {
                String message = obj.getString("message");
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("ok", new AlertOkListener(this))
                        .show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
