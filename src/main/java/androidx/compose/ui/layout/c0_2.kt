package androidx.compose.ui.layout

/** A layout that can be asked to measure again (see androidx.compose.ui.node.D_2). */
interface c0_2
