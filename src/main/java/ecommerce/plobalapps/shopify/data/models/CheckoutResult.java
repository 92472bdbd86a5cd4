package ecommerce.plobalapps.shopify.data.models;

import ecommerce.plobalapps.shopify.models.checkout.ThreeDSecureData;

/**
 * A checkout outcome. It is a ThreeDSecureData, so a result passed on under "extra_details" for
 * 3-D Secure can be read back as one.
 */
public class CheckoutResult extends ThreeDSecureData {
    public String webUrl;
}
