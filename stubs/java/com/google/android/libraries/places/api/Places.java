// Stand-in for the Google Places SDK's entry point, which no registry here serves: only the
// members this app calls. The client it makes answers from its own small place list.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public class Places {

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
