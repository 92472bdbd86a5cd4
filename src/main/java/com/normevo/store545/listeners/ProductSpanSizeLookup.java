package com.normevo.store545.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ImagesGridFragment page;

    ProductSpanSizeLookup(ImagesGridFragment imagesGridFragment) {
        this.page = imagesGridFragment;
    }

    @Override
    public int getSpanSize(int i) {
        // Header positions take layoutConfig.getSpanCount() spans, and every other item takes one.
        return page.headerChecker.isHeader(i) ? page.layoutConfig.getSpanCount() : 1;
    }
}
