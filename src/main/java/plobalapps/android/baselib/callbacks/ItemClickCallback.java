package plobalapps.android.baselib.callbacks;

import android.view.View;

/**
 * Tap on the row at a position of a list.
 */
public interface ItemClickCallback {

    void onItemClick(View view, int position);
}
