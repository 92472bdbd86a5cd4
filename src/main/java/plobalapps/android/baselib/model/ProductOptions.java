/*
 * One option name with its allowed values; the two-argument constructor keeps the given list
 * itself, not a copy.
 */
package plobalapps.android.baselib.model;

import java.util.ArrayList;

public class ProductOptions {
    private String name;
    private ArrayList<String> values;

    public ProductOptions() {
    }

    public ProductOptions(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
