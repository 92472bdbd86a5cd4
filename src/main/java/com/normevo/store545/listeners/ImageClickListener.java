/*
 * Opens the explore image list at the tapped position. Images whose view is tagged "failed_image"
 * do nothing. Otherwise MainActivityContainer is started with the images-list container id, the
 * explore feature name and the tapped position.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;

import org.json.JSONObject;

class ImageClickListener implements View.OnClickListener {
    final ImagesGridFragment.ImageAdapter owner;
    final ImagesGridFragment.ImageAdapter.ImageViewHolder holder;
    final int position;

    ImageClickListener(ImagesGridFragment.ImageAdapter owner, ImagesGridFragment.ImageAdapter.ImageViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // The check reads the image view's tag, so that tag is expected to be set when the
            // image is bound; any exception thrown in this block is caught and the click does
            // nothing.
            if (!holder.imageView.getTag().equals("failed_image")) {
                JSONObject jSONObject = new JSONObject();

                jSONObject.put("container_id", "CONTAINER_IMAGES_LIST");
                jSONObject.put("feature_name", owner.fragment.getString(R.string.explore));
                Intent intent = new Intent(owner.fragment.activity, MainActivityContainer.class);
                intent.putExtra("feature_details", jSONObject.toString());
                // The position is the one captured when the row was bound, not read again at click
                // time.
                intent.putExtra("position", position);
                owner.fragment.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
