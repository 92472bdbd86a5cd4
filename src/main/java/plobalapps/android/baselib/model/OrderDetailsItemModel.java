package plobalapps.android.baselib.model;

public class OrderDetailsItemModel {
    private String name;

    public String getName() {
        return name;
    }
}
