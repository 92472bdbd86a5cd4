/*
 * Describes one banner with its URL, type, image and linked category. During Java serialization it
 * replaces itself with a JSON string.
 */
package plobalapps.android.baselib.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class BannerModel implements Serializable {
    private String banner_id;
    private String banner_name;
    private String banner_url;
    private String type_of_banner;
    private CategoryModel categoryModel;
    private ImageInfo imageInfo;

    public String getBanner_id() {
        return banner_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getType_of_banner() {
        return type_of_banner;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Serialized as its JSON, since the category it holds is Parcelable rather than Serializable.
     */
    private Object writeReplace() {
        // Gson walks every field, the category included, so the stream holds only one String.
        return new SerializedForm(new Gson().toJson(this));
    }

    private static class SerializedForm implements Serializable {
        /**
         * Holds the banner's JSON, the only state written to the stream.
         */
        private final String json;

        SerializedForm(String json) {
            this.json = json;
        }

        /**
         * Runs on deserialization and returns a fresh BannerModel parsed from the JSON in place of
         * this wrapper.
         */
        private Object readResolve() {
            return new Gson().fromJson(json, BannerModel.class);
        }
    }
}
