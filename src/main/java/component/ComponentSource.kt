package component

/**
 * An object that owns a dependency component: [generatedComponent] returns it, created on first
 * use (InjectableBindingFragment builds its fragment component there).
 */
interface ComponentSource {
    fun generatedComponent(): Any
}
