/*
 * Turns typed text into place suggestions for a dropdown. The filter's worker thread asks the
 * places client for predictions and blocks on a latch until the task completes or 10 seconds pass.
 * It then wraps each prediction's id and full text, and publishResults swaps them into the adapter
 * on the UI thread.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * Place suggestions for a typed address: the places client's predictions for the text, shown as
 * their full address. The filter runs off the main thread, so it waits for the client's answer.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceAutocompleteAdapter";
    private final PlacesClient placesClient;

    public PlaceAutocompleteAdapter(Context context, PlacesClient placesClient) {
        // Uses the platform's one-line dropdown row, which shows each item's toString, that is its
        // address.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        this.placesClient = placesClient;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<PlaceAutocomplete> found = new ArrayList<>();
                // Null text, such as when the field is cleared, yields an empty result and empties
                // the dropdown.
                if (constraint != null) {
                    try {
                        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setQuery(constraint.toString()).build();
                        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
                        CountDownLatch done = new CountDownLatch(1);
                        // Runnable::run runs the completion listener on whichever thread completes
                        // the task, with no main-thread hop, so it can release the waiting worker
                        // directly.
                        task.addOnCompleteListener(Runnable::run, completed -> done.countDown());
                        // Waits at most 10 seconds; if the task is still pending or has failed,
                        // getResult below throws, and the catch logs it and leaves the list empty.
                        done.await(10, TimeUnit.SECONDS);
                        for (AutocompletePrediction prediction : task.getResult().getAutocompletePredictions()) {
                            // Passing null as the style gives the full text without highlighted
                            // matches.
                            found.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
                        }
                    } catch (Exception e) {
                        AppLogger.log(TAG, "predictions: " + e.getMessage());
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Old suggestions are always cleared first, so a failed lookup shows an empty
                // dropdown rather than stale entries.
                clear();
                if (results.values != null) {
                    addAll((List<PlaceAutocomplete>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion fills the text field with its full address.
                return ((PlaceAutocomplete) resultValue).description;
            }
        };
    }

    /** One suggestion: the place's id and its address. */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
