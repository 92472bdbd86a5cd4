/*
 * Lets a cart EditText with focus keep its touches: the parent is told not to intercept them, so
 * the field handles them instead of the list. A scroll action gives interception back to the
 * parent and is consumed. Every other touch returns false so the field still handles it.
 */
package com.normevo.store545.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener2 implements View.OnTouchListener {
    final CartAdapter owner;
    final EditText editText;

    EditTextTouchListener2(CartAdapter cartAdapter, EditText editText) {
        this.owner = cartAdapter;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (editText.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }
}
