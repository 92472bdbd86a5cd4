// Stand-in for the Google Places SDK's place, which no registry here serves: only the members this
// app calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place: its address parts and its coordinates. */
public class Place {

    /** The place data a request can ask for. */
    public enum Field {
        ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG
    }

    private AddressComponents addressComponents;
    private LatLng latLng;

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
