package ecommerce.plobalapps.shopify.data.checkout;

import java.util.List;

/**
 * The checkout's address book and the address selected in it.
 */
public class CheckoutData {
    public AddressBook addressBook;
    public Address selectedAddress;

    public static class AddressBook {
        public List<Address> addresses;
    }

    public static class Address {
        public String addressId;
        public String name;
        public String address;
    }
}
