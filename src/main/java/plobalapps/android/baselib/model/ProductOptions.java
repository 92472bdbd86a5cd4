package plobalapps.android.baselib.model;

import java.util.ArrayList;

public class ProductOptions {
    private String name;
    private ArrayList<String> values;

    public String getName() {
        return name;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
