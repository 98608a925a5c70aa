package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/** Keys [ViewModelFactory] reads from the CreationExtras it is given. */
object CreationKeys {

    /**
     * A callback that builds a view model from its assisted factory; present only for view
     * models created with assisted arguments.
     */
    @JvmField
    val CREATION_CALLBACK: CreationExtras.Key<(Any?) -> Any?> = object : CreationExtras.Key<(Any?) -> Any?> {}
}
