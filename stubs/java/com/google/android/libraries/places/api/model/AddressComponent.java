// Stand-in for the Google Places SDK's address part, which no registry here serves: the app
// calls no member of it, it only receives a list of them.
package com.google.android.libraries.places.api.model;

/** One part of a place's address. */
public class AddressComponent {
}
