/*
 * Describes one layout block with id, name, type, item limits, position, timer, category, banner
 * list and URL. It parcels itself as one Gson JSON string, and every field except list and url has
 * a setter.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class LayoutModel implements Parcelable {
    private String id;
    private String layout_id;
    private String name;
    private String type;
    /**
     * limit and originalLimit are independent ints with their own setters; nothing here keeps them
     * in step.
     */
    private int limit;
    private int originalLimit;
    private int position;
    private String timer;
    private String extra_details;
    private CategoryModel categoryModel;
    /**
     * Gson writes these banners field by field; BannerModel's writeReplace applies only to Java
     * serialization, not to this JSON path.
     */
    private ArrayList<BannerModel> list;
    private String url;

    /**
     * All fields start null or 0 until they are set or parsed.
     */
    public LayoutModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(String layout_id) {
        this.layout_id = layout_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOriginalLimit() {
        return originalLimit;
    }

    public void setOriginalLimit(int originalLimit) {
        this.originalLimit = originalLimit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public ArrayList<BannerModel> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the block with its category and banners as one string, so a long banner list
        // makes a large parcel.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LayoutModel> CREATOR = new Creator<LayoutModel>() {
        @Override
        public LayoutModel createFromParcel(Parcel in) {
            // Builds a new object from the string; ints missing from it stay 0 and other fields
            // stay null.
            return new Gson().fromJson(in.readString(), LayoutModel.class);
        }

        @Override
        public LayoutModel[] newArray(int size) {
            // Returns an array of nulls for Parcelable array reads.
            return new LayoutModel[size];
        }
    };
}
