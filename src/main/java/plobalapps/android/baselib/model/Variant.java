/*
 * Read-only product variant: an id, a position, the current and original prices and the total
 * discount as floats, and a title. With no setters, only reflection can fill its fields.
 */
package plobalapps.android.baselib.model;

public class Variant {
    private String variants_Id;
    private int position;
    private float price;
    private float original_price;
    private float total_discount;
    private String title;

    public String getVariants_Id() {
        return variants_Id;
    }

    public int getPosition() {
        return position;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public float getTotal_discount() {
        return total_discount;
    }

    /** The variant's option values, joined by " / " in the options' order. */
    public String getTitle() {
        return title;
    }
}
