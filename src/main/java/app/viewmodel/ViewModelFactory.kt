package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.q

class ViewModelFactory : ViewModelProvider.Factory {
    val kind: Int
    constructor(i: Int) {
        kind = i
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored. Only kind 0 yields DiyActionAdapter.
        return when (kind) {
            0 -> DiyActionAdapter()
            else -> q()
        } as T
    }
}
