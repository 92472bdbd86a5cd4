// Stand-in for the Google Places SDK's client, which no registry here serves: only the members
// this app calls. There is no places service here, so every fetch fails.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlacesClient {

    /** Returns a task that has already failed: place details can't be had on this machine. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.forException(new IllegalStateException("No places service: place details are not available"));
    }
}
