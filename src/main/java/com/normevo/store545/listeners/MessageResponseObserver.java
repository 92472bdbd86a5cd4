/*
 * Reads a JSON reply for the address dialog and decides whether the callback gets onError or
 * onSuccess. The reply is an object of objects keyed by id. With position -1 the first entry is
 * checked, otherwise the entry named by the form model's id. A message found there is shown
 * through AddAddressDialog and reported as an error. No message, a parse failure or a stream error
 * all report success.
 */
package com.normevo.store545.listeners;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.callbacks.ApiCallback;
import plobalapps.android.baselib.model.FormModel;

/**
 * Shows a message from the response and notifies the callback
 */
class MessageResponseObserver implements Observer<String> {
    final AddAddressDialog presenter;
    final int position;
    final FormModel model;
    final ApiCallback callback;

    MessageResponseObserver(AddAddressDialog presenter, int position, FormModel model, ApiCallback callback) {
        this.presenter = presenter;
        this.position = position;
        this.model = model;
        this.callback = callback;
    }

    public void onSubscribe(Disposable d) {

    }

    public void onNext(String response) {
        try {
            boolean hasMessage = false;
            JSONObject jsonObject = new JSONObject(response);
            if (position == -1) {
                // The first key returned by keys() is taken whatever its name, and its value must
                // itself be an object, or the catch below runs.
                jsonObject = jsonObject.getJSONObject((String) jsonObject.keys().next());
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    AddAddressDialog.showMessage(presenter, message);
                    hasMessage = true;
                }
            } else if (jsonObject.has(model.getId())) {
                jsonObject = jsonObject.getJSONObject(model.getId());
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    AddAddressDialog.showMessage(presenter, message);
                    hasMessage = true;
                }
            }
            if (hasMessage) {
                if (callback != null) {
                    callback.onError(null);
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        } catch (Exception e) {
            // Malformed JSON, an empty reply or a non-object entry all end here as a success
            // report.
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    public void onError(Throwable e) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void onComplete() {
    }
}
