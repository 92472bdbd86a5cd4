/*
 * Handles taps on a sub-category row. The tapped category is read from the activity's
 * subCategories by position, but the branch is chosen from the category this listener was bound
 * to. If the bound category has children, the screen drills into the tapped one. Otherwise the
 * bound category's type decides: open a product list or drill down, open product details, or
 * launch a web page in a custom tab. Drilling down pushes the current category onto categoryStack,
 * makes the tapped one current, and rebuilds the list or shows the offline message. Exceptions are
 * reported through ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class SubCategoryItemClickListener implements SubCategoryActivity.ItemClickListener {
    final CategoryModel boundCategory;
    final SubCategoryActivity.CategoryAdapter adapter;

    SubCategoryItemClickListener(SubCategoryActivity.CategoryAdapter categoryAdapter, CategoryModel categoryModel) {
        this.adapter = categoryAdapter;
        this.boundCategory = categoryModel;
    }

    @Override
    public void onItemClick(View v, int position, boolean isLongClick) {
        Uri uri;
        try {
            // Position indexes the activity's subCategories, not the bound category; an exception
            // from this lookup reaches the outer catch.
            CategoryModel category = (CategoryModel) this.adapter.activity.subCategories.get(position);
            if (category != null) {
                AnalyticsTracker.log("SubCtgPg-holder-onClick-name-" + category.getCategory_name());
                // The type comes from the bound category, so it decides the branch even when the
                // tapped entry is a different category.
                String type = this.boundCategory.getCategoryType();
                this.adapter.activity.trackCategorySelection(this.adapter.activity.currentCategory, category);
                // Built below as an underscore-joined path of category names.
                String result = "";
                // A null child list and an empty one both take the type-specific branch; a
                // non-empty list skips it and drills down at the end.
                if (this.boundCategory.getSubCategories() == null || this.boundCategory.getSubCategories().size() <= 0) {
                    Intent intent;
                    // Types are matched case-insensitively against string resources. A null type
                    // throws here and is caught by the outer handler.
                    if (type.equalsIgnoreCase(this.adapter.context.getString(R.string.category))) {
                        // A root category opens its product list instead of drilling down
                        if (category.getParent_id().equalsIgnoreCase("-1")) {
                            intent = new Intent(this.adapter.activity, ProductActivity.class);
                            // The product list receives the id, title and whole model of the
                            // tapped category, not of the bound one.
                            intent.putExtra("ID", category.getCategory_id());
                            intent.putExtra(this.adapter.activity.getString(R.string.title), category.getCategory_name());
                            intent.putExtra(this.adapter.activity.getString(R.string.categorymodel), category);
                            this.adapter.activity.startActivity(intent);
                            // Navigation starts before the path is built, so a failure while
                            // building the path is only reported and never blocks the new screen.
                            this.adapter.activity.overridePendingTransition(2130772027, 2130772026);
                            try {
                                if (this.adapter.activity.categoryStack.size() != 0) {
                                    for (int i = 0; i < this.adapter.activity.categoryStack.size(); i++) {
                                        // With categoryStack holding Home and Men and Shoes
                                        // tapped, the loop yields _Home_Men and the next line
                                        // appends _Shoes.
                                        result = result + "_" + ((CategoryModel) this.adapter.activity.categoryStack.get(i)).getCategory_name();
                                    }
                                    result = result + "_" + category.getCategory_name();
                                    return;
                                }
                                // With an empty stack, the path starts at the current category
                                // without a leading underscore, for example Men_Shoes.
                                result = this.adapter.activity.currentCategory.getCategory_name() + "_" + category.getCategory_name();
                                return;
                            } catch (Exception e) {
                                new ErrorReportTask(this.adapter.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute(new String[0]);
                                return;
                            }
                        }
                        // The current category is pushed before it is replaced, so the stack holds
                        // the path to the new one; for example, Men is pushed while moving to
                        // Shoes.
                        this.adapter.activity.categoryStack.push(this.adapter.activity.currentCategory);
                        this.adapter.activity.currentCategory = category;
                        // Html.fromHtml decodes markup in the name before it becomes the title,
                        // for example &amp; shows as &.
                        this.adapter.activity.setActionBarTitle(Html.fromHtml(category.getCategory_name()));
                        // The list is rebuilt when the tapped category already has a child list or
                        // the device is online; only an offline tap on a category without children
                        // shows the message instead.
                        if (category.getSubCategories() != null) {
                            this.adapter.activity.recyclerView.setVisibility(View.GONE);
                            this.adapter.activity.prepareSubCategoryList();
                        } else if (this.adapter.activity.connectionDetector.isConnected()) {
                            this.adapter.activity.recyclerView.setVisibility(View.GONE);
                            this.adapter.activity.prepareSubCategoryList();
                        } else {
                            // In that offline case, the empty view with the check-internet text
                            // replaces both the list and the spinner.
                            this.adapter.activity.emptyView.setVisibility(View.VISIBLE);
                            this.adapter.activity.messageText.setText(this.adapter.activity.getResources().getString(R.string.check_internet));
                            this.adapter.activity.recyclerView.setVisibility(View.GONE);
                            this.adapter.activity.progressBar.setVisibility(View.GONE);
                        }
                        try {
                            // Same path as above, but built after the push, so the previous
                            // current category comes just before the tapped one; for example,
                            // stack Home, Men plus Shoes gives _Home_Men_Shoes.
                            if (this.adapter.activity.categoryStack.size() != 0) {
                                for (int i = 0; i < this.adapter.activity.categoryStack.size(); i++) {
                                    result = result + "_" + ((CategoryModel) this.adapter.activity.categoryStack.get(i)).getCategory_name();
                                }
                                result = result + "_" + category.getCategory_name();
                            }
                        } catch (Exception e2) {
                            new ErrorReportTask(this.adapter.activity, e2, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute(new String[0]);
                            return;
                        }
                        return;
                    } else if (type.equalsIgnoreCase(this.adapter.context.getString(R.string.product))) {
                        try {
                            intent = new Intent(this.adapter.context, ProductDetailsActivity.class);
                            // Product details get the bound category converted through appConfig
                            // and an ID of 0, not the tapped entry.
                            intent.putExtra("TAG", this.adapter.activity.appConfig.convertToProduct(this.boundCategory));
                            intent.putExtra("ID", 0);
                            this.adapter.context.startActivity(intent);
                            this.adapter.activity.overridePendingTransition(2130772027, 2130772026);
                            return;
                        } catch (Exception e22) {
                            new ErrorReportTask(this.adapter.context, e22, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute(new String[0]);
                            return;
                        }
                    } else if (type.equalsIgnoreCase(this.adapter.context.getString(R.string.webview))) {
                        try {
                            // The bound category's tags field holds the page address; a null or
                            // empty value ends the tap without opening anything.
                            String webPageAddress = this.boundCategory.getTags();
                            if (TextUtils.isEmpty(webPageAddress)) {
                                return;
                            }
                            // The address goes through utility.buildWebUrl before parsing, and the
                            // webview feature event is tracked only after a non-empty address is
                            // found.
                            uri = Uri.parse(this.adapter.activity.utility.buildWebUrl(webPageAddress));
                            this.adapter.activity.trackFeatureEvent(this.adapter.activity.getString(R.string.tag_analytics_webview));
                            // The custom tab uses the app's primary colour, shows the page title,
                            // uses a custom close icon, and hides its URL bar on scroll.
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(this.adapter.activity.utility.getPrimaryColor());
                            builder.setShowTitle(true);
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.adapter.context.getResources(), 2131230830));
                            builder.enableUrlBarHiding();
                            builder.build().launchUrl(this.adapter.activity, uri);
                            this.adapter.activity.overridePendingTransition(2130772027, 2130772026);
                            return;
                        } catch (Exception e222) {
                            new ErrorReportTask(this.adapter.context, e222, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute(new String[0]);
                            return;
                        }
                    } else {
                        // A type that matches none of the three resources leaves the tap without
                        // any effect.
                        return;
                    }
                }
                // Reached only when the bound category has children; this drills into the tapped
                // one the same way as the category branch, whatever the type.
                this.adapter.activity.categoryStack.push(this.adapter.activity.currentCategory);
                this.adapter.activity.currentCategory = category;
                this.adapter.activity.setActionBarTitle(Html.fromHtml(category.getCategory_name()));
                if (category.getSubCategories() != null) {
                    this.adapter.activity.recyclerView.setVisibility(View.GONE);
                    this.adapter.activity.prepareSubCategoryList();
                } else if (this.adapter.activity.connectionDetector.isConnected()) {
                    this.adapter.activity.recyclerView.setVisibility(View.GONE);
                    this.adapter.activity.prepareSubCategoryList();
                } else {
                    this.adapter.activity.emptyView.setVisibility(View.VISIBLE);
                    this.adapter.activity.messageText.setText(this.adapter.activity.getResources().getString(R.string.check_internet));
                    this.adapter.activity.recyclerView.setVisibility(View.GONE);
                    this.adapter.activity.progressBar.setVisibility(View.GONE);
                }
                // Errors while building the path are reported here without an early return, since
                // no step follows.
                try {
                    if (this.adapter.activity.categoryStack.size() != 0) {
                        for (int i = 0; i < this.adapter.activity.categoryStack.size(); i++) {
                            result = result + "_" + ((CategoryModel) this.adapter.activity.categoryStack.get(i)).getCategory_name();
                        }
                        result = result + "_" + category.getCategory_name();
                    }
                } catch (Exception e3) {
                    new ErrorReportTask(this.adapter.activity, e3, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute(new String[0]);
                }
            }
        } catch (Exception e4) {
            // Failures not caught by an inner handler, such as a bad position or a null type, end
            // here and are reported under this class name.
            new ErrorReportTask(this.adapter.activity, e4, "YOUR_APP_ID", "YOUR_API_KEY", SubCategoryItemClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
