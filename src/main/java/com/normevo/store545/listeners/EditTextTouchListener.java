/*
 * Touch handler for a focused cart text field that stops the parent from intercepting touches, so
 * the field can scroll its own text.
 */
package com.normevo.store545.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener implements View.OnTouchListener {
    final CartAdapter owner;
    final EditText input;

    EditTextTouchListener(CartAdapter lh, EditText value) {
        owner = lh;
        input = value;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Check if edittext is in focus and consume touch event for scroll.
        if (input.hasFocus()) {
            // While the field has focus the parent must not take the gesture, or drags would
            // scroll the enclosing view instead of the field.
            view.getParent().requestDisallowInterceptTouchEvent(true);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    // A scroll action hands interception back to the parent and is consumed. Every
                    // other action returns false, so the field still handles it.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }
}
