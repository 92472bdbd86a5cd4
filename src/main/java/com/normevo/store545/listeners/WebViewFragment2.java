package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * The web checkout sheet: a bottom sheet (80% of the screen) that shows the checkout page of
 * arguments "url" for the cart of "token". When the page goes to its last view (the thank-you
 * page) the sheet shows its completion view, reads the order's result for that token, reports it to
 * the hosting activity (RESULT_OK with "orderId", or with tag_checkout_failure) and shows the
 * products that the "web_checkout" configuration recommends. Back on the page is swallowed; the
 * close button, the completion's OK and back dismiss the sheet, and its screen closes with it.
 */
public class WebViewFragment2 extends BottomSheetDialogFragment {
    private static final String TAG = "WebViewFragment2";

    FragmentActivity activity;
    Context context;
    View bottomSheet, webContainer, loadingView, completionView;
    ProgressBar progressBar;
    WebView webView;
    boolean paymentSuccess, settingEnabled, lastViewReached;
    String orderId = "", token, orderNumber = "";
    JSONObject request = new JSONObject();
    ArrayList settingItems;
    final PaymentHelper paymentHelper = new PaymentHelper();
    private CheckoutPresenter presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        bottomSheet = inflater.inflate(R.layout.sheet_web_checkout, container, false);
        try {
            getDialog().setOnShowListener(new BottomSheetShowListener(this));
            webContainer = bottomSheet.findViewById(R.id.web_checkout_container);
            webView = bottomSheet.findViewById(R.id.web_view);
            progressBar = bottomSheet.findViewById(R.id.progress_bar);
            completionView = bottomSheet.findViewById(R.id.web_checkout_completion);
            loadingView = bottomSheet.findViewById(R.id.web_checkout_loading);
            presenter = new CheckoutPresenter(this);
            bottomSheet.findViewById(R.id.web_checkout_close).setOnClickListener(new DialogDismissClickListener(presenter));
            completionView.findViewById(R.id.web_checkout_ok).setOnClickListener(new AnalyticsDismissClickListener(presenter));
            token = getArguments().getString("token");
            request.put("token", token);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClientImpl(this));
            webView.setOnKeyListener(new BackKeyListener(this));
            webView.loadUrl(getArguments().getString("url"));
            disposables.add(new GetConfigHandler(context, "web_checkout", new JSONObject()).sendRequest()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SettingsSubscriber(this)));
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
        return bottomSheet;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** The sheet gone (its OK, close or back), the screen that holds it goes too, with the result the sheet set. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity != null) {
            activity.finish();
        }
    }

    /** This checkout's links need no other address: no rewrite (""). */
    String rewriteUrl(String url) {
        return "";
    }

    /** The checkout's last view is its thank-you page. */
    boolean isLastViewUrl(String url) {
        return url != null && url.contains("/thank_you");
    }

    /**
     * The completion view: the recommended products (when the configuration enables them) and,
     * in the background, the order's result for this checkout, handed to PaymentResponseHandler.
     */
    void showCompletion() {
        try {
            loadingView.setVisibility(View.VISIBLE);
            if (settingEnabled && settingItems != null) {
                presenter.showItems(completionView.findViewById(R.id.web_checkout_items));
            }
            PaymentResponseHandler handler = new PaymentResponseHandler(this);
            Handler main = new Handler(Looper.getMainLooper());
            Context app = activity.getApplicationContext();
            new Thread(() -> {
                ResponseModel response = ApiClient.getInstance(app).request(ApiUrlHelper.getInstance(app).getBaseUrl(app)
                        + "cart/" + token + "/thank_you", null, "GET", "format=json", null, null);
                main.post(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        handler.onSuccess(new JSONObject(response.getResponse()));
                    } catch (Exception e) {
                        handler.onFailure(new JSONObject());
                        finishPayment();
                    }
                });
            }).start();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute();
        }
    }

    /** Reports the order's result to the hosting activity and shows it in the completion view. */
    void finishPayment() {
        loadingView.setVisibility(View.GONE);
        Intent data = new Intent();
        TextView title = completionView.findViewById(R.id.web_checkout_title);
        if (paymentSuccess) {
            data.putExtra("orderId", orderId);
            title.setText(getString(R.string.web_checkout_thank_you, orderId));
        } else {
            data.putExtra(getString(R.string.tag_checkout_failure), true);
            title.setText(R.string.web_checkout_failed);
        }
        activity.setResult(Activity.RESULT_OK, data);
    }

    /** The purchase event's properties. */
    LinkedHashMap<String, Object> getPaymentParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("order_id", orderId);
        params.put("token", token);
        return params;
    }

    /** Purchase analytics of the web checkout. */
    static class PaymentHelper {
        /** A paid order, tracked with its source (and the extra properties, when given). */
        void process(Context context, JSONObject result, String token, String source, LinkedHashMap<String, Object> params) {
            LinkedHashMap<String, Object> properties = params == null ? new LinkedHashMap<>() : new LinkedHashMap<>(params);
            properties.put("order_id", result.optString("order_id"));
            properties.put("token", token);
            properties.put("source", source);
            AnalyticsManager.getInstance(context).trackEvent("Purchase", properties);
        }

        /** A checkout that ended without a paid order. */
        void process(Context context, String orderNumber, String token) {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
            properties.put("order_number", orderNumber);
            properties.put("token", token);
            AnalyticsManager.getInstance(context).trackEvent("Payment Failure", properties);
        }
    }

    /** The completion view's buttons and its strips of recommended products. */
    class CheckoutPresenter {
        final WebViewFragment2 owner;

        CheckoutPresenter(WebViewFragment2 owner) {
            this.owner = owner;
        }

        /** One strip per configured integration (a LimeSpot box), filled by CheckoutItemsObserver. */
        void showItems(ViewGroup container) {
            CheckoutViewHolder holder = new CheckoutViewHolder(container);
            Context app = owner.context.getApplicationContext();
            for (Object item : owner.settingItems) {
                IntegrationsModel model = (IntegrationsModel) item;
                View view = LayoutInflater.from(owner.context).inflate(R.layout.item_checkout_products, container, false);
                ((TextView) view.findViewById(R.id.web_checkout_items_title)).setText(model.getLabel());
                model.setDetailsObject(view);
                container.addView(view);
                Observable.fromCallable(() -> {
                    JSONObject json = ApiClient.getInstance(app).postJson(app, "limespot", new JSONObject().put("id", model.getId()));
                    if (json.optInt("error", 0) != 0) {
                        throw new Exception(json.optString("message"));
                    }
                    ArrayList<ProductModel> products = new ArrayList<>();
                    JSONArray list = json.getJSONArray("products");
                    for (int i = 0; i < list.length(); i++) {
                        products.add(new ProductParser(app).parseProduct(list.getJSONObject(i), "", false));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(owner.getString(R.string.list), products);
                    return bundle;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CheckoutItemsObserver(this, model, holder));
            }
            AnalyticsTracker.log("LSCHK-showItems-" + owner.settingItems.size());
        }

        class CheckoutViewHolder {
            final ViewGroup container;

            CheckoutViewHolder(ViewGroup container) {
                this.container = container;
            }
        }
    }
}
