/*
 * Shows review maps as rows with a title, content, name and star score. In mode 0, getItemCount
 * caps the count at PREVIEW_COUNT, so RecyclerView binds only the first three; any other mode
 * shows them all. Each bind reads the map at its position.
 */
package com.normevo.store545.adapters;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.List;
import java.util.Map;

/**
 * A product's reviews (each a map of name, title, content and score): all of them (mode 1, the
 * reviews screen) or the first three (mode 0, the product page's preview).
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {
    private static final int PREVIEW_COUNT = 3;
    private final Context context;
    /**
     * Raw list: each element is cast to Map at bind time, so any other element type throws
     * ClassCastException there.
     */
    private final List reviews;
    private final int mode;

    public ReviewAdapter(Context context, Application application, List reviews, int mode) {
        this.context = context;
        this.reviews = reviews;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewHolder(LayoutInflater.from(context).inflate(R.layout.review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {
        Map review = (Map) reviews.get(position);
        // String.valueOf turns a missing key into the text "null" rather than failing.
        holder.title.setText(String.valueOf(review.get("title")));
        holder.content.setText(String.valueOf(review.get("content")));
        holder.name.setText(String.valueOf(review.get("name")));
        // "score" must be a Number: 4 gives 4.0 stars, and a missing score throws
        // NullPointerException.
        holder.score.setRating(((Number) review.get("score")).floatValue());
    }

    @Override
    public int getItemCount() {
        // Mode 0 with 5 reviews gives 3 rows and with 2 gives 2; mode 1 or any other mode with 5
        // gives 5.
        return mode == 0 ? Math.min(PREVIEW_COUNT, reviews.size()) : reviews.size();
    }

    static class ReviewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView name;
        final RatingBar score;

        ReviewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.review_title);
            content = view.findViewById(R.id.review_content);
            name = view.findViewById(R.id.review_name);
            score = view.findViewById(R.id.review_score);
        }
    }
}
