/*
 * Shows the static AppConfig.customerImages list in a three-column grid behind a share cell at
 * position 0, and fetches the page held in AppConfig.currentPage whenever the last cell comes into
 * view. The share cell opens a camera-or-gallery chooser. Once permission is granted, the picked
 * picture returns in onActivityResult as bytes and goes to uploadFile. onImageUploaded then
 * registers the returned address through addImage. The config, upload and add-image subscriptions
 * are held in disposables, which onDestroyView clears.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CustomerImageModel;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The customer images in a grid, a page more as it is scrolled; its first cell shares a picture
 * of the customer's (camera or gallery), uploaded and then added to the images. A tapped image
 * opens the images list from there.
 */
public class ImagesGridFragment extends Fragment {
    /**
     * Number of columns. Because the share cell holds position 0, images fill positions 1 onward
     * across these columns.
     */
    private static final int SPAN_COUNT = 3;
    Activity activity;
    /**
     * Set by loadPage before each request. While it is true, the scroll listener starts no further
     * request.
     */
    boolean isLoading;
    ProgressBar progressBar;
    /**
     * Spinner used for "page_scroll" loads; progressBar is used for the first load.
     */
    View loadMoreProgress;
    View emptyView;
    /**
     * Same view as progressBar, assigned in onCreateView.
     */
    View loadingView;
    RecyclerView imagesGrid;
    /**
     * Same list as imagesGrid, assigned in onCreateView.
     */
    RecyclerView recyclerView;
    ImageAdapter adapter;
    /**
     * Same adapter instance as adapter, assigned in onCreateView.
     */
    ImageAdapter headerChecker;
    GridLayoutManager layoutConfig;
    NetworkHelper networkHelper;
    AnalyticsManager analytics;
    /**
     * Same instance as analytics, assigned in onAttach.
     */
    AnalyticsManager analyticsTracker;
    String apiVersion;
    /**
     * The chooser built in choosePicture, kept so onRequestPermissionsResult can dismiss it once
     * access is granted.
     */
    AlertDialog alertDialog;
    /**
     * Holds the config, upload and add-image subscriptions so onDestroyView can drop them
     * together.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity or this cast throws ClassCastException.
        activity = (Activity) context;
        networkHelper = NetworkHelper.getInstance(context);
        analytics = AnalyticsManager.getInstance(context);
        analyticsTracker = analytics;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_grid, container, false);
        progressBar = view.findViewById(R.id.images_progress);
        loadMoreProgress = view.findViewById(R.id.images_load_more);
        emptyView = view.findViewById(R.id.images_empty);
        loadingView = progressBar;
        imagesGrid = view.findViewById(R.id.images_grid);
        recyclerView = imagesGrid;
        layoutConfig = new GridLayoutManager(activity, SPAN_COUNT);
        // The span lookup gets the fragment so it can size cells against this grid.
        layoutConfig.setSpanSizeLookup(new ProductSpanSizeLookup(this));
        imagesGrid.setLayoutManager(layoutConfig);
        adapter = new ImageAdapter(this);
        headerChecker = adapter;
        imagesGrid.setAdapter(adapter);
        imagesGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                // Fetches only when nothing is loading, currentPage has not passed totalPages, and
                // the last adapter position is visible. For example, with 9 images the adapter
                // holds 10 items, so the fetch starts once position 9 shows.
                if (!isLoading && AppConfig.currentPage <= AppConfig.totalPages
                        && layoutConfig.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage("page_scroll");
                }
            }
        });
        view.findViewById(R.id.images_retry).setOnClickListener(new RetryClickListener3(this));
        // Requests the "customer_images" config off the main thread and delivers its result to
        // ApiVersionSubscriber on the main thread.
        disposables.add(new GetConfigHandler(activity, "customer_images", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiVersionSubscriber(this)));
        // customerImages and currentPage are static and shared with ImagesListFragment, so each
        // new view starts again from an empty list on page 1.
        AppConfig.customerImages.clear();
        AppConfig.currentPage = 1;
        loadPage("page_call");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending config, upload and add-image work so their subscribers do not update a
        // view that is gone.
        disposables.clear();
        super.onDestroyView();
    }

    /** The page AppConfig.currentPage; "page_scroll" adds it to the grid shown. */
    void loadPage(String loadType) {
        isLoading = true;
        (loadType.equals("page_scroll") ? loadMoreProgress : progressBar).setVisibility(View.VISIBLE);
        // Runs on an io thread, and the response is handled by CustomerImagesObserver on the main
        // thread along with the load type.
        CustomerImagesRequest.page(activity, AppConfig.currentPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomerImagesObserver(this, loadType));
    }

    /** After a failed page with images shown: the next page. */
    void loadProducts() {
        loadPage("page_scroll");
    }

    void showImages() {
        adapter.notifyDataSetChanged();
    }

    void clearGrid() {
        // Empties the shared static list, which ImagesListFragment also reads, before redrawing.
        AppConfig.customerImages.clear();
        adapter.notifyDataSetChanged();
    }

    CustomerImageModel parseCustomerImage(JSONObject image) {
        // Gson maps the JSON's field names onto CustomerImageModel, and a new Gson is built on
        // each call.
        return new Gson().fromJson(image.toString(), CustomerImageModel.class);
    }

    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    void showMessage(String message) {
        showToast(message);
    }

    /** Share a picture: from the camera or the gallery, once their permissions are granted. */
    void choosePicture() {
        // The chooser's rows are built in code and placed in the dialog through setView.
        LinearLayout choices = new LinearLayout(activity);
        choices.setOrientation(LinearLayout.VERTICAL);
        TextView camera = new TextView(activity);
        camera.setId(R.id.images_from_camera);
        camera.setText(R.string.take_photo);
        // Permission results for this fragment arrive in onRequestPermissionsResult, which opens
        // the camera for request code 2 and the gallery for 4.
        camera.setOnClickListener(new CameraStoragePermissionClickListener(this));
        TextView gallery = new TextView(activity);
        gallery.setId(R.id.images_from_gallery);
        gallery.setText(R.string.choose_from_gallery);
        gallery.setOnClickListener(new StoragePermissionClickListener(this));
        choices.addView(camera);
        choices.addView(gallery);
        // Close dismisses the dialog through DismissDialogListener5, and a back-press cancel goes
        // to NoOpCancelListener.
        alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.share_photo).setView(choices)
                .setNegativeButton(R.string.close, new DismissDialogListener5(this))
                .setOnCancelListener(new NoOpCancelListener(this)).create();
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied result returns early and leaves the chooser open. An empty array, as
        // Android gives for an interrupted request, passes this loop.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (requestCode == 2) {
            // ACTION_IMAGE_CAPTURE without an output address returns a small bitmap in the "data"
            // extra, which onActivityResult reads for code 2.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
        } else if (requestCode == 4) {
            // ACTION_GET_CONTENT returns the chosen item's content Uri in data.getData(), which
            // onActivityResult reads for code 4.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 4);
        }
    }

    /** The picture taken (a bitmap) or chosen (a content address): uploaded as a JPEG. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, missing data and any request code other than the two started
        // above.
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != 2 && requestCode != 4)) {
            return;
        }
        try {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // A camera result is re-encoded as JPEG at quality 90. A gallery result is copied byte
            // for byte from its stream.
            if (requestCode == 2) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, and each pass writes only the bytes just
                    // read, up to 8192.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        picture.write(buffer, 0, read);
                    }
                }
            }
            // The collected bytes are uploaded off the main thread, and ImageUploadSubscriber
            // receives the result.
            disposables.add(CustomerImagesRequest.uploadFile(activity, picture.toByteArray())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ImageUploadSubscriber(this)));
        } catch (Exception e) {
            // Any failure here, such as missing extras, a stream that cannot be opened or a read
            // error, shows upload_failed and files an error report.
            showMessage(getString(R.string.upload_failed));
            new ErrorReportTask(activity, e, AppConfig.appInfo.getApp_id(), "", "ImagesGridFragment").execute();
        }
    }

    /** The uploaded picture's address becomes a new customer image. */
    void onImageUploaded(String url) throws Exception {
        // Registers the uploaded address as a customer image, and ImageUploadObserver handles the
        // reply on the main thread.
        disposables.add(CustomerImagesRequest.addImage(activity, url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ImageUploadObserver(this)));
    }

    /** The share cell, then the images. */
    static class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ImagesGridFragment fragment;

        ImageAdapter(ImagesGridFragment fragment) {
            this.fragment = fragment;
        }

        boolean isHeader(int position) {
            // Position 0 is always the share cell, so the image at adapter position p is
            // customerImages index p-1.
            return position == 0;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the share cell and 1 is an image cell.
            return isHeader(position) ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                View share = inflater.inflate(R.layout.images_share_item, parent, false);
                share.setOnClickListener(v -> fragment.choosePicture());
                // The share cell needs no fields, so a bare anonymous holder is enough.
                return new RecyclerView.ViewHolder(share) { };
            }
            return new ImageViewHolder(inflater.inflate(R.layout.image_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder image = (ImageViewHolder) holder;
                // The share cell shifts every index by one: adapter position 1 reads index 0, and
                // position 3 reads index 2.
                CustomerImageModel model = AppConfig.customerImages.get(position - 1);
                // The spinner stays visible until ImageLoadCallback2 is called for this load.
                image.progressBar.setVisibility(View.VISIBLE);
                Picasso.with(fragment.activity).load(model.getImage_url())
                        .into(image.imageView, new ImageLoadCallback2(fragment, image.imageView, image.progressBar));
                // The listener receives the list index, not the adapter position.
                image.itemView.setOnClickListener(new ImageClickListener(this, image, position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the share cell, so an empty list still shows one cell.
            return AppConfig.customerImages.size() + 1;
        }

        static class ImageViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;

            ImageViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.image_grid_image);
                progressBar = view.findViewById(R.id.image_grid_progress);
                imageView.setTag("load_image");
            }
        }
    }
}
