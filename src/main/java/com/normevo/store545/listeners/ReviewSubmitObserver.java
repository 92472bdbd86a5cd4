/*
 * Handles the server's answer to a submitted review for the listener that sent it. Either way the
 * listener's progress bar hides. A response thanks the user through the owner and dismisses the
 * dialog; an error shows the exception's message and enables the submit button again, so the same
 * form can be sent once more.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.integrations.ReviewWriteModel;

/**
 * The answer to a written review: thanks and the form closes, or the reason and the form stays.
 */
class ReviewSubmitObserver implements Observer<JSONObject> {
    final ReviewSubmitClickListener listener;
    final ReviewWriteModel review;

    ReviewSubmitObserver(ReviewSubmitClickListener listener, ReviewWriteModel review) {
        this.listener = listener;
        this.review = review;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject response) {
        listener.progressBar.setVisibility(View.GONE);
        listener.owner.showMessage(listener.owner.getString(R.string.review_thanks));
        listener.dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        listener.progressBar.setVisibility(View.GONE);
        // Enabled again because the form stays open for another attempt.
        listener.submitButton.setEnabled(true);
        listener.owner.showMessage(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
