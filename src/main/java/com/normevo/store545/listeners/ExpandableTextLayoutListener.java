/*
 * Shortens a TextView to a line limit and appends a clickable suffix once the view has been laid
 * out, because line counts and line ends exist only after layout. It runs once, picks one of four
 * cases from lineLimit and the measured line count, and except when the text already fits, passes
 * the result to CartAdapter.createExpandableText to build the spannable text.
 */
package com.normevo.store545.listeners;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ExpandableTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final int lineLimit;
    final TextView textView;
    final String suffixText;
    final String fullText;
    final int charLimit;
    final CartAdapter outer;

    ExpandableTextLayoutListener(final CartAdapter outer, int lineLimit, TextView textView, String suffixText, String fullText, int charLimit) {
        this.outer = outer;
        this.lineLimit = lineLimit;
        this.textView = textView;
        this.suffixText = suffixText;
        this.fullText = fullText;
        this.charLimit = charLimit;
    }

    @Override
    public void onGlobalLayout() {

        int limit = lineLimit;
        // Removed first because setting new text below causes another layout pass, which would
        // otherwise run this method again.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A limit of 0 keeps only the first line.
        if (lineLimit == 0) {
            int lineEndIndex = textView.getLayout().getLineEnd(0);
            // Cuts enough characters to fit the suffix. Example: line end 40 and suffix length 9
            // keep characters 0 to 31, then add a space and the suffix. A line shorter than the
            // suffix keeps no characters of the line.
            String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex - suffixText.length() + 1)) + " " + suffixText;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(
                    outer.createExpandableText(Html.fromHtml(textView.getText().toString()), textView, lineLimit, suffixText, fullText, charLimit), TextView.BufferType.SPANNABLE);
        } else if (lineLimit > 0 && textView.getLineCount() > lineLimit) {
            int lineEndIndex = textView.getLayout().getLineEnd(lineLimit - 1);
            String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex - suffixText.length() + 1)) + " " + suffixText;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(
                    outer.createExpandableText(Html.fromHtml(textView.getText().toString()), textView, lineLimit, suffixText, fullText, charLimit), TextView.BufferType.SPANNABLE);
        } else if (lineLimit > 0 && textView.getLineCount() <= lineLimit) {
            textView.setText(fullText);
        } else {
            String text = fullText + " " + suffixText;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(
                    outer.createExpandableText(Html.fromHtml(textView.getText().toString()), textView, lineLimit, suffixText, fullText, charLimit), TextView.BufferType.SPANNABLE);
        }
    }
}
