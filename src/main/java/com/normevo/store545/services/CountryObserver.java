/*
 * Receives the country list from an RxJava stream and saves it as a single JSON string in the
 * app's private preferences, which are named after the package. The Context comes from the handler
 * passed in at construction. A failed stream is only logged.
 */
package com.normevo.store545.services;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Keeps the country list that init requests, as JSON under "all_countries" in the package
 * preferences, for the address forms.
 */
class CountryObserver extends DisposableObserver<ArrayList<CountryModel>> {
    private final InitHandler handler;

    CountryObserver(InitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onNext(ArrayList<CountryModel> countries) {
        Context context = handler.context;
        // Each emission replaces the whole stored list. apply() returns at once and writes to disk
        // in the background.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("all_countries", new Gson().toJson(countries)).apply();
    }

    @Override
    public void onError(Throwable e) {
        // Nothing is written on error, so any list stored earlier stays as it was.
        AppLogger.log("CountryObserver", "countries: " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
