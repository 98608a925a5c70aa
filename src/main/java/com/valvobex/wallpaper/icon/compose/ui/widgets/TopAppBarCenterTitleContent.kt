package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Y_2
import androidx.compose.foundation.layout.w0_2
import androidx.compose.material.l2
import androidx.compose.material.p2
import androidx.compose.material.q2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.n_2
import androidx.compose.runtime.x0_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.q0
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.y_2

/**
 * Content lambda for the constraint layout: records a content pass, then emits title, optional
 * navigation icon and actions as children keyed by layoutId.
 */
public class TopAppBarCenterTitleContent : (y_2, Composer, Int) -> Unit {
    private val contentTracker: MutableState<Unit>
    private val invalidationStrategy: p_2
    private val compositionSource: q0
    private val changed: Int
    private val navigationIcon: ((Composer, Int) -> Unit)?
    private val actions: (RowScope, Composer, Int) -> Unit
    private val title: (Composer, Int) -> Unit

    public constructor(
        contentTracker: MutableState<Unit>,
        invalidationStrategy: p_2,
        compositionSource: q0,
        changed: Int,
        navigationIcon: ((Composer, Int) -> Unit)?,
        actions: (RowScope, Composer, Int) -> Unit,
        title: (Composer, Int) -> Unit
    ) : super() {
        this.contentTracker = contentTracker
        this.invalidationStrategy = invalidationStrategy
        this.compositionSource = compositionSource
        this.changed = changed
        this.navigationIcon = navigationIcon
        this.actions = actions
        this.title = title
    }

    public override fun invoke(scope: y_2, composable: Composer, i: Int) {
        // Written on every call, before compositionSource is checked and before any child is
        // emitted.
        this.contentTracker.value = Unit
        // Mark the composition as coming from the content when nothing else was recorded
        if (this.compositionSource.a == CompositionSource.Unknown) {
            this.compositionSource.a = CompositionSource.Content
        }
        val composer = composable as n_2
        // These two U calls are matched by the last two q(false) calls at the end of invoke; keep
        // them paired when editing.
        composer.U(-2076156842)
        composer.U(1402413348)
        // Base for all three slots; "title", "navigationIcon" and "actions" must match the ids the
        // constraint sets refer to, or that child gets no matching constraints.
        val modifier: Modifier = Modifier

        // Title slot
        val titleModifier = androidx.compose.foundation.layout.b_2.r(modifier.layoutId("title"), 43f, 0.0f, 2)
        val alignment = androidx.compose.ui.b_2.b
        val titleMeasurePolicy = androidx.compose.foundation.layout.n_2.e(alignment, false)
        val titleKeyHash = composer.P
        val titleLocalMap = composer.m()
        val titleMaterialized = androidx.compose.ui.a_2.c(composer, titleModifier)
        // Node constructor and setters are looked up once and reused for all three child nodes.
        val nodeConstructor = androidx.compose.ui.node.g_2.b
        composer.Y()
        if (composer.O) {
            composer.l(nodeConstructor)
        } else {
            composer.h0()
        }
        val setMeasurePolicy = androidx.compose.ui.node.g_2.g
        androidx.compose.runtime.c_2.S(composer, titleMeasurePolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.g_2.f
        androidx.compose.runtime.c_2.S(composer, titleLocalMap, setLocalMap)
        val setKeyHash = androidx.compose.ui.node.g_2.i
        // The key hash is applied when O is set, or when the stored value no longer equals
        // titleKeyHash.
        if (composer.O || composer.K() != titleKeyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.A(titleKeyHash, composer, titleKeyHash, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.g_2.d
        androidx.compose.runtime.c_2.S(composer, titleMaterialized, setModifier)
        l2.a(
            (composer.k(q2.b) as p2).f,
            androidx.compose.runtime.internal.g_2.b(-1674481616, TitleContentLambda(title, 1), composer),
            composer,
            48
        )
        composer.q(true)

        // Navigation icon slot, only when one is given
        composer.U(-1201675925)
        // A null navigationIcon emits no node, so no "navigationIcon" child reaches the layout.
        if (navigationIcon != null) {
            val navigationModifier = androidx.compose.foundation.layout.b_2.t(
                modifier.layoutId("navigationIcon"), 20f, 0.0f, 0.0f, 0.0f, 14
            )
            composer.U(-1201669088)
            var onClick = composer.K()
            // NavigationIconClick.onClick is taken only when K() returns Composer.Empty; otherwise
            // the value read here is reused.
            if (onClick === Composer.Empty) {
                onClick = NavigationIconClick.onClick
                composer.e0(onClick)
            }
            composer.q(false)
            // onClick is cast because it is read back from the composer as an untyped value.
            val clickableModifier = androidx.compose.foundation.p_2.c(
                navigationModifier, false, null, onClick as () -> Unit, 7
            )
            val navigationMeasurePolicy = androidx.compose.foundation.layout.n_2.e(alignment, false)
            val navigationKeyHash = composer.P
            val navigationLocalMap = composer.m()
            val navigationMaterialized = androidx.compose.ui.a_2.c(composer, clickableModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.h0()
            }
            androidx.compose.runtime.c_2.S(composer, navigationMeasurePolicy, setMeasurePolicy)
            androidx.compose.runtime.c_2.S(composer, navigationLocalMap, setLocalMap)
            if (composer.O || composer.K() != navigationKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.A(
                    navigationKeyHash, composer, navigationKeyHash, setKeyHash
                )
            }
            androidx.compose.runtime.c_2.S(composer, navigationMaterialized, setModifier)
            androidx.compose.runtime.c_2.b(arrayOf<x0_2>(), navigationIcon, composer, 0)
            composer.q(true)
        }
        composer.q(false)

        // Actions slot
        val actionsModifier = androidx.compose.foundation.layout.b_2.t(
            modifier.layoutId("actions"), 0.0f, 0.0f, 20f, 0.0f, 11
        )
        val rowMeasurePolicy = w0_2.b(
            androidx.compose.foundation.layout.k_2.a,
            androidx.compose.ui.b_2.k,
            composer,
            0
        )
        val rowKeyHash = composer.P
        val rowLocalMap = composer.m()
        val rowMaterialized = androidx.compose.ui.a_2.c(composer, actionsModifier)
        composer.Y()
        if (composer.O) {
            composer.l(nodeConstructor)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.c_2.S(composer, rowMeasurePolicy, setMeasurePolicy)
        androidx.compose.runtime.c_2.S(composer, rowLocalMap, setLocalMap)
        if (composer.O || composer.K() != rowKeyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.A(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        androidx.compose.runtime.c_2.S(composer, rowMaterialized, setModifier)
        // actions receives Y_2.c as its RowScope receiver; 6 is passed as its changed flags.
        actions.invoke(Y_2.c, composer, 6)
        composer.q(true)
        composer.q(false)
        // Extra closing call pairing with U(-2076156842); TopAppBarCenterContent has neither.
        composer.q(false)
    }
}
