package androidx.databinding;

/**
 * The component the data-binding compiler generates for every app (the library refers to it but does not
 * ship it). This app has no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
