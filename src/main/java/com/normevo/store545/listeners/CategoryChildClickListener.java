/*
 * Handles taps on a child row of CategoryFragment2's category list. It finds the subcategory at
 * groupPosition and childPosition in fragment.categories and compares its category type with
 * string resources. A product opens ProductDetailsActivity, a webview entry opens its tags value
 * as a URL in a Custom Tab, and a category opens ProductActivity. Each branch records the
 * selection through trackCategorySelection with both the parent and the child model. Exceptions
 * are reported through ErrorReportTask, and every path returns false.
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

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {


    final CategoryFragment2 fragment;

    CategoryChildClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        try {

            // A parent whose subcategory list is null or empty has no child to open, so the tap is
            // left unhandled.
            if (((CategoryModel) fragment.categories.get(groupPosition)).getSubCategories() == null)
                return false;
            else if (((CategoryModel) fragment.categories.get(groupPosition)).getSubCategories().size() <= 0)
                return false;

            // childPosition indexes straight into the subcategory list. An index out of range, or
            // an element that is not a CategoryModel, throws and is reported by the outer catch.
            CategoryModel category = (CategoryModel) ((CategoryModel) fragment.categories.get(groupPosition)).getSubCategories().get(childPosition);

            if (category == null) return false;

            // The logged tag carries the child's category id.
            AnalyticsTracker.log("CtgPg-ev_categories-onChildClick-" + category.getCategory_id());

            // 1. Is a leaf node
            if (!category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.category))) {
                // 1.1.a Is a product

                if (category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.product))) {

                    // a. Send tracking event

                    // b. open Product Details Activity
                    try {

                        // Tracking runs before the intent is built, so an exception in tracking
                        // skips the launch and goes to the error report.
                        fragment.trackCategorySelection((CategoryModel) fragment.categories.get(groupPosition), category);

                        Intent productIntent = new Intent(fragment.activity, ProductDetailsActivity.class);
                        // The product is identified by the tag that prefs2.getProductTag derives
                        // from the model, and ID is fixed at 0.
                        productIntent.putExtra("TAG", fragment.prefs2.getProductTag(category));
                        productIntent.putExtra("ID", 0);

                        fragment.startActivity(productIntent);
                        // overridePendingTransition is called right after startActivity, so the
                        // custom enter and exit animations apply to this launch.
                        fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
                    } catch (Exception exception) {
                        ErrorReportTask task = new ErrorReportTask(fragment.activity, exception, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", getClass().getSimpleName());
                        task.execute();
                    }
                    return false;
                }

                // 1.1.2 Is a web view => URL in TAG
                else if (category.getCategoryType().equalsIgnoreCase(fragment.getString(R.string.webview))) {
                    String url = null;

                    try {
                        url = category.getTags();

                        // Empty tags, or the literal text "null", mean no URL was set. For
                        // example, tags equal to "null" return false before any analytics are sent
                        // or any tab is opened.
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
                        fragment.trackCategorySelection((CategoryModel) fragment.categories.get(groupPosition), category);

                        Uri uri = Uri.parse(url);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                        // The tab's toolbar uses the session's toolbar color and shows the page
                        // title. A bitmap decoded from a drawable resource replaces the close
                        // button, and the URL bar hides on scroll.
                        builder.setToolbarColor(fragment.sessionHelper.getToolbarColor());
                        builder.setShowTitle(true);


                        Bitmap backIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131230830);
                        builder.setCloseButtonIcon(backIcon);
                        builder.enableUrlBarHiding();

                        CustomTabsIntent customTabsIntent = builder.build();

                        // The URL is launched from getActivity(), and the transition is then set
                        // on fragment.activity.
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
            } else {

                // a. Send analytics event
                // b. open Product Activity

                try {

                    try {

                        // In this branch a tracking failure is only printed, so the
                        // ProductActivity launch still goes ahead.
                        fragment.trackCategorySelection((CategoryModel) fragment.categories.get(groupPosition), category);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(fragment.activity, ProductActivity.class);
                    intent.putExtra("ID", category.getCategory_id());
                    intent.putExtra(fragment.getString(R.string.title), category.getCategory_name());
                    // Tags are cleared on this model before it is put into the intent, so the
                    // receiving screen gets it with empty tags.
                    category.setTags("");
                    intent.putExtra(fragment.getString(R.string.categorymodel), category);
                    fragment.activity.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
                } catch (Exception exception) {
                    ErrorReportTask task = new ErrorReportTask(fragment.activity, exception, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", CategoryChildClickListener.class.getSimpleName());
                    task.execute();
                }

                return false;
            }

        } catch (Exception ex) {
            // An exception not caught inside a branch, such as a bad index or cast, ends up here
            // and is reported.
            ErrorReportTask task = new ErrorReportTask(fragment.activity, ex, "YOUR_APP_ID", "YOUR_ACCESS_TOKEN", CategoryChildClickListener.class.getSimpleName());
            task.execute();
        }

        // Reached only after the outer catch.
        return false;
    }
}
