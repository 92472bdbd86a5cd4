// Stand-in for androidx data binding (databinding-runtime), which no registry here serves: only
// the members this app calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Builds the binding of a layout from its inflated root view; null for layouts it doesn't know. */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id of a root view's tag, 0 for tags it doesn't know. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding id, null for ids it doesn't know. */
    public abstract String convertBrIdToString(int localId);

    /** Mappers of the libraries this one builds on, asked when this one knows a layout not. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
