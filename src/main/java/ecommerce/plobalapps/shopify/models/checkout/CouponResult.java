/*
 * Holds a coupon's code; MinimumOrderModel extends it with the minimum order.
 */
package ecommerce.plobalapps.shopify.models.checkout;

public class CouponResult {
    public String code;
}
