// Stand-in for TouchGallery's progress callback, which no registry here serves: only the members
// this app calls.
package ru.truba.touchgallery;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Picasso callback that holds the progress bar of one image and hides it when the load ends,
 * whether it succeeded or failed. Subclasses override either outcome.
 */
public abstract class ProgressCallback implements Callback {

    protected final ProgressBar progressBar;

    public ProgressCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
