package android.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates beside
 * DataBinderMapper. The app binds with no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
