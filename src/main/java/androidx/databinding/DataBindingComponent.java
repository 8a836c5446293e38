package androidx.databinding;

/**
 * Stand-in for the per-app class the data-binding compiler generates. The app has no binding
 * adapters with instances, so it declares nothing.
 */
public interface DataBindingComponent {
}
