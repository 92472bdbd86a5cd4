/*
 * Shows the selected ViewPager page as one-based text such as "2 / 3" and updates it as pages are
 * selected.
 */
package com.normevo.store545.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

/**
 * The product page's image position ("2 / 3"), drawn in the page indicator's colour.
 */
public class PageIndicator extends AppCompatTextView {
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the pager's page ("1 / 3") and follows it. */
    public void setViewPager(final ViewPager pager) {
        // The total is read once, here, so the listener below keeps this count even if the
        // adapter's size changes later.
        final int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // With no adapter or zero items the text is blank. For example, current item 1 of 3 shows
        // "2 / 3".
        setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + " / " + count);
        // Each call adds one more listener, and earlier ones stay attached to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setText((position + 1) + " / " + count);
            }
        });
    }

    public void setSelectedColor(int color) {
        setTextColor(color);
    }
}
