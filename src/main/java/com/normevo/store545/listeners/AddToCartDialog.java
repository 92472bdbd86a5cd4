package com.normevo.store545.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikelau.croperino.R;

import java.util.Arrays;
import java.util.List;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

/**
 * Asks for a product's options before it goes to the cart: each option's values, and "Add to
 * cart", which hands the chosen variant, quantity 1, to the callback as a ShoppingCartItem (or asks
 * for the option still missing).
 */
public class AddToCartDialog extends Dialog {
    final Activity activity;
    final String source;
    final ProductModel product;
    final List<ProductOptions> options;
    final String[] selected;
    final ResultCallback callback;

    public AddToCartDialog(Activity activity, String source, boolean fullDetails, ProductModel product,
                           int position, int index, ResultCallback callback) {
        super(activity);
        this.activity = activity;
        this.source = source;
        this.product = product;
        this.options = product.getOptionList();
        this.selected = new String[options.size()];
        Arrays.fill(selected, "");
        this.callback = callback;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(product.getTitle());
        column.addView(title);
        for (int i = 0; i < options.size(); i++) {
            final int option = i;
            TextView name = new TextView(activity);
            name.setText(options.get(i).getName());
            column.addView(name);
            LinearLayout values = new LinearLayout(activity);
            for (String value : options.get(i).getValues()) {
                Button button = new Button(activity);
                button.setText(value);
                button.setTag(value);
                button.setOnClickListener(v -> {
                    selected[option] = value;
                    for (int j = 0; j < values.getChildCount(); j++) {
                        values.getChildAt(j).setSelected(values.getChildAt(j) == v);
                    }
                });
                values.addView(button);
            }
            column.addView(values);
        }
        Button add = new Button(activity);
        add.setId(R.id.dialog_add_to_cart);
        add.setText(R.string.add_to_cart);
        add.setOnClickListener(v -> addToCart());
        column.addView(add);
        setContentView(column);
    }

    private void addToCart() {
        for (int i = 0; i < selected.length; i++) {
            if (TextUtils.isEmpty(selected[i])) {
                Toast.makeText(activity, activity.getString(R.string.please_select) + options.get(i).getName(),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String title = TextUtils.join(" / ", selected);
        for (Variant variant : product.getVariantList()) {
            if (title.equals(variant.getTitle())) {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(product);
                item.setQuantity(1);
                item.setVariantIndex(variant.getPosition());
                item.setVariant_id(variant.getVariants_Id());
                callback.onSuccess(item);
                dismiss();
                return;
            }
        }
        callback.onFailure(null);
    }
}
