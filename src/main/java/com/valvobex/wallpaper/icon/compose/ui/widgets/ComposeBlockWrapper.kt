// updateChangedFlags is published for compiled composables only.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * The changed argument and the lambda's own Int are both ignored. Every call passes the same fixed
 * flags.
 */
fun ComposeBlockWrapper(block: () -> Unit, content: ComposableLambda, changed: Int) :
        Function2<Composer, Int, Unit> =
    { composer: Composer, _: Int ->
        // Re-runs the composable with the flags of its recompose scope.
        clickableContentRestart(block, content, composer, androidx.compose.runtime.updateChangedFlags(385))
    }

/**
 * index is captured by reference, so every call of the returned lambda shares one counter.
 */
fun ComposeBlockWrapper(contexts: Array<CoroutineContext>, index: Ref.IntRef) :
        (Unit.(CoroutineContext.Element) -> Any?) =
    { element: CoroutineContext.Element ->
        // Stores each folded element at the next slot.
        contexts[index.element++] = element
    }
