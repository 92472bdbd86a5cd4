/*
 * Describes one payment option by id, name and label, and parcels itself as one Gson JSON string.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PaymentOptionsModel implements Parcelable {
    private String id;
    private String name;
    /**
     * Has a setter but no getter here; it still travels in the parcel JSON.
     */
    private String label;

    public PaymentOptionsModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three fields go into one string; Gson's defaults omit the null ones.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PaymentOptionsModel> CREATOR = new Creator<PaymentOptionsModel>() {
        @Override
        public PaymentOptionsModel createFromParcel(Parcel in) {
            // Reading yields a new object with the same fields.
            return new Gson().fromJson(in.readString(), PaymentOptionsModel.class);
        }

        @Override
        public PaymentOptionsModel[] newArray(int size) {
            return new PaymentOptionsModel[size];
        }
    };
}
