/*
 * Success handler for a Places fetch started by PlaceItemClickListener: it takes the returned
 * Place and passes it, with the listener's fragment, to AddAddressDialog.setPlace.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

class PlaceFetchCallback implements com.google.android.gms.tasks.OnSuccessListener<FetchPlaceResponse> {

    final PlaceItemClickListener presenter;

    PlaceFetchCallback(PlaceItemClickListener presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
        Place place = fetchPlaceResponse.getPlace();
        place.getAddressComponents().asList();
        AddAddressDialog.setPlace(this.presenter.fragment, place);
    }
}
