/*
 * Binds each LayoutModel's category to a tile showing its name and image, and attaches a click
 * listener chosen by the theme's layout type. Circle images load through Glide into
 * CategoryImageTarget, while other shapes load through Picasso with ImageFallbackCallback. Taps go
 * from the view holder to that listener, and banners open their category's products directly in
 * ProductActivity.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * The categories of CategoryFragment3, as list rows or grid tiles (layoutType "list" from the
 * theme, or a list category layout id) with their image and, when showTitle, their name. A tap
 * opens the category through AppDetailsHelper.openCategory; a banner opens its category.
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryViewHolder> {
    private static final String TAG = "CategoryRecyclerAdapter";
    final Context context;
    private final ArrayList<LayoutModel> layouts;
    private final boolean showTitle;
    final CategoryConfigModel categories;
    /**
     * Holds the constructor's layoutId; row or tile handling is chosen from theme() instead.
     */
    final String layoutType;
    final String sourcePage;
    /**
     * Only "circle" changes loading; any other value, including this default, goes through
     * Picasso.
     */
    String imageShape = "square";
    Picasso imageLoader;

    public CategoryRecyclerAdapter(Context context, ArrayList<LayoutModel> layouts, boolean showTitle,
                                   CategoryConfigModel config, String layoutId, String featureId) {
        this.context = context;
        this.layouts = layouts;
        this.showTitle = showTitle;
        this.categories = config;
        this.layoutType = layoutId;
        this.sourcePage = featureId;
        this.imageLoader = Picasso.with(context);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_3_view, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Any failure while binding is reported, and the row keeps whatever it showed before,
        // possibly with no listener set.
        try {
            CategoryModel category = layouts.get(position).getCategoryModel();
            holder.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            // The name is parsed as HTML, so entities such as "&amp;" show as "&"; the text is set
            // even when the title is hidden.
            holder.titleView.setText(Html.fromHtml(category.getCategory_name()));
            holder.itemView.setTag(position);
            String src = category.getImageInfo() == null ? null : category.getImageInfo().getSrc();
            // A category with no image info or an empty src shows the built-in no-image drawable.
            if (TextUtils.isEmpty(src)) {
                holder.imageView.setImageResource(R.drawable.icon_product_no_image);
            } else if (imageShape.equals("circle")) {
                Glide.with(context).asBitmap().load(src).into(new CategoryImageTarget(this, holder));
            } else {
                // The fallback callback gets the source and a 300 by 300 size for when Picasso
                // fails.
                imageLoader.load(src).into(holder.imageView, new ImageFallbackCallback(this, src, 300, 300, holder.imageView));
            }
            AppDetailsHelper helper = AppDetailsHelper.getInstance();
            // Chosen again on every bind, since a recycled holder may now show another category.
            holder.listener = "list".equalsIgnoreCase(theme())
                    ? new CategoryRowClickListener(this, category, helper) : new CategoryTileClickListener(this, category, helper);
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
        }
    }

    private String theme() {
        // With no config or theme model this returns "", so taps use the tile listener.
        return categories == null || categories.getTheme_model() == null ? "" : categories.getTheme_model().getLayout_type();
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    /** A banner of a category opens that category's products. */
    void openBanner(String type, BannerModel banner, int position) {
        AnalyticsTracker.log("CtgPg-openBanner-" + type + "-" + position);
        CategoryModel category = banner.getCategoryModel();
        // A banner with no category does nothing beyond the log line; type and position are used
        // only for logging.
        if (category != null) {
            Intent intent = new Intent(context, ProductActivity.class);
            intent.putExtra("ID", category.getCategory_id());
            intent.putExtra(context.getString(R.string.title), category.getCategory_name());
            intent.putExtra(context.getString(R.string.categorymodel), category);
            context.startActivity(intent);
        }
    }

    /**
     * Implemented by the listeners set in onBindViewHolder.
     */
    public interface CategoryItemListener {
        void onItemClick(View view, int position, boolean isLongPress);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView titleView;
        CategoryItemListener listener;

        CategoryViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.category_addimage);
            titleView = view.findViewById(R.id.category_name_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose bind failed before a listener was set ignores taps; otherwise the
            // current adapter position is passed on, with isLongPress always false.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition(), false);
            }
        }
    }
}
