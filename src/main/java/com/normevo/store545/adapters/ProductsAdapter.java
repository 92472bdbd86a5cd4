/*
 * Binds each JSON object of an array to a row that shows one title. An object with "feature_id"
 * shows its "feature_name" and gets a FeatureClickListener. Any other object is parsed by Gson
 * into a ProductModel, whose title is shown and whose tap calls openProduct. The array is read at
 * bind time, so rows follow its current contents. A bind that throws reports the exception and
 * leaves the recycled row with its earlier text and listener.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.listeners.RecentlyViewedFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.ProductModel;

/**
 * Rows of a JSON array: recently viewed products as the session keeps them (a tap opens the
 * product's page) and features (an object with "feature_id": a tap opens the feature).
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ItemHolder> {
    /**
     * Starts the product and login screens and is passed to error reports; a context that isn't an
     * activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    final Context context;
    /**
     * May be null: getItemCount then reports 0 rows, so onBindViewHolder is never reached with it.
     */
    private final JSONArray items;

    public ProductsAdapter(Context context, JSONArray items, RecentlyViewedFragment fragment) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), since
        // RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_viewed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Covers a position that isn't a JSON object as well as Gson failing to map the product.
        try {
            JSONObject item = items.getJSONObject(position);
            // For example {"feature_id": "x", "feature_name": "Login"} shows "Login"; without
            // feature_id the object is taken as a product.
            if (item.has("feature_id")) {
                holder.titleView.setText(item.optString("feature_name"));
                holder.itemView.setOnClickListener(new FeatureClickListener(this, item));
            } else {
                // Round-trips through the JSON text so Gson fills ProductModel; keys it has no
                // field for are skipped.
                ProductModel product = new Gson().fromJson(item.toString(), ProductModel.class);
                holder.titleView.setText(product.getTitle());
                // Each bind replaces the row's listener, and the lambda holds this position's
                // product, so a recycled row never opens an earlier product.
                holder.itemView.setOnClickListener(v -> openProduct(product));
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY", "ProductsAdapter").execute();
        }
    }

    /** The product's page, as a product list opens it: "TAG" the product, "ID" 0. */
    void openProduct(ProductModel product) {
        // Breadcrumb with the product id, e.g. "ProductsAdapter-open-id-42".
        AnalyticsTracker.log("ProductsAdapter-open-id-" + product.getProduct_id());
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        context.startActivity(intent);
    }

    /** The login feature: the login screen. */
    void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_guest_login", false);
        context.startActivity(intent);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ItemHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding needs no findViewById.
            titleView = itemView.findViewById(R.id.product_title);
        }
    }
}
