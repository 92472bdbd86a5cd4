/*
 * Observes the country list fetched for AddAddressDialog. On a value or on an error it hides the
 * progress view and calls populateCountries with the JSONArray given at construction.
 */
package com.normevo.store545.listeners;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.CountryModel;

class CountryListObserver extends io.reactivex.observers.DisposableObserver<ArrayList<CountryModel>>
{
    final AddAddressDialog fragment;
    final JSONArray array;

    CountryListObserver(AddAddressDialog fragment, JSONArray array) {

        this.fragment = fragment;
        this.array = array;

    }

    @Override
    public void onNext(ArrayList<CountryModel> countries)
    {
        //Hide progress, populate countries.
        fragment.progressView.setVisibility(View.GONE);
        // A null list keeps the dialog's previous countries, and populateCountries still runs with
        // them.
        if (countries != null) {
            fragment.countries = countries;
        }
        fragment.populateCountries(array);
    }

    @Override
    public void onError(Throwable e)
    {
        // An error still fills the form using whatever countries the dialog already holds.
        fragment.progressView.setVisibility(View.GONE);
        fragment.populateCountries(array);
    }

    @Override
    public void onComplete()
    {
        //Nothing to do
    }
}
