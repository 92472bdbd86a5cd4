package plobalapps.android.baselib.model;

import java.util.ArrayList;
import java.util.List;

/** One filter of a product list: its name, its values and the values chosen. */
public class FilterModel {
    private String name;
    private List<FilterValueModel> values = new ArrayList<>();
    private List<FilterValueModel> selectedValues = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<FilterValueModel> getValues() {
        return values;
    }

    public List<FilterValueModel> getSelectedValues() {
        return selectedValues;
    }
}
