package ecommerce.plobalapps.shopify.data.checkout;

/**
 * A checkout; its address book and selected address come from CheckoutData.
 */
public class Checkout extends CheckoutData {
    public Address address;
    public ShippingDetails shippingDetails;
    public ShippingRate shippingLine;
    public boolean requiresShipping;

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
    }
}
