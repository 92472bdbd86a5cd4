/*
 * Reacts to page changes in the MainMenuTypeThree view pager. On selection it records the position
 * and shows that feature's title. Unless the static cartFeatureId equals the shop-cart config
 * string, it then makes the pager's fragment at that position current, shows it and hides the soft
 * keyboard. Any exception during selection goes to an ErrorReportTask tagged with this class name.
 */
package com.normevo.store545;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

    class MenuPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        final MainMenuTypeThree menu;

         MenuPageChangeListener(MainMenuTypeThree menu){
            this.menu=menu;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            try {
                // The page position is used directly as an index into menu.features, so pages and
                // features must stay in the same order; an index past the end throws and is
                // reported.
                JSONObject jobj = menu.features.getJSONObject(position);
                menu.currentPosition = position;
                String feature_id = jobj.getString("feature_id");
                menu.showFeatureTitle(jobj.getString("feature_name"), feature_id);
                // This test reads the static cartFeatureId, not the selected page, so while it
                // matches, no page change replaces currentFragment.
                if (MainMenuTypeThree.cartFeatureId.equalsIgnoreCase(menu.getApplicationContext().getResources().getString(R.string.config_shop_cart))) {


                } else {
                    if (menu.pagerAdapter != null) {
                        menu.currentFragment = menu.pagerAdapter.getItem(position);
                        menu.showCurrentFragment();

                        // To hide keyboard when the page changes
                        InputMethodManager inputMethodManager = (InputMethodManager) menu.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Only a focused view has a window token to hide the keyboard from.
                        if (menu.getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(menu.getWindow().getCurrentFocus().getWindowToken(), 0);
                        }
                    }

                }
            } catch (Exception e) {
                new ErrorReportTask(menu, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", MenuPageChangeListener.class.getSimpleName()).execute();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
