package app.viewmodel

import androidx.lifecycle.p0_2
import androidx.lifecycle.r0_2
import androidx.navigation.q

class ViewModelFactory : r0_2 {
    val kind: Int
    constructor(i: Int) {
        kind = i
    }
    override fun c(modelClass: Class<*>): p0_2 {
        // modelClass is ignored. Only kind 0 yields DiyActionAdapter.
        return when (kind) {
            0 -> DiyActionAdapter()
            else -> q()
        }
    }
}
