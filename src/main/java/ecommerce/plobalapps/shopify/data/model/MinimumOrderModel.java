package ecommerce.plobalapps.shopify.data.model;

import ecommerce.plobalapps.shopify.models.checkout.CouponResult;

/** An applied coupon's answer: its code (CouponResult) and the minimum order that comes with it. */
public class MinimumOrderModel extends CouponResult {
    public String minimumOrder;
}
