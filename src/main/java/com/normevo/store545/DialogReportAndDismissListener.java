/*
 * Dialog button handler that dismisses the dialog and then starts an AppRequestTask with the
 * menu's application context and fixed id and token strings.
 */
package com.normevo.store545;

import android.content.DialogInterface;

import plobalapps.android.baselib.common.AppRequestTask;

  class DialogReportAndDismissListener implements DialogInterface.OnClickListener {
        final MainMenuTypeSeven menu;

      DialogReportAndDismissListener(MainMenuTypeSeven menu){
            this.menu=menu;
        }

        /**
         * The button index is ignored, so every button does the same.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            new AppRequestTask(menu.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_TOKEN").execute();
        }
    }
