package plobalapps.android.baselib.listeners;

import android.view.View;

/**
 * Tap on the item at a position of a list.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
