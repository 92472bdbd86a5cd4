package ecommerce.plobalapps.shopify.data.checkout.shipping;

/** A shipping rate the checkout offers: its id, title and price. */
public class ShippingRate {
    public String id;
    public String title;
    public double price;
}
