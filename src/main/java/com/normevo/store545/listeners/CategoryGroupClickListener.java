/*
 * Handles taps on a top-level row of CategoryFragment2's category list. A group with subcategories
 * toggles between expanded and collapsed, and the click is consumed. Any other group is handled by
 * its category type: a product opens ProductDetailsActivity, a webview entry opens its tags value
 * as a URL in a Custom Tab, and a category opens ProductActivity. Selection is tracked with a null
 * child, and exceptions are reported through ErrorReportTask.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {


    final CategoryFragment2 fragment;

    CategoryGroupClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


        try {

            // groupPosition indexes fragment.categories directly. A bad index, or an element that
            // is not a CategoryModel, throws and is reported by the outer catch.
            CategoryModel category = (CategoryModel) fragment.categories.get(groupPosition);

            if (category == null) return false;

            AnalyticsTracker.log("CtgPg-ev_categories-onGroupClick-" + category.getCategory_id());

            // 1. Has child categories => Expand /Collapse

            if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                //Send tracking event
                if (parent.isGroupExpanded(groupPosition))
                    parent.collapseGroup(groupPosition);
                else {
                    // Tracking fires only when the group expands, not when it collapses, and a
                    // tracking failure is only printed.
                    parent.expandGroup(groupPosition);
                    try {
                        fragment.trackCategorySelection(category, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning true tells ExpandableListView the click is handled, so it does not
                // toggle the group again on top of the manual expand or collapse.
                return true;
            }

            // 2. Is a leaf node
            if (!category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.category))) {
                // 2.1.a Is a product

                if (category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.product))) {
                    // a. Send tracking event
                    // b. open Product Details Activity
                    try {

                        // Tracking runs before the intent is built, so an exception here skips the
                        // launch and is reported instead.
                        fragment.trackCategorySelection(category, null);

                        Intent productIntent = new Intent(fragment.activity, ProductDetailsActivity.class);
                        productIntent.putExtra("TAG", fragment.prefs2.getProductTag(category));
                        productIntent.putExtra("ID", 0);

                        fragment.startActivity(productIntent);
                        fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
                    } catch (Exception exception) {
                        ErrorReportTask task = new ErrorReportTask(fragment.activity, exception, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", getClass().getSimpleName());
                        task.execute();
                    }
                    return false;
                }

                // 2.1.2 Is a web view => URL in TAG
                else if (category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.webview))) {

                    String url = null;

                    try {

                        // Empty tags, or the literal text "null", mean no URL was set. For
                        // example, tags equal to "null" return false with no analytics sent and no
                        // tab opened.
                        if (TextUtils.isEmpty(category.getTags()) || category.getTags().equalsIgnoreCase("null"))
                            return false;
                        else if (!TextUtils.isEmpty(category.getTags())) {
                            url = category.getTags();
                        }


                        if (TextUtils.isEmpty(url)) return false;

                        // Feature analytics and selection tracking are sent only after a non-empty
                        // URL is known.
                        fragment.sendFeatureAnalytics(fragment.getString(R.string.tag_analytics_webview));

                        //Send event for tracking
                        fragment.trackCategorySelection(category, null);

                        Uri uri = Uri.parse(url);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                        // The tab uses the session's toolbar color, shows the page title, uses a
                        // decoded drawable as its close icon and hides the URL bar on scroll. The
                        // transition is applied right after launch.
                        builder.setToolbarColor(fragment.sessionHelper.getToolbarColor());
                        builder.setShowTitle(true);


                        Bitmap backIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131230830);
                        builder.setCloseButtonIcon(backIcon);
                        builder.enableUrlBarHiding();

                        CustomTabsIntent customTabsIntent = builder.build();

                        customTabsIntent.launchUrl(fragment.getActivity(), uri);

                        fragment.activity.overridePendingTransition(2130772027, 2130772026);

                    } catch (Exception exception) {
                        ErrorReportTask task = new ErrorReportTask(fragment.getActivity(), exception, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", getClass().getSimpleName());
                        task.execute();
                    }

                    return false;
                }
                // Leaf types other than product and webview are ignored.
                return false;
            }

            // 2.2 Is a category
            else {

                // 2.2.1. Send event
                // 2.2.2. open Product Activity
                try {

                    try {

                        // A tracking failure here is only printed, so the ProductActivity launch
                        // still proceeds.
                        fragment.trackCategorySelection(category, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(fragment.activity, ProductActivity.class);
                    intent.putExtra("ID", category.getCategory_id());
                    intent.putExtra(fragment.getString(R.string.title), category.getCategory_name());
                    // Tags are cleared on the model before it is put into the intent, so
                    // ProductActivity receives it with empty tags.
                    category.setTags("");
                    intent.putExtra(fragment.getString(R.string.categorymodel), category);
                    fragment.activity.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
                } catch (Exception exception) {
                    ErrorReportTask task = new ErrorReportTask(fragment.activity, exception, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", CategoryGroupClickListener.class.getSimpleName());
                    task.execute();
                }

                return false;
            }

        } catch (Exception e) {
            // Catches failures outside the branch handlers, such as a bad groupPosition or a null
            // category type.
            ErrorReportTask task = new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", CategoryGroupClickListener.class.getSimpleName());
            task.execute();
        }
        // Every path except the expand/collapse case returns false, leaving group click handling
        // to the list.
        return false;
    }
}
