/*
 * Shows a bottom sheet whose content depends on the "type" argument. For "reviews" it shows a
 * review form whose submit button is handled by ReviewSubmitClickListener; for any other type it
 * shows a pin code delivery check. For the delivery check, onCreateView puts the product id into
 * request and gives this fragment to the check and retry listeners. fetchDelivery runs a GET on an
 * io thread, then on the main thread shows the reply's message or reveals the retry view. onAttach
 * must run first, because context, utility and internetChecker are set there.
 */
package com.normevo.store545.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikelau.croperino.R;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.network.NetworkHelper;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * A product page integration in a bottom sheet ("Product_id", "type" the integration's id,
 * "product"): for "reviews", the form to write a review; otherwise the delivery check of the
 * product to a pin code.
 */
public class DeliveryFragment extends BottomSheetDialogFragment {
    Context context;
    ProductModel product;
    Utility utility;
    NetworkHelper internetChecker;
    /**
     * Gets product_id in onCreateView. fetchDelivery reads only that key from the object it is
     * passed.
     */
    JSONObject request = new JSONObject();
    View retryView;
    Animation retryAnimation;
    /**
     * These three views are bound only by the delivery layout and stay null for the review form,
     * so fetchDelivery must not run in that case.
     */
    private EditText pinCodeField;
    private TextView resultText;
    private View progress;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        utility = Utility.getInstance(context);
        internetChecker = NetworkHelper.getInstance(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener4(this));
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null, so the fragment has to be created with its arguments
        // bundle.
        product = getArguments().getParcelable("product");
        retryAnimation = AnimationUtils.loadAnimation(context, R.anim.hold);
        // Calling equals on the literal means a missing type causes no error. Any type other than
        // "reviews" gets the delivery layout.
        if ("reviews".equals(getArguments().getString("type"))) {
            View view = inflater.inflate(R.layout.fragment_write_review, container, false);
            TextView submit = view.findViewById(R.id.review_submit);
            // The listener names its two text fields the other way round: email first.
            submit.setOnClickListener(new ReviewSubmitClickListener(this, utility,
                    view.findViewById(R.id.review_email), view.findViewById(R.id.review_display_name),
                    (RatingBar) view.findViewById(R.id.review_rating), view.findViewById(R.id.review_title_input),
                    view.findViewById(R.id.review_comment), submit, (ProgressBar) view.findViewById(R.id.review_submit_progress),
                    getArguments().getString("type"), getDialog()));
            // The review branch returns early, so the pin code views and request are never set up
            // for it.
            return view;
        }
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);
        pinCodeField = view.findViewById(R.id.et_pin_code);
        resultText = view.findViewById(R.id.delivery_result);
        progress = view.findViewById(R.id.delivery_progress);
        retryView = view.findViewById(R.id.delivery_retry);
        view.findViewById(R.id.delivery_check).setOnClickListener(new CheckInternetClickListener(this));
        retryView.setOnClickListener(new ReloadClickListener(this));
        // put declares a checked JSONException. If it fails, product_id is missing and optString
        // later sends an empty product id.
        try {
            request.put("product_id", getArguments().getString("Product_id"));
        } catch (Exception ignored) {
        }
        return view;
    }

    /** Asks the store whether the product is delivered to the pin code typed: GET delivery. */
    void fetchDelivery(JSONObject request) {
        // Example: product 42 and a typed " 560001 " give "product_id=42&pin_code=560001", because
        // the pin code is trimmed.
        String query = "product_id=" + request.optString("product_id") + "&pin_code=" + pinCodeField.getText().toString().trim();
        progress.setVisibility(View.VISIBLE);
        // The previous answer is cleared so an old result never shows next to the new spinner.
        resultText.setText("");
        Observable.fromCallable(() -> {
            ResponseModel response = ApiClient.getInstance(context).request(
                    ApiUrlHelper.getInstance(context).getBaseUrl(context) + "delivery", null, "GET", query, null, null);
            // A null reply is turned into an error so that it takes the same failure path as a
            // network or parse error.
            if (response == null) {
                throw new Exception("delivery not checked");
            }
            // A reply body that is not JSON throws and goes to the failure path. A reply without
            // "message" gives an empty string, shown as a blank result.
            return new JSONObject(response.getResponse()).optString("message");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(message -> {
            progress.setVisibility(View.GONE);
            resultText.setText(message);
        }, e -> {
            // Any failure hides the spinner and shows the retry view, leaving the result text
            // empty.
            progress.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        });
    }

    void retryFetch(JSONObject request) {
        // Runs the same check again, reading the pin code field as it is now.
        fetchDelivery(request);
    }

    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    void showMessage(String message) {
        showToast(message);
    }
}
