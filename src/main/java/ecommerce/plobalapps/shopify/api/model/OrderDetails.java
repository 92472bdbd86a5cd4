package ecommerce.plobalapps.shopify.api.model;

public class OrderDetails {

    public static class Shipment {
    }
}
