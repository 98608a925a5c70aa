package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    val kind: Int
    constructor(i: Int) {
        kind = i
    }
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every kind builds the requested model through its public no-argument constructor (the
        // library's own view-model factories it copied are internal).
        return modelClass.getDeclaredConstructor().newInstance()
    }
}
