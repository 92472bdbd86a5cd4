// Stand-in for androidx data binding (databinding-runtime), which no registry here serves: only
// the members this app calls.
package androidx.databinding;

/** Passed through to the bindings; this app's bindings take no component members. */
public interface DataBindingComponent {
}
