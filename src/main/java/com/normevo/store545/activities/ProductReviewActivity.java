/*
 * Lists a product's reviews from a reviews integration, loading them page by page through
 * ReviewsRequest on an IO thread and delivering each page to ReviewObserver on the main thread.
 * onCreate reads the product id and integration type from the intent. It hands this activity to
 * the scroll listener, the retry listener and the observer. Only when a connection is present does
 * it start with page 1; otherwise it swaps the loading view for the no-internet layout. The fields
 * nextPage, isLoading and isEnd carry the paging state between these pieces.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.adapters.ReviewAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.NetworkHelper;

/**
 * All reviews of a product ("Product_id") from a reviews integration ("type"), a page at a time
 * as the list is scrolled; offline, a retry.
 */
public class ProductReviewActivity extends BaseServiceActivity {
    Context context;
    String productId;
    String type;
    /**
     * Starts at 1, then becomes the server's page number plus one after each response; a reply for
     * page 3 sets it to 4.
     */
    int nextPage = 1;
    int pageNumber;
    boolean isLoading;
    boolean isEnd;
    List reviewList = new ArrayList();
    ReviewAdapter reviewAdapter;
    RecyclerView reviewRecycler;
    LinearLayoutManager layoutManager;
    View footerProgress;
    View loadingView;
    View errorView;
    View noInternetLayout;
    TextView noMoreView;
    TextView errorText;
    Animation clickAnimation;
    NetworkHelper connectionDetector;
    NetworkHelper networkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            context = this;
            // Both helper fields name the same NetworkHelper inherited from the base activity.
            connectionDetector = networkHelper;
            networkUtil = networkHelper;
            setContentView(R.layout.activity_product_review);
            productId = getIntent().getStringExtra("Product_id");
            type = getIntent().getStringExtra("type");
            reviewRecycler = findViewById(R.id.review_list);
            footerProgress = findViewById(R.id.review_footer_progress);
            loadingView = findViewById(R.id.review_loading);
            errorView = findViewById(R.id.review_error);
            errorText = findViewById(R.id.review_error);
            noInternetLayout = findViewById(R.id.review_no_internet);
            noMoreView = findViewById(R.id.review_no_more);
            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.hold);
            layoutManager = new LinearLayoutManager(this);
            reviewRecycler.setLayoutManager(layoutManager);
            reviewRecycler.addOnScrollListener(new ReviewScrollListener(this));
            findViewById(R.id.review_retry).setOnClickListener(new ProductReviewSubmitClickListener(this));
            // Connectivity is checked once, at creation.
            if (networkUtil.isConnected()) {
                loadReviews(productId);
            } else {
                loadingView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /** The first page. */
    void loadReviews(String productId) {
        // Only the first page uses the full loading view; later pages show the footer spinner
        // instead.
        loadingView.setVisibility(View.VISIBLE);
        loadReviews(1);
    }

    /** This page; the next one follows it once it has come. */
    void loadReviews(int page) {
        // Set before the request starts, so a scroll during the fetch can see a load is already
        // running.
        isLoading = true;
        if (page > 1) {
            footerProgress.setVisibility(View.VISIBLE);
        }
        // Because doOnNext sits above subscribeOn, nextPage is written on the IO thread before the
        // observer sees the page.
        ReviewsRequest.page(this, productId, type, page)
                .doOnNext(model -> nextPage = model.getPagebumber() + 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReviewObserver(this));
    }
}
