/*
 * Confirms the side-menu dialog: shows the menu's progress dialog with the "please wait" text,
 * requests action 23 with the side panel as source screen, then dismisses the dialog.
 */
package com.normevo.store545;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

class WaitDialogClickListener implements DialogInterface.OnClickListener {
    final MainMenuTypeThree mainMenu;

    WaitDialogClickListener(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.mainMenu.progressDialog.setMessage(this.mainMenu.getResources().getString(R.string.please_wait));
        this.mainMenu.progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString(this.mainMenu.getString(R.string.tag_analytics_macro_source_screen), this.mainMenu.getString(R.string.tag_analytics_value_side_panel));
        // The progress dialog is already showing when the request starts; it stays open after this
        // dialog is dismissed.
        this.mainMenu.requestAction(23, bundle);
        dialogInterface.dismiss();
    }
}
