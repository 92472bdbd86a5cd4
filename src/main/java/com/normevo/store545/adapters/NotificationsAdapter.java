/*
 * Keeps the loaded notifications plus at most one footer row, a loading row or a no-more row. The
 * paging flags change the row count, and each change triggers a full rebind. Taps reach the
 * listener only for real notifications.
 */
package com.normevo.store545.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;

import java.util.ArrayList;

import plobalapps.android.baselib.NotificationModel;
import plobalapps.android.baselib.listeners.OnItemClickListener;

/**
 * The pull notifications, a row each (its title), then while a page loads a loading row, or once
 * paging has ended a no-more row. A tap on a notification goes to the listener.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder> {
    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<NotificationModel> items = new ArrayList<>();
    private boolean loadingFooter;
    /**
     * Nothing in this class clears it, so the no-more row stays once shown.
     */
    private boolean noMoreItems;

    public NotificationsAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The notification at this position; null for the loading or no-more row. */
    public NotificationModel getItem(int position) {
        // Positions past the list are the footer, which has no model.
        return position < items.size() ? items.get(position) : null;
    }

    public void addAll(ArrayList<NotificationModel> notifications) {
        items.addAll(notifications);
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        loadingFooter = true;
        notifyDataSetChanged();
    }

    public void removeLoadingFooter() {
        loadingFooter = false;
        notifyDataSetChanged();
    }

    public void showNoMoreItems() {
        noMoreItems = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both flags add a single row between them, so 5 notifications with either flag give 6
        // rows.
        return items.size() + (loadingFooter || noMoreItems ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NotificationModel item = getItem(position);
        // When both flags are set, the loading text wins because loadingFooter is checked first.
        holder.title.setText(item != null ? item.getTitle()
                : context.getString(loadingFooter ? R.string.please_wait : R.string.no_more_notifications));
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.notification_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Skips footer rows and holders no longer in the adapter, whose position is
            // NO_POSITION.
            if (position != RecyclerView.NO_POSITION && getItem(position) != null) {
                listener.onItemClick(view, position);
            }
        }
    }
}
