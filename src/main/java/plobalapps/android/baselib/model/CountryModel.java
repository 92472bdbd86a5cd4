/*
 * Names a place; provinces reuse this type, so each entry carries a name and may hold a nested
 * list.
 */
package plobalapps.android.baselib.model;

import java.util.ArrayList;

public class CountryModel {
    private String name;
    private ArrayList<CountryModel> provinces;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CountryModel> getProvinces() {
        return provinces;
    }
}
