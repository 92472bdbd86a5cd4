/*
 * Trims a cart text view to a line limit after layout, appends a toggle label and hands the result
 * to the adapter to build expandable text. A maxLines of 0 keeps one line. A positive limit
 * truncates only when the text runs over it. A negative limit shows the full text followed by the
 * label.
 */
package com.normevo.store545.listeners;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TruncatedTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final int maxLines;
    final String text;
    final TextView textView;
    final int color;
    final String label;
    final CartAdapter owner;

    TruncatedTextLayoutListener(CartAdapter CartFragment, int i, TextView TextView, String s, String s1, int j) {
        owner = CartFragment;
        maxLines = i;
        textView = TextView;
        label = s;
        text = s1;
        color = j;

    }

    @Override
    public void onGlobalLayout() {
        // Removed first, since the setText calls below cause another layout pass that would
        // otherwise run this listener again.
        this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (maxLines == 0) {
            int lineEnd = this.textView.getLayout().getLineEnd(0);
            // Example: line end 40 and a 9-character label keep the first 32 characters, then a
            // space and the label. Math.max stops a label longer than the line from giving a
            // negative end.
            String string = this.textView.getText().subSequence(0, Math.max(0, lineEnd - this.label.length() + 1)) + " " + this.label;
            this.textView.setText(string);
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildExpandableText(Html.fromHtml(this.textView.getText().toString()), textView, maxLines, label, text, color), TextView.BufferType.SPANNABLE);
        } else if (maxLines > 0 && this.textView.getLineCount() > maxLines) {
            // getLineEnd takes a zero-based index, so maxLines - 1 is the last line allowed.
            int lineEnd = this.textView.getLayout().getLineEnd(maxLines - 1);
            String string = this.textView.getText().subSequence(0, Math.max(0, lineEnd - this.label.length() + 1)) + " " + this.label;
            this.textView.setText(string);
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildExpandableText(Html.fromHtml(this.textView.getText().toString()), textView, maxLines, this.label, this.text, this.color), TextView.BufferType.SPANNABLE);
        } else if (maxLines > 0 && this.textView.getLineCount() <= maxLines) {
            // The text already fits, so it is shown as is, without a label or span.
            this.textView.setText(text);
        } else {
            // Reached only for a negative maxLines; the full text is kept and the label is
            // appended.
            String string = text + " " + label;
            this.textView.setText(string);
            this.textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(owner.buildExpandableText(Html.fromHtml(this.textView.getText().toString()), textView, maxLines, label, text, color), TextView.BufferType.SPANNABLE);
        }
    }
}
