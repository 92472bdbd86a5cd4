package plobalapps.android.baselib.listeners;

import plobalapps.android.baselib.callbacks.ItemClickCallback;

/**
 * Tap on the row at a position of a list: onItemClick(View, int), usable wherever an
 * ItemClickCallback is expected.
 */
public interface ItemClickListener extends ItemClickCallback {
}
