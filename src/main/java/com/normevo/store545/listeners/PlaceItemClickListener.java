/*
 * When an autocomplete suggestion is tapped, fetches that place's details with the Places client.
 * The result goes to PlaceFetchCallback on success or FailureCallback on failure, and both are
 * built with this listener, giving them access to the dialog.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.normevo.store545.adapters.PlaceAutocompleteAdapter;

import java.util.Arrays;
import java.util.List;

 class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    final AddAddressDialog fragment;

    PlaceItemClickListener(AddAddressDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Position i selects the suggestion; a null item means no request is made.
            PlaceAutocompleteAdapter.PlaceAutocomplete item = fragment.autocompleteAdapter.getItem(i);
            if (item != null) {
                String placeId = item.placeId.toString();
                // Only these five fields are requested, so other Place getters on the response
                // return null.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);
                FetchPlaceRequest request = null;
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields).build();
                }
                if (request != null) {
                    com.google.android.gms.tasks.Task<FetchPlaceResponse> placeTask = fragment.placesClient.fetchPlace(request);
                    placeTask.addOnSuccessListener(new PlaceFetchCallback(this));
                    // Both listeners sit on the same task, and one of them runs asynchronously
                    // after this method returns, depending on the fetch outcome.
                    placeTask.addOnFailureListener(new FailureCallback(this));
                }
            }
        } catch (Exception e) {
            // Any exception here is only printed, and neither callback runs.
            e.printStackTrace();
        }

    }
}
