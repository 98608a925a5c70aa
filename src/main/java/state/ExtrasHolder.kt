package state

import androidx.lifecycle.viewmodel.CreationExtras

/** Carries the CreationExtras a view model was created with (saved-state handle, arguments). */
class ExtrasHolder {
    var extras: CreationExtras? = null
}
