package androidx.compose.ui.node

import androidx.compose.ui.layout.Remeasurement
import androidx.compose.ui.layout.c0_2

/** A layout's [Remeasurement]; [k] forces it to measure again now. */
class D_2(private val remeasurement: Remeasurement) : c0_2 {
    fun k() = remeasurement.forceRemeasure()
}
