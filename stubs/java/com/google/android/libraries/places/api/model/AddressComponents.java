// Stand-in for the Google Places SDK's address parts, which no registry here serves: only the
// members this app calls.
package com.google.android.libraries.places.api.model;

import java.util.List;

/** The address parts of a place. */
public class AddressComponents {

    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
