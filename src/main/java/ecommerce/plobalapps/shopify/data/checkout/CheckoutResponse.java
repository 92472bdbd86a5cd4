/*
 * Adds nothing to CheckoutResult, so it carries webUrl and 3-D Secure verificationData.
 */
package ecommerce.plobalapps.shopify.data.checkout;

import ecommerce.plobalapps.shopify.data.models.CheckoutResult;

public class CheckoutResponse extends CheckoutResult {
}
