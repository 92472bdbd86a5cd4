/*
 * A clickable span that switches a cart text between expanded and collapsed by asking the adapter
 * to rebuild the text with the opposite line limit and label.
 */
package com.normevo.store545.listeners;

import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mikelau.croperino.R;

class ToggleTextSpan extends ClickableSpan {

    final TextView textView;
    final CartAdapter owner;
    final int lines;
    final String suffix;
    final int maxLines;

    ToggleTextSpan(CartAdapter CartFragment, TextView TextView, int maxLines, String suffix, int lines) {
        owner = CartFragment;
        textView = TextView;
        // The parameters are stored crosswise: lines takes the third argument and maxLines the
        // fifth.
        this.lines = maxLines;
        this.suffix = suffix;
        this.maxLines = lines;
    }

    @Override
    public void onClick(View view) {
        LayoutParams layoutparams = textView.getLayoutParams();
        this.textView.setLayoutParams(layoutparams);
        this.textView.invalidate();
        // A lines value other than -1 means the text is collapsed, so the click expands it with -1
        // and the view-less label. A value of -1 collapses it back to maxLines with the view-more
        // label.
        if (lines != -1) {
            owner.setExpandableText(this.textView, -1, owner.getString(R.string.view_less), this.suffix, this.maxLines);
        } else {
            owner.setExpandableText(this.textView, this.maxLines, owner.getString(R.string.view_more), this.suffix, this.maxLines);
        }

    }
}
