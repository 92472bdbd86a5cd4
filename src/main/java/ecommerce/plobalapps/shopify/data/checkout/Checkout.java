/*
 * Gson reads the JSON stored under "checkout" into this type (SDKUtility.getCheckoutNew), so each
 * field's name, or its @SerializedName, is the JSON key it takes. Keys missing from the JSON leave
 * objects and strings null, booleans false and amounts 0.
 */
package ecommerce.plobalapps.shopify.data.checkout;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A checkout; its address book and selected address come from CheckoutData. The rest is the
 * server's checkout JSON: its lines, discount code, shipping rates offered and chosen, gift cards
 * and totals.
 */
public class Checkout extends CheckoutData {
    /**
     * This is Checkout.Address, which hides CheckoutData.Address inside this class; the inherited
     * selectedAddress still has the other type.
     */
    public Address address;
    @SerializedName("shipping_details")
    public ShippingDetails shippingDetails;
    @SerializedName("shipping_line")
    public ShippingRate shippingLine;
    /**
     * False both when the server says so and when the key is missing.
     */
    @SerializedName("requires_shipping")
    public boolean requiresShipping;
    public List<Line> lines;
    /**
     * Typed with the shipping package's ShippingRate (id, title, price), while
     * ShippingRatesOperation reads the same "shipping_rates" array as Checkout.ShippingRate
     * (handle, title, price).
     */
    @SerializedName("shipping_rates")
    public List<ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate> shippingRates;
    @SerializedName("discount_code")
    public String discountCode;
    @SerializedName("gift_cards")
    public List<GiftCard> giftCards;
    public double subtotal;
    public double discount;
    public double total;

    public static class Line {
        public String title;
        public int quantity;
        public String image;
        @SerializedName("line_price")
        public double linePrice;
    }

    public static class GiftCard {
        public String code;
        public double amount;
    }

    public static class Address {
        public String id;
        public String address1;
        public String address2;
        public String mobile;
        public String company;
        public String firstName;
        public String lastName;
        public String pincode;
        public String country;
        public String city;
        public String state;

        /**
         * Gson does not call this constructor when parsing, so keys absent from the JSON simply
         * stay null.
         */
        public Address(String id, String address1, String address2, String mobile, String company, String firstName,
                       String lastName, String pincode, String country, String city, String state) {
            this.id = id;
            this.address1 = address1;
            this.address2 = address2;
            this.mobile = mobile;
            this.company = company;
            this.firstName = firstName;
            this.lastName = lastName;
            this.pincode = pincode;
            this.country = country;
            this.city = city;
            this.state = state;
        }
    }

    /**
     * The shipping chosen for the checkout: a shipping rate of the list the checkout offers.
     */
    public static class ShippingDetails extends ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate {
    }

    public static class ShippingRate {
        public String handle;
        public String title;
        public double price;
    }
}
