/*
 * Shows the static AppConfig.customerImages list one row at a time, sharing that list and page
 * counter with the grid. Rows already loaded reappear without a new request, and the view scrolls
 * to the index passed as "position". A further page is requested when the last row shows, and
 * ImagesResponseObserver handles it. Each row loads its picture with Picasso and binds a like
 * button, whose taps go to ImageLikeClickListener. updateImageLike sends the change, and
 * ImageLikeObserver handles the reply.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.model.CustomerImageModel;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The customer images one under another, from the one tapped in the grid ("position"), each with
 * its likes: like and unlike for a signed-in customer (else the login screen), a page more as the
 * list is scrolled.
 */
public class ImagesListFragment extends Fragment {
    Context context;
    RecyclerView recyclerView;
    View progressView;
    View footerView;
    TextView messageText;
    /**
     * Set by loadPage. While it is true, scrolling starts no new request.
     */
    boolean isLoading;
    ImageAdapter imageAdapter;
    NetworkHelper networkHelper;
    SessionHelper sessionHelper;
    private LinearLayoutManager layoutManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for Picasso, toasts and the requests, which all need a Context.
        this.context = context;
        networkHelper = NetworkHelper.getInstance(context);
        sessionHelper = SessionHelper.getInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_list, container, false);
        recyclerView = view.findViewById(R.id.images_list);
        progressView = view.findViewById(R.id.images_list_progress);
        footerView = view.findViewById(R.id.images_list_footer);
        messageText = view.findViewById(R.id.images_list_message);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                // Same test as the grid, but with no share cell: with 9 images the fetch starts
                // when index 8 is visible.
                if (!isLoading && AppConfig.currentPage <= AppConfig.totalPages
                        && layoutManager.findLastVisibleItemPosition() >= imageAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        // Without arguments, or without the key, the list starts at the top.
        int position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
        // The list is usually filled already from the grid, so the scroll lands at once; with an
        // empty list there is nothing to scroll to.
        recyclerView.scrollToPosition(position);
        // Only an empty shared list triggers a fetch. Otherwise the loaded rows are reused and the
        // spinner is hidden.
        if (AppConfig.customerImages.isEmpty()) {
            loadPage();
        } else {
            progressView.setVisibility(View.GONE);
        }
        return view;
    }

    /** The page AppConfig.currentPage, added to the list. */
    void loadPage() {
        isLoading = true;
        // The footer marks a page in flight at the end of the list.
        footerView.setVisibility(View.VISIBLE);
        CustomerImagesRequest.page(context, AppConfig.currentPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImagesResponseObserver(this));
    }

    /** The images again from the first page (AppConfig.currentPage set by the caller). */
    void refresh() {
        // Empties the static list that the grid also shows.
        AppConfig.customerImages.clear();
        imageAdapter.notifyDataSetChanged();
        progressView.setVisibility(View.VISIBLE);
        loadPage();
    }

    CustomerImageModel parseImage(JSONObject image) {
        return new Gson().fromJson(image.toString(), CustomerImageModel.class);
    }

    void updateImageLike(CustomerImageModel model, String action) {
        try {
            // The model and the action string go to ImageLikeObserver, which handles the reply.
            CustomerImagesRequest.like(context, model.getId(), action)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ImageLikeObserver(this, model, action));
        } catch (Exception e) {
            // A failure while building the request is only reported; no toast is shown.
            new ErrorReportTask(context, e, AppConfig.appInfo.getApp_id(), "", "ImagesListFragment").execute();
        }
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Back from the login screen: the likes again, as the customer now signed in sees them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // Waits 500 ms on the main looper before DelayedRefreshRunnable runs. Only request
            // code 201 with RESULT_OK schedules it.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(this), 500);
        }
    }

    static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        final ImagesListFragment outer;

        ImageAdapter(ImagesListFragment outer) {
            this.outer = outer;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // There is no header here, so the adapter position is the list index.
            CustomerImageModel model = AppConfig.customerImages.get(position);
            holder.nameText.setText(model.getCustomer_name());
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(outer.context).load(model.getImage_url())
                    .into(holder.imageView, new ImageLoadCallback8(outer, holder.imageView, holder.progressBar));
            // The tag records the current state ("like" when already liked), while the text offers
            // the opposite action.
            boolean liked = model.getMy_image_likes_count() > 0;
            holder.likeButton.setTag(liked ? "like" : "unlike");
            holder.likeButton.setText(liked ? R.string.unlike : R.string.like);
            int count = model.getImage_likes_count();
            // Counts of 2 or more use the plural string, and 0 and 1 use the singular one. For
            // example, 0 gives "0 " followed by the singular text.
            holder.likeCountText.setText(count + " " + outer.getString(count > 1
                    ? R.string.msg_items_count_like_normal : R.string.msg_item_count_like_normal));
            holder.likeButton.setOnClickListener(new ImageLikeClickListener(this, holder, model, position));
        }

        @Override
        public int getItemCount() {
            // One row per image, with no extra cells.
            return AppConfig.customerImages.size();
        }

        static class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;
            final TextView nameText;
            final TextView likeButton;
            final TextView likeCountText;

            ImageHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.image_list_image);
                progressBar = view.findViewById(R.id.image_list_progress);
                nameText = view.findViewById(R.id.image_list_name);
                likeButton = view.findViewById(R.id.image_list_like);
                likeCountText = view.findViewById(R.id.image_list_like_count);
            }
        }
    }
}
