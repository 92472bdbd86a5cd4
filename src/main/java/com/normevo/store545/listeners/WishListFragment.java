/*
 * Shows the products handed in through the arguments as rows, each with an image, a title, a
 * remove button and an add-to-cart button. The adapter reads the shared items list, and remove()
 * changes that list in place before notifying the adapter, so row positions and the list stay in
 * step. Removing sends request 10 with the product to the host screen and drops the row at once,
 * without waiting for the reply. Adding to the cart first loads the full product off the main
 * thread and hands it to ProductOptionsCallback.
 */
package com.normevo.store545.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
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

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ShopifyBaseActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.ImageInfo;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.WishListItem;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The wish list that its opener hands in (arguments: "TAG" list, wish_list the products): each
 * product with "Remove" (request 10, which takes a listed product off) and "Add to cart" (its
 * options in ConfirmDialog, then request 9).
 */
public class WishListFragment extends Fragment {
    /**
     * Set in onAttach; openForResult casts it to ShopifyBaseActivity, so the host must be one.
     */
    Activity activity;
    /**
     * Raw list holding one WishListItem per row, in adapter order; every cast below relies on
     * that.
     */
    List items = new ArrayList();
    /**
     * Shown by addToCart; this class dismisses it only when the load fails.
     */
    ProgressDialog loadingDialog;
    JSONObject configJson;
    private RecyclerView list;
    private TextView emptyView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_list, container, false);
        list = view.findViewById(R.id.wish_list_items);
        emptyView = view.findViewById(R.id.wish_list_empty);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no arguments, or no list under the wish_list key, items stays empty and the empty
        // view shows.
        ArrayList<ProductModel> products = getArguments() == null ? null
                : getArguments().getParcelableArrayList(getString(R.string.wish_list));
        if (products != null) {
            for (ProductModel product : products) {
                WishListItem item = new WishListItem();
                item.setProduct(product);
                items.add(item);
            }
        }
        list.setAdapter(new WishListAdapter());
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Sends a request to the service through the host screen; the reply's message is shown. */
    void openForResult(int code, Bundle bundle) {
        ((ShopifyBaseActivity) activity).sendMessage(code, bundle, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The reply's text is read from the RESPONSE key of its data bundle, on the main
                // looper.
                Toast.makeText(activity, msg.getData().getString("RESPONSE"), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /** Takes the row's product off the list (request 10 "add" of a listed product). */
    void remove(Owner owner) {
        // A click on a row that is already removed or not yet laid out gives NO_POSITION and does
        // nothing.
        int position = owner.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        Bundle bundle = new Bundle();
        // Request code 10 with TAG add and the product is what this screen sends to take a product
        // off.
        bundle.putString("TAG", getString(R.string.add));
        bundle.putParcelable(getString(R.string.wish_list), ((WishListItem) items.get(position)).getProduct());
        openForResult(10, bundle);
        // The row goes at once, not when the reply arrives.
        items.remove(position);
        // Notifying after the list change keeps the adapter's count equal to items.size().
        list.getAdapter().notifyItemRemoved(position);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Loads the row's product in full (GET products/{id}), for its options. */
    void addToCart(Owner owner) {
        if (owner.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        loadingDialog = ProgressDialog.show(activity, null, getString(R.string.please_wait));
        // The id is read on the main thread before the background call, so the lambda works with a
        // fixed value.
        String id = ((WishListItem) items.get(owner.getAdapterPosition())).getProduct().getProduct_id();
        ProductOptionsCallback callback = new ProductOptionsCallback(owner);
        Observable.fromCallable(() -> {
            // Runs on an io thread: GET on the base URL plus products/{id}. The reply's product
            // object is then parsed, and a reply that is not JSON or has no product key throws
            // into the error handler.
            ResponseModel response = ApiClient.getInstance(activity).request(
                    ApiUrlHelper.getInstance(activity).getBaseUrl(activity) + "products/" + id, null, "GET", null, null, null);
            return (Object) new ProductParser(activity).parseProduct(
                    new JSONObject(response.getResponse()).getJSONObject("product"), "", true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> {
                    // On failure the dialog is closed and the error is reported; the user sees no
                    // message.
                    loadingDialog.dismiss();
                    new ErrorReportTask(activity, new Exception(e), AppConfig.appInfo.getApp_id(), "", "WishListFragment").execute();
                });
    }

    /** One row of the list. */
    class Owner extends RecyclerView.ViewHolder {
        final WishListFragment fragment = WishListFragment.this;
        final ImageView image;
        final ProgressBar progress;
        final TextView title;

        Owner(View view) {
            super(view);
            image = view.findViewById(R.id.wish_list_image);
            progress = view.findViewById(R.id.wish_list_progress);
            title = view.findViewById(R.id.wish_list_title);
            // Each listener passes this holder, so the position is read when the button is
            // clicked, not when the row is bound.
            view.findViewById(R.id.wish_list_remove).setOnClickListener(v -> remove(this));
            view.findViewById(R.id.wish_list_add_to_cart).setOnClickListener(v -> addToCart(this));
        }
    }

    private class WishListAdapter extends RecyclerView.Adapter<Owner> {
        @NonNull
        @Override
        public Owner onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Owner(LayoutInflater.from(activity).inflate(R.layout.wish_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Owner holder, int position) {
            ProductModel product = ((WishListItem) items.get(position)).getProduct();
            holder.title.setText(product.getTitle());
            ImageInfo image = product.getImageInfo();
            // An image loads when either source is non-empty, and originalSrc wins when both are
            // set; for example, an empty originalSrc with src set loads src.
            if (image != null && !(android.text.TextUtils.isEmpty(image.getOriginalSrc()) && android.text.TextUtils.isEmpty(image.getSrc()))) {
                Picasso picasso = Picasso.with(activity);
                String url = android.text.TextUtils.isEmpty(image.getOriginalSrc()) ? image.getSrc() : image.getOriginalSrc();
                picasso.load(url).into(holder.image, new ImageLoadListener(WishListFragment.this, holder.progress,
                        picasso, image, 600, 600, holder.image));
            } else {
                // A recycled row that had an image must have its pending load cancelled and its
                // picture cleared, or the previous product's image could still show.
                Picasso.with(activity).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
                holder.progress.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
