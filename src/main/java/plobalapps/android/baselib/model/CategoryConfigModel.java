/*
 * Holds a category's theme and parcels itself through Java serialization of the whole object.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryConfigModel implements Parcelable, Serializable {
    private ThemeModel theme_model;

    /**
     * Leaves theme_model null; no setter exists.
     */
    public CategoryConfigModel() {
    }

    public ThemeModel getTheme_model() {
        return theme_model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // theme_model must be null or Serializable, or writing throws at parcel time.
        dest.writeSerializable(this);
    }

    public static final Creator<CategoryConfigModel> CREATOR = new Creator<CategoryConfigModel>() {
        @Override
        public CategoryConfigModel createFromParcel(Parcel in) {
            // The cast assumes the parcel holds the object written above.
            return (CategoryConfigModel) in.readSerializable();
        }

        @Override
        public CategoryConfigModel[] newArray(int size) {
            return new CategoryConfigModel[size];
        }
    };
}
