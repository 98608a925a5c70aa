package app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import com.valvobex.wallpaper.AppComponentImpl
import com.valvobex.wallpaper.AppDependencies
import state.ExtrasHolder

/**
 * The view model an activity's entry-point factory builds: gives the screen the application
 * component and the saved state it was created with.
 */
class AppViewModel(dependencies: AppDependencies, extrasHolder: ExtrasHolder) : ViewModel() {

    val component: AppComponentImpl = dependencies.singletonComponent

    /**
     * Saved state of the owner, read from the extras on first use; empty when the factory was
     * given no extras. Extras without a saved-state owner make the first read throw.
     */
    val savedStateHandle: SavedStateHandle by lazy {
        extrasHolder.extras?.createSavedStateHandle() ?: SavedStateHandle()
    }
}
