package com.normevo.store545.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet that adds or edits an address (arguments: source_screen, TAG add|edit, guest_email,
 * address_model). Only what the address list's callers use is here: they make it, hand it its
 * arguments and show it.
 */
public class AddAddressDialog extends BottomSheetDialogFragment {
}
