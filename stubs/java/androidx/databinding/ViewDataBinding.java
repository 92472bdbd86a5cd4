// Stand-in for androidx data binding (databinding-runtime), which no registry here serves: only
// the members this app calls.
package androidx.databinding;

import android.view.View;

/** Base of the layouts' binding classes: holds the layout's root view. */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
