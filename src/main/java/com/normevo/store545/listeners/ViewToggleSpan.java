/*
 * Clickable suffix that flips an expandable text. When built for a limited view, it asks
 * CartAdapter.toggleText for the full text with a view-less label; otherwise it asks for the
 * limited text with a view-more label.
 */
package com.normevo.store545.listeners;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

class ViewToggleSpan extends ClickableSpan {
    final int expanded;
    final TextView textView;
    final String text;
    final int limit;
    final CartAdapter outer;

    ViewToggleSpan(final CartAdapter outer, TextView textView, int expanded, String text, int limit) {
        this.outer = outer;
        this.textView = textView;
        this.expanded = expanded;
        this.text = text;
        this.limit = limit;
    }


    @Override
    public void onClick(View widget) {
        // Re-applying the same layout params requests a fresh layout pass before the text changes.
        textView.setLayoutParams(textView.getLayoutParams());
        textView.invalidate();
        if (expanded != -1) {
            outer.toggleText(textView, -1, outer.getString(R.string.view_less), text, limit);
        } else {
            outer.toggleText(textView, limit, outer.getString(R.string.view_more), text, limit);
        }
    }
}
