// Stand-in for the Google Places SDK's client, which no registry here serves: only the members
// this app calls. No places service is reached: it answers from its own small place list below
// (three made-up addresses), matching a query against each place's full text.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private static final List<Place> PLACES = Arrays.asList(
            place("p-springfield", "12 Lake View Road", "Springfield", "Illinois", "62704", "United States", 39.78, -89.65),
            place("p-oxford", "8 Mill Lane", "Oxford", "England", "OX1 2AB", "United Kingdom", 51.75, -1.26),
            place("p-pune", "4 Hill Road", "Pune", "Maharashtra", "411001", "India", 18.52, 73.86));

    private static Place place(String id, String street, String city, String state, String postalCode, String country,
                               double lat, double lng) {
        List<AddressComponent> parts = Arrays.asList(new AddressComponent(street, "route"),
                new AddressComponent(city, "locality"), new AddressComponent(state, "administrative_area_level_1"),
                new AddressComponent(postalCode, "postal_code"), new AddressComponent(country, "country"));
        return new Place(id, street, street + ", " + city + ", " + state + " " + postalCode + ", " + country,
                new AddressComponents(parts), new LatLng(lat, lng));
    }

    /** The places whose full address contains the query, ignoring case. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
        for (Place place : PLACES) {
            if (!query.isEmpty() && place.getAddress().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(new AutocompletePrediction(place.getId(), place.getAddress()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }

    /** The place with the request's id; a task that fails for an id not in the list. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.getPlaceId())) {
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        }
        return Tasks.forException(new IllegalArgumentException("No place with id " + request.getPlaceId()));
    }
}
