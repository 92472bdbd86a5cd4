// Stand-in for androidx data binding (databinding-runtime), which no registry here serves: only
// the members this app calls.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates a data-binding layout and builds its binding. The data-binding compiler, which would
 * generate the glue to the app's mapper, does not run here: the mapper is the app's class
 * ActivityLayoutBinderMapper in the app's package, looked up by name, followed by the mappers it
 * depends on.
 */
public class DataBindingUtil {

    private static final String APP_MAPPER = "ActivityLayoutBinderMapper";

    private static DataBinderMapper appMapper;

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            // inflate returned the parent; the new layout is its last child.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(inflater.getContext(), view, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        List<DataBinderMapper> pending = new ArrayList<>();
        pending.add(appMapper(context));
        List<Class<?>> seen = new ArrayList<>();
        while (!pending.isEmpty()) {
            DataBinderMapper mapper = pending.remove(0);
            if (seen.contains(mapper.getClass())) {
                continue;
            }
            seen.add(mapper.getClass());
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
            pending.addAll(mapper.collectDependencies());
        }
        return null;
    }

    private static synchronized DataBinderMapper appMapper(Context context) {
        if (appMapper == null) {
            String name = context.getPackageName() + "." + APP_MAPPER;
            try {
                appMapper = (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Data-binding mapper " + name + " not found", e);
            }
        }
        return appMapper;
    }
}
