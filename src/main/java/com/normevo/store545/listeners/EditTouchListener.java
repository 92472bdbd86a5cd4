/*
 * Lets a focused cart text field keep touch events from its scrolling parent. While the field has
 * focus, the parent is told not to intercept; a scroll action releases the parent and consumes the
 * event. Any other case returns false, so normal handling continues.
 */
package com.normevo.store545.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTouchListener implements View.OnTouchListener {
    final CartAdapter owner;
    final EditText editText;

    EditTouchListener(CartAdapter owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.editText.hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // a scroll action hands the touch back to the parent
            if ((motionEvent.getAction() & 255) == 8) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        return false;
    }
}
