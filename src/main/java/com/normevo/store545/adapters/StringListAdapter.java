/*
 * Shows a list of strings as rows in a RecyclerView. The row whose text equals the selected item
 * is shown in bold, and the divider under the last row is hidden. In header mode the label and
 * primary row are hidden and the secondary row is shown instead. Each bound row gets a
 * CategoryItemClickListener holding its position, which calls the listener field with that
 * position on a tap.
 */
package com.normevo.store545.adapters;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;

import java.util.ArrayList;

import plobalapps.android.baselib.listeners.ItemClickListener;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    ItemClickListener listener;
    boolean isHeader;
    private ArrayList<String> items;
    private int styleId;
    private String selectedItem;

    public StringListAdapter(ArrayList<String> items, boolean isHeader, String selectedItem, int styleId, ItemClickListener listener) {
        this.items = items;
        this.isHeader = isHeader;
        this.styleId = styleId;
        this.selectedItem = selectedItem;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // The items list must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(StringViewHolder viewHolder, int i) {

        // isHeader is fixed for the adapter's lifetime, so every row takes the same branch. The
        // visibility changes never need undoing.
        if (!isHeader) {
            viewHolder.label.setText(items.get(i));
        } else {
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.primaryRow.setVisibility(View.GONE);
            viewHolder.secondaryRow.setVisibility(View.VISIBLE);
        }

        // Only the final row hides its divider; with 3 items, only index 2 does. Other rows set it
        // visible again in case their view was recycled from a last row.
        if (i == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The match is an exact, case-sensitive equals, and a null or empty selection bolds
        // nothing. The normal branch rebuilds the typeface with Typeface.create so that a recycled
        // bold label loses its bold style.
        if (!TextUtils.isEmpty(selectedItem) && items.get(i).equals(selectedItem)) {
            viewHolder.label.setTypeface(viewHolder.label.getTypeface(), Typeface.BOLD);
        } else {
            viewHolder.label.setTypeface(Typeface.create(viewHolder.label.getTypeface(), Typeface.NORMAL));

        }

        // The position is captured when the row is bound, so it is the one in effect at bind time.
        viewHolder.itemView.setOnClickListener(new CategoryItemClickListener(this, i));

    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The item layout is inflated with a null parent, so its root layout_ attributes are not
        // applied.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.string_list_item, null);

        return new StringViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the same view type, so all rows share one pool of recycled holders.
        return 0;

    }

    public class StringViewHolder extends RecyclerView.ViewHolder {

        TextView divider;
        TextView label;
        LinearLayout primaryRow;
        LinearLayout secondaryRow;

        public StringViewHolder(View itemView) {
            super(itemView);

            divider = (TextView) itemView.findViewById(R.id.divider);
            label = (TextView) itemView.findViewById(R.id.txt_item);
            primaryRow = (LinearLayout) itemView.findViewById(R.id.primary_row);
            secondaryRow = (LinearLayout) itemView.findViewById(R.id.secondary_row);
        }
    }

}
