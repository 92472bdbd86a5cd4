package ecommerce.plobalapps.shopify.data.checkout.shipping;

public class ShippingRate {
    public String id;
}
