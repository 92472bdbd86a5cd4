/*
 * Feeds an expandable list with categories as groups and each category's subcategories as their
 * children, and renders every name as HTML. Group rows are always inflated fresh. They show a
 * rotated arrow only when the category has subcategories. Child rows reuse recycled views and only
 * their text is rebound. Ids are plain positions. The list passed in is held by reference, so
 * changes to it appear the next time the list asks for counts or views.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevo.store545.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CategoryModel;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private ArrayList<CategoryModel> categories;

    public CategoryExpandableAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This call assumes a non-null subcategory list. It is only reached when getChildrenCount
        // reported at least one child, and that count is 0 for a null list.
        return categories.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position, so the second child of every group has id 1.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final CategoryModel category = (CategoryModel) getChild(groupPosition, childPosition);
        final String childText = category.getCategory_name();

        LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled child view is reused as given, and only its text is set below.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.category_child_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.txt_item);

        // The name goes through Html.fromHtml, so an encoded name such as "Shoes &amp; Bags" shows
        // as "Shoes & Bags".
        txtListChild.setText(Html.fromHtml(childText));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final ArrayList<CategoryModel> subCategories = categories.get(groupPosition).getSubCategories();

        // A null subcategory list and an empty one both give 0 children, so such a group has
        // nothing to expand.
        if (subCategories != null && subCategories.size() > 0) {
            return subCategories.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null category list gives 0 groups instead of throwing.
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CategoryModel category = (CategoryModel) getGroup(groupPosition);
        final String headerTitle = category.getCategory_name();
        LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The group view is inflated again on every call and convertView is ignored. An arrow
        // rotated for one group therefore never carries over to another.
        convertView = infalInflater.inflate(R.layout.category_group_item, null);

        final ArrayList<CategoryModel> subCategories = category.getSubCategories();

        // The arrow is only set up for groups with children. Other groups keep whatever image the
        // layout defines.
        if (subCategories != null && subCategories.size() > 0) {
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
            Bitmap src = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.arrow_right);

            // Create new matrix object
            Matrix matrix = new Matrix();

            // Setup rotation
            if (isExpanded) {

                // The source bitmap is decoded and copied through the matrix on every call.
                // Expanded groups get a 270-degree turn and collapsed groups a 90-degree turn,
                // half a turn apart.
                matrix.postRotate(270);
            } else {
                matrix.postRotate(90);
            }

            arrow.setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                    matrix, true));
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.txt_item);

        // A null or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(headerTitle)) {

            txtListChild.setText(Html.fromHtml(headerTitle));

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
