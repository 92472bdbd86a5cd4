/*
 * Wraps one product saved to the wish list; it holds only that product reference.
 */
package plobalapps.android.baselib.model;

public class WishListItem {
    private ProductModel product;

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public ProductModel getProduct() {
        return product;
    }
}
