/*
 * Validates and submits a product review from a dialog. For a logged-in user with a customer
 * record, the email and display name come from that customer; otherwise they come from two text
 * inputs. A rating above zero, a title and a body are then required in that order, and the first
 * failure is shown as a message. A valid review disables the submit button, shows the progress
 * bar, fills the model from the owner's product and sends the request.
 */
package com.normevo.store545.listeners;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.reviews.ReviewWriteRequest;
import ecommerce.plobalapps.shopify.common.Utility;

import plobalapps.android.baselib.model.integrations.ReviewWriteModel;

class ReviewSubmitClickListener implements View.OnClickListener {
    final DeliveryFragment owner;
    final Utility utility;
    final EditText emailInput;
    final EditText nameInput;
    final RatingBar ratingBar;
    final EditText titleInput;
    final EditText reviewInput;
    final TextView submitButton;
    final ProgressBar progressBar;
    final String token;
    final Dialog dialog;

    ReviewSubmitClickListener(
            DeliveryFragment ge,
            Utility utility,
            EditText text_input_name,
            EditText text_input_email,
            RatingBar ratingBar,
            EditText text_input_title,
            EditText text_input_comment,
            TextView submitReviewTextView,
            ProgressBar progressBar,
            String pay_load_Token,
            Dialog reviewDialog) {
        owner = ge;
        this.utility = utility;
        // emailInput receives the text_input_name view and nameInput receives the text_input_email
        // view, and the guest branch below reads them in that arrangement.
        emailInput = text_input_name;
        nameInput = text_input_email;
        this.ratingBar = ratingBar;
        titleInput = text_input_title;
        reviewInput = text_input_comment;
        submitButton = submitReviewTextView;
        this.progressBar = progressBar;
        token = pay_load_Token;
        dialog = reviewDialog;
    }

    @Override
    public void onClick(View view) {
        String errorMessage = "";
        ReviewWriteModel reviewWriteModel = new ReviewWriteModel();
        boolean isValid = true;
        if (utility.IsUserLoggedIn() && ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer() != null) {
            reviewWriteModel.setEmail(ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer().email);
            reviewWriteModel.setDisplay_name(ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer().firstName
                    + " " + ecommerce.plobalapps.shopify.common.SDKUtility.getCustomer().lastName);
        } else {

            // In the guest branch, name is read from emailInput and emailAddress from nameInput.
            String name = emailInput.getText().toString();
            String emailAddress = nameInput.getText().toString();
            // An empty emailAddress fails with the display-name prompt. Otherwise
            // owner.utility.isValidEmail checks name, and a failed check gives the invalid-email
            // message.
            if (!TextUtils.isEmpty(emailAddress)) {
                if (TextUtils.isEmpty(emailAddress) || owner.utility.isValidEmail(name)) {
                } else {
                    errorMessage = owner.getString(R.string.invalid_email);
                    isValid = false;
                }
            } else {
                errorMessage = owner.getString(R.string.enter_displayname);
                isValid = false;
            }
            // The email and display name are written to the model even when validation failed; the
            // model is only sent if every check passes.
            reviewWriteModel.setEmail(emailInput.getText().toString());
            reviewWriteModel.setDisplay_name(nameInput.getText().toString());
        }
        // The rating and text checks run only when the identity step passed, so only the first
        // error is reported.
        if (isValid) {
            // Progress 0, for example an untouched bar, counts as unrated and fails before the
            // title is checked.
            if (ratingBar.getProgress() > 0) {
                if (TextUtils.isEmpty(titleInput.getText().toString())) {
                    errorMessage = owner.getString(R.string.enter_title);
                    isValid = false;
                } else if (TextUtils.isEmpty(reviewInput.getText().toString())) {
                    errorMessage = owner.getString(R.string.enter_review);
                    isValid = false;
                }
            } else {
                errorMessage = owner.getString(R.string.rate_product);
                isValid = false;
            }

        }
        if (isValid) {
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            reviewWriteModel.setAppkey("");
            reviewWriteModel.setDomain("");
            reviewWriteModel.setSku(owner.product.getProduct_id());
            reviewWriteModel.setProduct_title(owner.product.getTitle());
            reviewWriteModel.setProduct_description(owner.product.getDescription());
            reviewWriteModel.setProduct_url(owner.product.getProductURL());
            // The image URL is set only when the product has at least one image, using the
            // original source of the first one.
            if (owner.product.getImageInfoList() != null && owner.product.getImageInfoList().size() > 0)
                reviewWriteModel.setProduct_image_url(owner.product.getImageInfoList().get(0).getOriginalSrc());
            reviewWriteModel.setReview_content(reviewInput.getText().toString());
            reviewWriteModel.setReview_title(titleInput.getText().toString());
            reviewWriteModel.setReview_score(ratingBar.getProgress());
            ReviewWriteRequest reviewWrite = new ReviewWriteRequest(reviewWriteModel, owner.context, token);
            // The request runs on a new thread and its result is observed on the main thread, so
            // ReviewSubmitObserver can update views.
            reviewWrite.toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(
                    new ReviewSubmitObserver(this, reviewWriteModel));

        } else {
            // Invalid input leaves the submit button enabled and the progress bar unchanged.
            owner.showMessage(errorMessage);
        }

    }


}
