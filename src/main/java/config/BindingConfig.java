package config;

/**
 * Configuration object that a binding of type 10 keeps as its binding (it has no root view).
 */
public final class BindingConfig {
}
