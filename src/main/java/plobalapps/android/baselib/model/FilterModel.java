package plobalapps.android.baselib.model;

import java.util.List;

public class FilterModel {
    private List<FilterValueModel> selectedValues;

    public List<FilterValueModel> getSelectedValues() {
        return selectedValues;
    }
}
