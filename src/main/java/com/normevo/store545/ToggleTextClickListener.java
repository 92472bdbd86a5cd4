package com.normevo.store545;

import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.CartAdapter;

 class ToggleTextClickListener implements View.OnClickListener {
        final MainMenuTypeThree menu;
        final TextView tvStatus;
        final CartAdapter cartAdapter;

         ToggleTextClickListener(MainMenuTypeThree menu, TextView view, CartAdapter adapter){
            this.menu=menu;
            tvStatus=view;
            cartAdapter=adapter;
        }

        @Override
        public void onClick(View v) {
            try {
                // The label itself holds the edit state: text equal to R.string.edit means
                // not editing. Any other text, including "done", switches edit mode off and
                // restores that label.
                if (tvStatus.getText().toString().equals(menu.getString(R.string.edit))) {
                    this.cartAdapter.setEditMode(true);
                    tvStatus.setText(menu.getString(R.string.done));
                } else {
                    this.cartAdapter.setEditMode(false);
                    tvStatus.setText(menu.getString(R.string.edit));
                }
            } catch (Exception e) {

            }
        }
    }
