package plobalapps.android.baselib.core;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.NumberFormat;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;

/** Formats the prices and discounts of product cells. */
public class PriceFormatter {
    private static final String TAG = "PriceFormatter";
    private static PriceFormatter instance;

    private PriceFormatter() {
    }

    public static synchronized PriceFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new PriceFormatter();
        }
        return instance;
    }

    /** An amount in the device locale's currency format, e.g. "19.5" -> "$19.50"; other text as is. */
    public String formatPrice(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            return NumberFormat.getCurrencyInstance().format(Double.parseDouble(amount));
        } catch (Exception e) {
            AppLogger.log(TAG, "formatPrice " + amount + ": " + e);
            return amount;
        }
    }

    /** A discount percentage rounded to a whole number, e.g. "12.5" -> "13%"; other text as is. */
    public String formatDiscount(String discount) {
        if (TextUtils.isEmpty(discount)) {
            return "";
        }
        try {
            return Math.round(Double.parseDouble(discount)) + "%";
        } catch (Exception e) {
            AppLogger.log(TAG, "formatDiscount " + discount + ": " + e);
            return discount;
        }
    }

    /** Shows the product's title in the selected language, when there is one. */
    public void bindTitle(ProductModel product, TextView titleView) {
        if (AppConfig.Flags.multiLanguage && !TextUtils.isEmpty(product.product_selected_lang_title)) {
            titleView.setText(Html.fromHtml(product.product_selected_lang_title));
        }
    }
}
