/*
 * Picasso load callback with empty success and error handlers, so a finished or failed load has no
 * effect here.
 */
package com.normevo.store545;

class LoadCallbackListenerC implements com.squareup.picasso.Callback {
        final MainMenuTypeThree menu;

         LoadCallbackListenerC(MainMenuTypeThree menu){
            this.menu=menu;
        }
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }
