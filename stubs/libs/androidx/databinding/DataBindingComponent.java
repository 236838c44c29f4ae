// Stand-in for androidx.databinding.DataBindingComponent (normally generated): the holder of
// binding-adapter instances; the layouts here use only static adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
