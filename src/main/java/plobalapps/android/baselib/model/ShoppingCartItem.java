/*
 * Holds one cart line: a product, its quantity, the chosen variant by index and id, a line id,
 * whether it can be bought, and custom attributes. It crosses Parcel boundaries as a single JSON
 * string. writeToParcel serializes the whole object with Gson, and CREATOR parses that string
 * back, so the nested ProductModel travels as whatever Gson makes of it.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class ShoppingCartItem implements Parcelable {
    private ProductModel product;
    private int quantity;
    private int variantIndex;
    private String variant_id;
    private String line_item_unique_id;
    private boolean availableForSale;
    /**
     * Raw map, so after a parcel round trip its values are whatever Gson builds from plain JSON
     * values.
     */
    private LinkedHashMap customAttributes;

    public ShoppingCartItem() {
    }

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setVariantIndex(int variantIndex) {
        this.variantIndex = variantIndex;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public String getLine_item_unique_id() {
        return line_item_unique_id;
    }

    public void setLine_item_unique_id(String line_item_unique_id) {
        this.line_item_unique_id = line_item_unique_id;
    }

    public void setAvailableForSale(boolean availableForSale) {
        this.availableForSale = availableForSale;
    }

    public void setCustomAttributes(LinkedHashMap customAttributes) {
        this.customAttributes = customAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries exactly one string, and createFromParcel reads it back with a single
        // readString, so writing and reading stay in step.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ShoppingCartItem> CREATOR = new Creator<ShoppingCartItem>() {
        @Override
        public ShoppingCartItem createFromParcel(Parcel in) {
            // Builds the item with Gson instead of a constructor call. A key missing from the JSON
            // leaves that field at its default of 0, false or null.
            return new Gson().fromJson(in.readString(), ShoppingCartItem.class);
        }

        @Override
        public ShoppingCartItem[] newArray(int size) {
            return new ShoppingCartItem[size];
        }
    };
}
