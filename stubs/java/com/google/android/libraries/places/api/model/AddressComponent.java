// Stand-in for the Google Places SDK's address part, which no registry here serves: only the
// members this app calls.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

/** One part of a place's address: its name and its type (e.g. "locality", "postal_code"). */
public class AddressComponent {

    private final String name;
    private final String type;

    public AddressComponent(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return Collections.singletonList(type);
    }
}
