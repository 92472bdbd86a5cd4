/*
 * RecyclerView adapter that shows one row per category from a caller-supplied list, with each name
 * rendered from HTML and the header view hidden on the first row. Each bind installs a
 * CategoryClickListener holding the adapter, the category, its parent id and the AppDetailsHelper
 * instance. The view holder forwards row taps to that listener. trackScreenView and
 * trackCategoryClick build analytics payloads from string resources and send them through
 * AnalyticsManager. Failures in binding or tracking are reported rather than thrown.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryModel;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so the caller's later changes appear only after a
     * notify call; it must not be null, since getItemCount reads its size.
     */
    ArrayList<CategoryModel> categories;
    Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(2131558723, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {
            final CategoryModel categoryDetails = categories.get(position);
            final String categoryName = categoryDetails.getCategory_name();
            final String parentCategoryId = categoryDetails.getParent_id();

            categories.get(0).getParent_id();

            final AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();

            // The first row hides its header view
            if (position == 0){
                viewHolder.headerView.setVisibility(View.GONE);
            } else {
                // Both branches set visibility because holders are recycled; otherwise a holder
                // first bound at position 0 would keep its header hidden on a later row.
                viewHolder.headerView.setVisibility(View.VISIBLE);
            }

            // Html.fromHtml decodes markup, so a name of "Tea &amp; Coffee" displays as "Tea &
            // Coffee".
            viewHolder.nameView.setText(Html.fromHtml(categoryName));

            // A new listener is set on every bind and replaces the previous one, so a recycled
            // holder reports the category it currently shows.
            viewHolder.setItemClickListener(
                    new CategoryClickListener(this, categoryDetails, parentCategoryId, appDetailsHelper));
        } catch (Exception e) {
            // A bind error is reported; the row keeps whatever was already set on it.
            new ErrorReportTask(context, e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    CategoryAdapter.class.getSimpleName()).execute();
        }
    }

    /**
     * Receives the tapped view, its adapter position, and whether the tap was a long click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isLongClick);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView headerView;
        private TextView nameView;

        /**
         * Null until the first bind, which is why onClick checks it before use.
         */
        private OnItemClickListener listener;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txt_category_name);
            headerView = (TextView) view.findViewById(R.id.sub_category_color);
            // The holder itself handles clicks on the whole row.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Always passes false because only short taps are routed here.
                listener.onItemClick(view, getPosition(), false);
            }
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Sends a screen event whose feature name is the given screen name and whose action is the
     * screens tag, together with a platform macro map.
     */
    final void trackScreenView(String screenName) {
        try {
            AnalyticsManager upsightTracker = AnalyticsManager.getInstance(context.getApplicationContext());
            JSONObject jsonData = new JSONObject();
            String gaScreen = screenName;
            jsonData.put(context.getString(R.string.tag_analytics_feature_name), gaScreen);
            jsonData.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));
            HashMap<String, Object> upsightData = new HashMap<>();
            upsightData.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            upsightTracker.trackScreen(upsightData, jsonData);
        } catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.appInfo.getApp_id(), "", CategoryAdapter.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a category event. The macro data always holds the clicked category's id and name. A
     * non-null parent adds the id and name of the parent's first sub-category and switches the
     * action from select to sub-select.
     */
    final void trackCategoryClick(CategoryModel categoryDetails, CategoryModel parentCategory) {
        try {
            AnalyticsManager upsightTracker = AnalyticsManager.getInstance(context.getApplicationContext());

            HashMap<String, Object> upsightData = new HashMap<>();
            upsightData.put(context.getString(R.string.tag_analytics_macro_category_id), categoryDetails.getCategory_id());
            upsightData.put(context.getString(R.string.tag_analytics_macro_category_name), categoryDetails.getCategory_name());
            if (parentCategory != null) {
                // Uses element 0 of the parent's sub-categories; an empty list throws, the catch
                // reports it, and no event is sent.
                CategoryModel subCategory = (CategoryModel) parentCategory.getSubCategories().get(0);
                upsightData.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                upsightData.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }

            JSONObject jsonData = new JSONObject();
            jsonData.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));
            if (parentCategory != null) {
                jsonData.put(context.getString(R.string.tag_analytics_action),
                    context.getString(R.string.tag_analytics_sub_select));
            } else {
                // With a null parent, for example a top-level tap, the action is the plain select
                // tag.
                jsonData.put(context.getString(R.string.tag_analytics_action),
                    context.getString(R.string.tag_analytics_select));
            }

            // Sent only after both maps are complete; an exception earlier skips the event
            // entirely.
            upsightTracker.trackEvent(upsightData, jsonData);
            com.facebook.FacebookSdk.isInitialized();
        } catch (Exception e){
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    CategoryAdapter.class.getSimpleName()).execute();
        }
    }
}
