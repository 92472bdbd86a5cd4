/*
 * Builds the option picker in code as one vertical layout: the product title, a row of value
 * buttons for each option, then an add button and a cancel button. Each tap on a value stores it
 * in selectedOptions and works out selectedVariant again by matching the joined values against the
 * variant titles. The three public constructors turn three callback types into one CartListener
 * and one cancel listener. The add and cancel button listeners are handed this dialog, whose
 * fields hold the current selection.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.Arrays;
import java.util.List;

import plobalapps.android.baselib.callbacks.ResponseListener;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.callbacks.ResultListener;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

/**
 * Asks for a product's options before it goes to the cart (the add-to-cart dialog of the lists and
 * the wish list): each option's values, "Add to cart" (AddToCartClickListener, which hands the
 * chosen variant, quantity 1, to the caller's callback) and "Cancel" (its failure, null).
 */
public class ConfirmDialog extends Dialog {
    /** Where the chosen item goes. */
    interface CartListener {
        void onAddToCart(ShoppingCartItem item);
    }

    final Context context;
    final String source;
    final ProductModel product;
    final List<ProductOptions> productOptions;
    /**
     * One slot per option, in getOptionList order. An empty string marks an option with no value
     * yet, which is what getUnselectedOptionIndex checks for.
     */
    final String[] selectedOptions;
    final int quantity = 1;
    /**
     * Set from the matched variant's getPosition, not from its index in the list. When a later
     * choice matches no variant, it keeps its earlier value.
     */
    int variantIndex;
    /**
     * Null until the chosen values together match a variant title. The one exception is a product
     * with no options, where the constructor takes the first variant.
     */
    Variant selectedVariant;
    final CartListener cartListener;
    final DialogInterface.OnCancelListener listener;

    public ConfirmDialog(Activity activity, String source, Object config, ProductModel product, int position, int index,
                         ResultCallback callback) {
        // Only activity, source, product and callback reach the private constructor. The method
        // reference forwards the chosen item to onSuccess, and a cancel calls onFailure with null.
        this(activity, source, product, callback::onSuccess, dialog -> callback.onFailure(null));
    }

    public ConfirmDialog(Activity activity, String source, Object config, ProductModel product, int position, int index,
                         ResponseListener callback) {
        // The same adaptation, for a ResponseListener.
        this(activity, source, product, callback::onSuccess, dialog -> callback.onFailure(null));
    }

    public ConfirmDialog(Activity activity, String source, Object config, ProductModel product, int position, int index,
                         ResultListener callback) {
        // The same adaptation, for a ResultListener.
        this(activity, source, product, callback::onSuccess, dialog -> callback.onFailure(null));
    }

    private ConfirmDialog(Activity activity, String source, ProductModel product, CartListener cartListener,
                          DialogInterface.OnCancelListener listener) {
        super(activity);
        this.context = activity;
        this.source = source;
        this.product = product;
        // getOptionList must not return null, because its size sets the length of selectedOptions.
        this.productOptions = product.getOptionList();
        this.selectedOptions = new String[productOptions.size()];
        // Filling every slot with "" keeps TextUtils.join from writing "null" into the joined
        // title. It also makes getUnselectedOptionIndex see every option as unchosen.
        Arrays.fill(selectedOptions, "");
        // A product without options has nothing to choose: its one variant is the one added.
        if (productOptions.isEmpty() && product.getVariantList() != null && !product.getVariantList().isEmpty()) {
            this.selectedVariant = product.getVariantList().get(0);
        }
        this.cartListener = cartListener;
        this.listener = listener;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(product.getTitle());
        column.addView(title);
        for (int i = 0; i < productOptions.size(); i++) {
            // Copied into a final local so that each button's lambda keeps its own option index
            // rather than the loop counter.
            final int option = i;
            TextView name = new TextView(activity);
            name.setText(productOptions.get(i).getName());
            column.addView(name);
            LinearLayout values = new LinearLayout(activity);
            for (String value : productOptions.get(i).getValues()) {
                Button button = new Button(activity);
                button.setText(value);
                button.setTag(value);
                button.setOnClickListener(v -> {
                    selectedOptions[option] = value;
                    for (int j = 0; j < values.getChildCount(); j++) {
                        // Only the tapped button in this option's row is marked selected and its
                        // siblings are cleared, so each row shows one choice.
                        values.getChildAt(j).setSelected(values.getChildAt(j) == v);
                    }
                    // Runs after every tap, so selectedVariant always follows the latest full set
                    // of values.
                    updateSelectedVariant();
                });
                values.addView(button);
            }
            column.addView(values);
        }
        Button add = new Button(activity);
        add.setId(R.id.dialog_add_to_cart);
        add.setText(R.string.add_to_cart);
        // The listener is given the dialog itself, whose selection fields it can read when tapped.
        add.setOnClickListener(new AddToCartClickListener(this));
        column.addView(add);
        Button cancel = new Button(activity);
        cancel.setText(R.string.close);
        cancel.setOnClickListener(new DialogCancelListener(this));
        column.addView(cancel);
        setContentView(column);
    }

    /** The first option still without a value, or -1 when every option has one. */
    int getUnselectedOptionIndex() {
        // Example: with options Size and Color and only Size chosen, slot 1 is empty, so the
        // method returns 1.
        for (int i = 0; i < selectedOptions.length; i++) {
            if (TextUtils.isEmpty(selectedOptions[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The variant whose title is the chosen values, joined by " / ". */
    private void updateSelectedVariant() {
        // Example: chosen values "M" and "Red" join to "M / Red". This must equal a variant title
        // exactly, including spaces and letter case.
        String title = TextUtils.join(" / ", selectedOptions);
        // Cleared first, so a combination that matches nothing leaves no old variant behind.
        selectedVariant = null;
        // getVariantList must not be null here. The loop does not stop at a match, so when two
        // variants share a title, the last one wins.
        for (Variant variant : product.getVariantList()) {
            if (title.equals(variant.getTitle())) {
                selectedVariant = variant;
                variantIndex = variant.getPosition();
            }
        }
    }

    /** The search page and its row, read by AddToCartClickListener2 (the search page's form of the add button). */
    SearchFragment outer;
    /**
     * The row's position on the search page, stored alongside outer.
     */
    int position;
}
