/*
 * Holds a product with images, variants, options and stock and cart flags, plus public per-screen
 * state such as translated text and the chosen variant and options. The whole object parcels as
 * one Gson JSON string, public fields included.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ProductModel implements Parcelable {
    private String product_id;
    private String title;
    private String description;
    private String productURL;
    private String size_chart_Json;
    private ImageInfo imageInfo;
    private ArrayList<ImageInfo> imageInfoList;
    private ArrayList<Variant> variantList;
    private ArrayList<ProductOptions> optionList;
    private boolean outOfStock;
    private boolean allDetailsAvailable;
    private boolean addedToCart;
    /**
     * These public fields are written directly by other classes; Gson includes them, so they
     * survive parceling.
     */
    public String product_selected_lang_title;
    public String product_selected_lang_description;
    public boolean language_api_called;
    public String selectedVariantId;
    /**
     * Gson writes the array as a JSON list and reads it back as a String[].
     */
    public String[] selected_option_list;

    /**
     * Fields start null or false until they are set or parsed.
     */
    public ProductModel() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getProductURL() {
        return productURL;
    }

    public String getSize_chart_Json() {
        return size_chart_Json;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public ArrayList<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public ArrayList<Variant> getVariantList() {
        return variantList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public boolean isAllDetailsAvailable() {
        return allDetailsAvailable;
    }

    public void setIsAllDetailsAvailable(boolean allDetailsAvailable) {
        this.allDetailsAvailable = allDetailsAvailable;
    }

    /**
     * addedToCart has a setter but no getter here; its value still goes into the parcel JSON.
     */
    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes all image, variant and option lists too, so a product with many variants makes a
        // large parcel.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            // Creates a new object from the string; flags absent from it stay false.
            return new Gson().fromJson(in.readString(), ProductModel.class);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
