package com.normevo.store545.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The product page's image position ("2 / 3"), drawn in the page indicator's colour.
 */
public class PageIndicator extends AppCompatTextView {
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        setTextColor(color);
    }
}
