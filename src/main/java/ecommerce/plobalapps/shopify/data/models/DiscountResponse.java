/*
 * Holds the checkout that a discount reply carries.
 */
package ecommerce.plobalapps.shopify.data.models;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;

public class DiscountResponse {
    public Checkout checkout;
}
