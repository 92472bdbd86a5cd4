/*
 * Describes a category node with ids, name, type, tags, image, child categories and their layouts.
 * It parcels itself as one Gson JSON string, so the nested lists need no per-field parcel code.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CategoryModel implements Parcelable {
    private String category_id;
    private String category_name;
    private String categoryType;
    private String parent_id;
    private String position;
    private String tags;
    private String extra_details;
    private String id;
    private ImageInfo imageInfo;
    /**
     * Holds children of the same type. They must form a tree without cycles, since Gson recurses
     * through them when writing.
     */
    private ArrayList<CategoryModel> subCategories;
    private ArrayList<LayoutModel> subCategorieLayoutModels;

    /**
     * All fields start null; only the id, name and tags fields have setters.
     */
    public CategoryModel() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPosition() {
        return position;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public String getId() {
        return id;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public ArrayList<LayoutModel> getSubCategorieLayoutModels() {
        return subCategorieLayoutModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the whole object, children and layouts included; Gson's default settings leave
        // null fields out.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            // Gson builds a new object from the string. Keys absent from the string leave their
            // fields null, and a null string yields null.
            return new Gson().fromJson(in.readString(), CategoryModel.class);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            // Returns an array of nulls sized for Parcelable array reads.
            return new CategoryModel[size];
        }
    };
}
