package androidx.compose.ui.scrollcapture

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.IntRect

/**
 * App type (not part of Compose, whose candidate class is file-private): one scrollable semantics
 * node found by com.bumptech.glide.collectScrollCaptureNodes, with its nesting [depth] among the
 * candidates, its [viewportBoundsInWindow] and its [coordinates].
 */
class e(
    val node: SemanticsNode,
    val depth: Int,
    val viewportBoundsInWindow: IntRect,
    val coordinates: LayoutCoordinates,
)
