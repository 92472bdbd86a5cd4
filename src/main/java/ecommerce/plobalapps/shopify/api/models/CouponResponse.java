/*
 * A holder whose only field is a Checkout object.
 */
package ecommerce.plobalapps.shopify.api.models;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;

public class CouponResponse {
    public Checkout checkout;
}
