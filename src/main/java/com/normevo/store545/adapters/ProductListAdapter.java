/*
 * Binds a list of products into a RecyclerView grid that uses a single view type. The constructor
 * reads image shape settings and listing flags from the global AppConfig once: the grid layout id
 * and whether to show price, original price and discount. onCreateViewHolder uses these to size
 * the image and choose one of two item layouts. onBindViewHolder fills in title, stock state,
 * prices and discount from each product's first variant, then starts the Picasso image load. Taps
 * go to ProductClickListener, which reads this adapter's package-visible context, type and
 * sourcePage fields.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.core.PriceFormatter;
import plobalapps.android.baselib.model.ImageConfigModel;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.Variant;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int offset = 0;
    Context context;
    private ArrayList<ProductModel> products;
    private PriceFormatter priceFormatter;
    /**
     * A pixel size taken from the item_grid_original_height dimension. It serves as the image
     * width in every shape case, as both sides of the Picasso resize, and as the image container
     * width.
     */
    private int imageSize;
    String type;
    String sourcePage;
    private ImageConfigModel imageConfig;
    /**
     * Only "2" selects the alternative item layout, which has four corner badge containers and
     * smaller text. Every other value, including this default, uses the standard layout.
     */
    private String layoutId = "1";
    /**
     * The three show flags default to true. The constructor changes one only when its config
     * object exists and holds a non-null "show" value.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscount = true;

    public ProductListAdapter(Context context, ArrayList<ProductModel> products, String type, String sourcePage) {

        this.context = context;
        this.products = products;
        // The price formatter is a shared instance built from the application context. It formats
        // both prices and discount strings.
        priceFormatter = PriceFormatter.getInstance(context.getApplicationContext());
        imageSize = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        this.type = type;
        this.sourcePage = sourcePage;
        // AppConfig.appInfo must be non-null here. When it has no image config, imageConfig stays
        // null and onCreateViewHolder falls back to square images.
        if (AppConfig.appInfo.getImageConfigModel() != null) {
            this.imageConfig = AppConfig.appInfo.getImageConfigModel();
        }

        if (AppConfig.productListingConfig != null) {
            // Each setting is read only if its config object exists and the key is not JSON null.
            // A value of the wrong type makes getString or getBoolean throw, the exception is
            // caught, and the default stays. For example, "show": "yes" keeps true, while "show":
            // "false" gives false.
            if (AppConfig.productListingConfig.gridConfigJsonObject != null && !AppConfig.productListingConfig.gridConfigJsonObject.isNull("layout_id")) {
                try {
                    this.layoutId = AppConfig.productListingConfig.gridConfigJsonObject.getString("layout_id");
                } catch (Exception ex) {
                }
            }
            if (AppConfig.productListingConfig.percentageConfigJsonObject != null && !AppConfig.productListingConfig.percentageConfigJsonObject.isNull("show")) {
                try {
                    this.showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                } catch (Exception ex) {
                }
            }
            if (AppConfig.productListingConfig.originalPriceConfigJsonObject != null && !AppConfig.productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                try {
                    this.showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                } catch (Exception ex) {
                }
            }
            if (AppConfig.productListingConfig.priceConfigJsonObject != null && !AppConfig.productListingConfig.priceConfigJsonObject.isNull("show")) {
                try {
                    this.showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                } catch (Exception ex) {
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null or empty product list gives a count of 0, so no rows are bound.
        int count = 0;

        if (products != null && products.size() > 0) {
            count += products.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 1, which is the only case onCreateViewHolder and onBindViewHolder
        // handle.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ProductViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {

            case 1: {
                int imageWidth = imageSize;
                int imageHeight;
                // The shape label is passed to the holder, where only "original" adds a white
                // background behind the image.
                String imageViewType = "original";

                if (this.imageConfig != null) {

                    // Image height depends on the configured shape; the width is always imageSize.
                    // Take imageSize 300 and item_margin 8 pixels. "original" gives 300x300.
                    // "vertical" gives 300 by (int)(300*1.5) - (int)(8*2.5) = 450 - 20 = 430.
                    // "square" gives 300 by 300 - 20 = 280.
                    switch (imageConfig.getImage_view_type()) {
                        case "original": {

                            imageViewType = imageConfig.getImage_view_type();
                            imageWidth = imageSize;
                            imageHeight = imageWidth;

                            break;

                        }
                        case ("vertical"): {

                            imageViewType = imageConfig.getImage_view_type();
                            imageWidth = imageSize;
                            imageHeight = (int) ((int) imageWidth * 1.5) - (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);

                            break;

                        }
                        case ("square"): {

                            imageViewType = imageConfig.getImage_view_type();
                            imageWidth = imageSize;
                            imageHeight = imageWidth - (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);

                            break;

                        }

                        // An unknown shape string is sized like "original". imageViewType keeps
                        // its initial "original", so the white background still applies.
                        default: {
                            imageWidth = imageSize;
                            imageHeight = imageWidth;

                            break;
                        }

                    }

                } else {
                    imageWidth = imageSize;
                    imageHeight = imageWidth;
                }

                // Layout "2" inflates the alternative item layout whose badge containers the
                // holder looks up; any other id inflates the default one. Inflating with a null
                // parent means the root's layout_ attributes from XML are not applied.
                if (layoutId.equals("2")) {
                    view = LayoutInflater.
                            from(viewGroup.getContext()).
                            inflate(2131558806, null);
                } else {
                    view = LayoutInflater.
                            from(viewGroup.getContext()).
                            inflate(2131558802, null);
                }

                viewHolder = new ProductViewHolder(view, imageWidth, imageHeight, imageViewType);

                break;
            }

        }

        // viewHolder is only built for type 1, which getItemViewType always returns.
        return (RecyclerView.ViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder.getItemViewType() == 1) {
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            // The position indexes the product list directly, because the adapter adds no header
            // or footer rows.
            final ProductModel product = products.get(position);
            String p = String.valueOf(products.size());
            AppLogger.log("Product list size..", p);
            // The container is set to imageSize wide with wrapping height on every bind, whatever
            // size the holder was created with.
            holder.imageContainer.setLayoutParams(new FrameLayout.LayoutParams(imageSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (holder.actionButton != null) {
                holder.actionButton.setVisibility(View.GONE);
            }
            // Both branches set alpha and label visibility. A recycled holder that showed an
            // out-of-stock product must be fully reset for an in-stock one.
            if (product.isOutOfStock()) {
                holder.imageView.setAlpha(0.5f);
                holder.outOfStockView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setAlpha(1f);
                holder.outOfStockView.setVisibility(View.INVISIBLE);
            }
            // An empty title still sets "" so a recycled cell does not keep the previous product's
            // title.
            if (!TextUtils.isEmpty(product.getTitle())) {

                holder.titleView.setText(Html.fromHtml(product.getTitle()));

            } else {
                holder.titleView.setText("");

            }
            if (holder.badgeView != null) {
                holder.badgeView.bringToFront();
            }

            ImageInfo imageInfo = product.getImageInfo();
            // bindTitle runs after the title text is set, so whatever it applies to the title view
            // is applied last.
            priceFormatter.bindTitle(product, holder.titleView);
            loadImage(holder.imageView, holder.progressBar, imageInfo);
            // The strike-through flag is OR-ed into the existing flags. Repeating this on a
            // recycled view leaves the flags unchanged.
            holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Any exception in the price and badge section, such as a JSONException from the badge
            // config, ends the section early. Binding then still continues to the click listener
            // below.
            try {

                // The four badge containers are only looked up for layout "2", so this null check
                // on one stands in for all four. Emptying them first stops a recycled cell from
                // collecting a second discount badge.
                if (holder.bottomLeftBadge != null) {
                    holder.bottomLeftBadge.removeAllViews();
                    holder.bottomRightBadge.removeAllViews();
                    holder.topRightBadge.removeAllViews();
                    holder.topLeftBadge.removeAllViews();
                }
                // Prices come from the first variant only. With no variants, the price views are
                // cleared.
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    float originalPrice = 0;
                    Variant defaultVariant = product.getVariantList().get(0);

                    // The price is passed to the formatter as the float's string form, for example
                    // 19.99f becomes "19.99".
                    float baseMoneyPrice = defaultVariant.getPrice();
                    if (showPrice) {
                        String v = priceFormatter.formatPrice(String.valueOf(baseMoneyPrice));
                        holder.priceView.setText(v);
                    } else {
                        holder.priceView.setVisibility(View.GONE);
                    }

                    float discount = defaultVariant.getTotal_discount();

                    if (discount > 0) {

                        // In the standard layout the discount goes into the holder's discount text
                        // view. For example, a discount of 20 is formatted and inserted into the
                        // discount_off string.
                        if (showDiscount && !layoutId.equals("2")) {
                            if (holder.discountView != null) {
                                String dis = priceFormatter.formatDiscount(String.valueOf(discount));
                                holder.discountView.setVisibility(View.VISIBLE);
                                holder.discountView.setText(String.format(context.getString(R.string.discount_off), dis));
                            }

                        } else if (layoutId.equals("2") && showDiscount && AppConfig.productListingConfig.gridConfigJsonObject.has("discount_percentage")) {
                            // For layout "2" a badge view is inflated on each bind. It is added to
                            // the corner named by the grid config's discount_percentage.position,
                            // which must be "top-right", "bottom-right", "bottom-left" or
                            // "top-left".
                            JSONObject jsonObject = AppConfig.productListingConfig.gridConfigJsonObject.getJSONObject("discount_percentage");

                            if (jsonObject.has("position")) {
                                View badgeLayout = LayoutInflater.from(context).inflate(2131558536, null);

                                TextView badgeText = (TextView) badgeLayout.findViewById(R.id.discount_percentage);
                                String dis = priceFormatter.formatDiscount(String.valueOf(discount));
                                badgeText.setText(String.format(context.getString(R.string.discount_off), dis));

                                switch (jsonObject.getString("position")) {
                                    case "top-right": {

                                        if (holder.topRightBadge != null) {
                                            holder.topRightBadge.addView(badgeLayout);
                                        }
                                        break;
                                    }
                                    case ("bottom-right"): {

                                        if (holder.bottomRightBadge != null) {
                                            holder.bottomRightBadge.addView(badgeLayout);
                                        }

                                        break;
                                    }
                                    case ("bottom-left"): {

                                        if (holder.bottomLeftBadge != null) {
                                            holder.bottomLeftBadge.addView(badgeLayout);
                                        }

                                        break;
                                    }

                                    case ("top-left"): {

                                        if (holder.topLeftBadge != null) {
                                            holder.topLeftBadge.addView(badgeLayout);
                                        }

                                        break;
                                    }

                                    // Any other position value leaves the inflated badge
                                    // unattached, so no discount badge appears.
                                    default: {

                                        break;
                                    }
                                }

                            }

                        }
                        // The original price is only reached when the discount is above 0. It is
                        // shown struck through when the flag allows it and its value is above 0,
                        // and hidden otherwise.
                        originalPrice = defaultVariant.getOriginal_price();
                        if (showOriginalPrice && originalPrice > 0) {
                            holder.originalPriceView.setVisibility(View.VISIBLE);
                            holder.originalPriceView.setText(priceFormatter.formatPrice(String.valueOf(originalPrice)));
                        } else {
                            holder.originalPriceView.setVisibility(View.GONE);
                        }

                    } else {
                        // With no discount, the original price is hidden and the discount view is
                        // hidden but keeps its space.
                        holder.originalPriceView.setVisibility(View.GONE);
                        holder.discountView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // With no variants, the price text is cleared and both discount-related views
                    // are hidden, so a recycled cell shows no stale prices.
                    holder.priceView.setText("");
                    holder.originalPriceView.setVisibility(View.GONE);
                    if (holder.discountView != null) {
                        holder.discountView.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception ex) {

            }

            // A new listener is made on each bind so that it captures the product now bound to
            // this cell.
            holder.itemRoot.setOnClickListener(new ProductClickListener(this, product));
            holder.position = position;

            // The holder is stored as the root view's tag and carries its position. Code holding
            // only the view can recover both from the tag.
            holder.itemRoot.setTag(holder);

        }
    }

    /**
     * Loads a product image into a cell. With image info, it clears the view, then has Picasso
     * fetch the src resized to imageSize square, center-cropped and passed through
     * ResizeTransformation. ProductImageCallback hides the progress bar when the load ends.
     * Without image info, it shows the no-image drawable at once.
     */
    private void loadImage(ImageView imageView, final ProgressBar progressBar, ImageInfo image) {

        if (image != null) {
            // Clearing the image first stops a recycled cell from showing the previous product's
            // picture while the new one loads.
            imageView.setImageResource(0);
            int s = imageSize;
            RequestCreator r = com.squareup.picasso.Picasso.with(context).load(image.getSrc());
            // Picasso applies the resize and center crop before custom transformations, so
            // ResizeTransformation receives a bitmap that is already imageSize square.
            r.resize(s, s);
            r.transform(new ru.truba.touchgallery.ResizeTransformation(context, s, s));
            r.centerCrop();

            r.into(imageView, new ProductImageCallback(this, progressBar, imageView));
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * The holder is an inner class rather than a static one so its constructor can read the
     * adapter's layoutId when choosing badge views and text sizes.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cartContainer;
        LinearLayout imageContainer;
        LinearLayout bottomLeftBadge;
        LinearLayout bottomRightBadge;
        LinearLayout topLeftBadge;
        LinearLayout topRightBadge;
        TextView titleView;
        TextView originalPriceView;
        TextView discountView;
        TextView priceView;
        TextView outOfStockView;
        ImageView imageView;
        ImageView overlayImage;
        ImageView badgeView;
        ProgressBar progressBar;
        View itemRoot;
        int position;
        Button actionButton;

        public ProductViewHolder(View itemView, int width, int height, String imageType) {
            super(itemView);
            itemRoot = itemView;

            titleView = (TextView) itemView.findViewById(R.id.product_title);
            imageView = (ImageView) itemView.findViewById(R.id.product_image);
            badgeView = (ImageView) itemView.findViewById(R.id.image_badge);
            priceView = (TextView) itemView.findViewById(R.id.price);
            originalPriceView = (TextView) itemView.findViewById(R.id.price_original);
            discountView = (TextView) itemView.findViewById(R.id.discount_percentage);
            // A width of -1 would leave the layout's own image size. onCreateViewHolder always
            // passes the computed size.
            if (width != -1) {
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = height;
            }
            if (imageType.equals("original")) {
                imageView.setBackgroundColor(Color.WHITE);

            }

            // Only layout "2" looks up the corner badge containers and shrinks the text, to 12sp
            // for the title, 10sp for the original price and 9sp for the price. In other layouts
            // the badge fields stay null.
            if (layoutId.equals("2")) {

                topLeftBadge = (LinearLayout) itemView.findViewById(R.id.top_left);
                topRightBadge = (LinearLayout) itemView.findViewById(R.id.top_right);
                bottomLeftBadge = (LinearLayout) itemView.findViewById(R.id.bottom_left);
                bottomRightBadge = (LinearLayout) itemView.findViewById(R.id.bottom_right);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                originalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            outOfStockView = (TextView) itemView.findViewById(R.id.out_of_stock);
            cartContainer = (LinearLayout) itemView.findViewById(R.id.cart_container);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.image_container);
            overlayImage = (ImageView) itemView.findViewById(R.id.overlay);
        }
    }
}
