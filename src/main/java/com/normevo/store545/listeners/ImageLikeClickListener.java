/*
 * Toggles the like on a customer image. With a connection and a logged-in customer, it reads the
 * like button's tag to pick the action and sends it through updateImageLike. It then updates the
 * model's counts at once and redraws the row and its count text without waiting for the server. If
 * the user is not logged in, it opens LoginActivity for a result. With no connection it only shows
 * a toast.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import plobalapps.android.baselib.model.CustomerImageModel;

class ImageLikeClickListener implements View.OnClickListener {
    final ImagesListFragment.ImageAdapter adapter;
    final ImagesListFragment.ImageAdapter.ImageHolder holder;
    final CustomerImageModel model;
    final int position;

    ImageLikeClickListener(ImagesListFragment.ImageAdapter imageHolder, ImagesListFragment.ImageAdapter.ImageHolder holder1, CustomerImageModel customerImageModel, int position) {
        this.adapter = imageHolder;
        this.holder = holder1;
        this.model = customerImageModel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.outer.networkHelper.isConnected()) {
            if (Utility.getInstance(adapter.outer.context).IsUserLoggedIn() &&
                    SDKUtility.getCustomer() != null) {
                int like_unlike_flag = 0;
                int recentLikedUnlikedCount = 0;
                String action = "";

                // A tag of "unlike" gives the like action, and any other tag gives unlike.
                if (holder.likeButton.getTag().equals("unlike")) {
                    action = "like";
                } else {
                    action = "unlike";
                }

                adapter.outer.updateImageLike(model, action);
                // The tag is not changed in this method, so "like" here matches the unlike action
                // chosen above.
                if (holder.likeButton.getTag().equals("like")) {
                    // The count never goes below zero: 0 stays 0, and 5 becomes 4.
                    if (model.getImage_likes_count() > 0) {
                        recentLikedUnlikedCount = model.getImage_likes_count() - 1;
                    } else {
                        recentLikedUnlikedCount = 0;
                    }
                    like_unlike_flag = 0;
                } else {
                    // Liking adds one, so 4 becomes 5, and sets this user's like flag to 1.
                    recentLikedUnlikedCount = model.getImage_likes_count() + 1;
                    like_unlike_flag = 1;
                }

                model.setImage_likes_count(recentLikedUnlikedCount);
                model.setMy_image_likes_count(like_unlike_flag);
                // The model is passed as the change payload, so only this row is rebound.
                adapter.outer.imageAdapter.notifyItemChanged(position, model);
                String like_text = "";
                // The plural string is used only above 1, so counts 0 and 1 both use the singular
                // string.
                if (recentLikedUnlikedCount > 1) {
                    like_text = recentLikedUnlikedCount + " " + adapter.outer.getString(R.string.msg_items_count_like_normal);
                } else {
                    like_text = recentLikedUnlikedCount + " " + adapter.outer.getString(R.string.msg_item_count_like_normal);
                }
                holder.likeCountText.setText(like_text);
            } else {
                // Either no user is logged in or no customer is loaded. The login screen is told
                // the source is the profile screen, and the result comes back under request code
                // 201.
                Intent intent = new Intent(adapter.outer.context, LoginActivity.class);
                intent.putExtra(adapter.outer.context.getString(R.string.tag_analytics_macro_source_screen), adapter.outer.getString(R.string.tag_source_screen_my_profile));
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login", false);
                adapter.outer.startActivityForResult(intent, 201);
                adapter.outer.getActivity().overridePendingTransition(2130772027, 2130772026);
            }
        } else {
            adapter.outer.showToast(adapter.outer.getString(R.string.internet_unavailble));
        }
    }
}
