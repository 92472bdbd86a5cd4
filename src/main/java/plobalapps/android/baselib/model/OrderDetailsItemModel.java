/*
 * Holds one name, fixed at construction since no setter exists.
 */
package plobalapps.android.baselib.model;

public class OrderDetailsItemModel {
    private String name;

    public OrderDetailsItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
