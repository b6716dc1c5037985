package androidx.databinding;

/**
 * What the data-binding compiler generates for each app: the component the bindings receive.
 * None of the app's binding adapters is an instance method, so it has no getters.
 */
public interface DataBindingComponent {
}
