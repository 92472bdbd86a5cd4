package ecommerce.plobalapps.shopify.data.model;

public class MinimumOrderModel {
    public String minimumOrder;
}
