/*
 * Opens the wish list screen when online: it hides the empty state, shows the list view and opens
 * fragment 10 with a bundle holding the list tag and the fragment's wish list. Offline, it only
 * shows a toast.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class WishListClickListener3 implements View.OnClickListener{
    final ProfileFragment2 fragment;
    WishListClickListener3(ProfileFragment2 fragment) {
         this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.networkHelper.isConnected()) {

            Bundle bundle = new Bundle();
            fragment.emptyStateView.setVisibility(View.GONE);
            fragment.wishListView.setVisibility(View.VISIBLE);
            bundle.putString("TAG", fragment.getString(R.string.list));
            bundle.putParcelableArrayList(fragment.getString(R.string.wish_list), fragment.wishList);
            fragment.openFragment(10, bundle);
        }
        else {
            fragment.showToast(fragment.getString(R.string.internet_unavailble));
        }
    }
}
