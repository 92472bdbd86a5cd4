/*
 * Shows the shared AppConfig.customerImages list as a horizontal strip of thumbnails under one
 * large image view. onCreateView builds the views and adapter. If the list is empty, it fetches
 * page 1 off the main thread, then parses it into the list, refreshes the adapter and shows the
 * first image. Otherwise it shows position 0 at once. Each load goes through Picasso with a
 * progress bar made visible first and a callback given the URL and size. onAttach must run before
 * onCreateView, because GalleryPage and ImageAdapter both read activity.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import image.loader.api.ImageRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.CustomerImageModel;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The customer images as a gallery: one large image and a strip of thumbnails under it; a tapped
 * thumbnail shows its image large (a failed load is tried once more, GalleryImageCallback3).
 */
public class ImageListFragment extends Fragment {
    /**
     * Passed as both width and height to each thumbnail's load callback; LARGE_SIZE plays the same
     * role for the large image.
     */
    private static final int THUMBNAIL_SIZE = 160;
    private static final int LARGE_SIZE = 600;
    /**
     * Set in onAttach; the cast throws ClassCastException if the host context is not an Activity.
     */
    Activity activity;
    private ImageView largeImage;
    private ProgressBar largeProgress;
    private GalleryPage galleryPage;
    private ImageAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        largeImage = view.findViewById(R.id.gallery_large_image);
        largeProgress = view.findViewById(R.id.gallery_large_progress);
        // Created after onAttach has set activity, since its constructor reads it.
        galleryPage = new GalleryPage(this);
        RecyclerView thumbnails = view.findViewById(R.id.gallery_thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new ImageAdapter(this);
        thumbnails.setAdapter(adapter);
        if (AppConfig.customerImages.isEmpty()) {
            // Resets the shared page counter so it matches the page requested here.
            AppConfig.currentPage = 1;
            // showPage touches views, so results are observed on the main thread. RxJava routes an
            // exception thrown inside showPage, such as a JSON error, to the error consumer, which
            // shows the toast.
            CustomerImagesRequest.page(activity, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showPage, e -> Toast.makeText(activity, "Could not load images", Toast.LENGTH_SHORT).show());
        } else {
            show(0, largeImage);
        }
        return view;
    }

    /** The first page of images, when the gallery opens before the grid has loaded any. */
    private void showPage(String response) throws Exception {
        // Expects a body shaped like {"data":{"images":[...]}}. Each element is turned back into a
        // string for Gson and appended to the shared list, which is not cleared first.
        org.json.JSONArray images = new JSONObject(response).getJSONObject("data").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            AppConfig.customerImages.add(new com.google.gson.Gson().fromJson(images.getJSONObject(i).toString(), CustomerImageModel.class));
        }
        // Called once after all appends, so getItemCount already reflects the whole page.
        adapter.notifyDataSetChanged();
        show(0, largeImage);
    }

    /** Shows the image at position in the large view. */
    void show(int position, ImageView target) {
        // A position at or past the list size does nothing, so an empty list leaves the large view
        // unchanged and the progress bar untouched.
        if (position < AppConfig.customerImages.size()) {
            String url = AppConfig.customerImages.get(position).getImage_url();
            // Records on the view which URL it was last asked to show.
            target.setTag(url);
            largeProgress.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(url).into(target, new GalleryImageCallback3(galleryPage, largeProgress, url,
                    LARGE_SIZE, LARGE_SIZE, new GalleryPage.GalleryCallbackInfo(target, url)));
        }
    }

    /**
     * Static forwarder to show with the same arguments.
     */
    static void access$13500(ImageListFragment fragment, int position, ImageView target) {
        fragment.show(position, target);
    }

    /** The large image's loads, as ImageRequests. */
    static class GalleryPage {
        final ImageListFragment outer;
        final RequestManager requestManager;

        GalleryPage(ImageListFragment outer) {
            this.outer = outer;
            this.requestManager = new RequestManager(Picasso.with(outer.activity));
        }

        /** Where a failed load is tried again. */
        static class GalleryCallbackInfo {
            final ImageView placeholder;
            final String url;

            GalleryCallbackInfo(ImageView placeholder, String url) {
                this.placeholder = placeholder;
                this.url = url;
            }
        }
    }

    static class RequestManager {
        final Picasso picasso;

        RequestManager(Picasso picasso) {
            this.picasso = picasso;
        }

        /**
         * Wraps Picasso's request builder for the URL in an ImageRequest.
         */
        ImageRequest load(String url) {
            return new ImageRequest(picasso.load(url));
        }
    }

    static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        final ImageListFragment this$0;
        final Picasso imageLoader;

        ImageAdapter(ImageListFragment fragment) {
            this.this$0 = fragment;
            this.imageLoader = Picasso.with(fragment.activity);
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder keeps a reference to the fragment's large image. largeImage is already
            // set, because the adapter is attached in onCreateView after it.
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail_item, parent, false),
                    this$0.largeImage);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Indexes the shared list directly, so the list must not shrink without notifying the
            // adapter.
            String url = AppConfig.customerImages.get(position).getImage_url();
            holder.progressBar.setVisibility(View.VISIBLE);
            // Picasso cancels any earlier request on a recycled ImageView before starting this
            // one.
            imageLoader.load(url).into(holder.imageView,
                    new ThumbnailLoadErrorListener(this, holder.progressBar, url, THUMBNAIL_SIZE, THUMBNAIL_SIZE, holder));
            // A new listener is made on every bind, so a recycled row carries its current position
            // rather than an old one.
            holder.itemView.setOnClickListener(new ProductImageClickListener(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return AppConfig.customerImages.size();
        }

        static class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;
            /**
             * The large gallery image, not this row's thumbnail.
             */
            final ImageView targetView;

            ImageHolder(View view, ImageView targetView) {
                super(view);
                imageView = view.findViewById(R.id.gallery_thumbnail);
                progressBar = view.findViewById(R.id.gallery_thumbnail_progress);
                this.targetView = targetView;
            }
        }
    }
}
