/*
 * Dialog button handler for MainMenuTypeThree that dismisses the dialog whichever button was
 * pressed; onClick never reads the stored menu.
 */
package com.normevo.store545;

import android.content.DialogInterface;

 class DialogDismissListenerTypeThree implements DialogInterface.OnClickListener {
        final MainMenuTypeThree menu;
        DialogDismissListenerTypeThree(MainMenuTypeThree menu){
            this.menu=menu;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
