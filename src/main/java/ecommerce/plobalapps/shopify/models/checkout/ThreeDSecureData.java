/*
 * Parcels itself through Java serialization: writeToParcel writes the whole object as one
 * Serializable and CREATOR reads it back, so subclasses such as CheckoutResult keep their own
 * fields and class.
 */
package ecommerce.plobalapps.shopify.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ThreeDSecureData implements Parcelable, Serializable {
    public String verificationData;

    public ThreeDSecureData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, including a subclass's, must itself be Serializable for this write to
        // succeed.
        dest.writeSerializable(this);
    }

    public static final Creator<ThreeDSecureData> CREATOR = new Creator<ThreeDSecureData>() {
        @Override
        public ThreeDSecureData createFromParcel(Parcel in) {
            return (ThreeDSecureData) in.readSerializable();
        }

        @Override
        public ThreeDSecureData[] newArray(int size) {
            return new ThreeDSecureData[size];
        }
    };
}
