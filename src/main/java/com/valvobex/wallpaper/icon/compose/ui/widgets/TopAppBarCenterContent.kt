package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Y_2
import androidx.compose.foundation.layout.w0_2
import androidx.compose.foundation.p_2
import androidx.compose.material.l2
import androidx.compose.material.p2
import androidx.compose.material.q2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.n_2
import androidx.compose.runtime.x0_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.constraintlayout.compose.t_2

/**
 * Layout content that calls measurer.d and then emits title, optional navigation icon and actions;
 * unlike TopAppBarCenterContentTracked it writes no tracker.
 */
public class TopAppBarCenterContent : (Composer, Int) -> Unit {
    private val measurer: t_2
    private val navigationIcon: ((Composer, Int) -> Unit)?
    private val actions: (RowScope, Composer, Int) -> Unit
    private val title: (Composer, Int) -> Unit

    public constructor(
        measurer: t_2,
        navigationIcon: ((Composer, Int) -> Unit)?,
        actions: (RowScope, Composer, Int) -> Unit,
        title: (Composer, Int) -> Unit
    ) : super() {
        this.measurer = measurer
        this.navigationIcon = navigationIcon
        this.actions = actions
        this.title = title
    }

    public override fun invoke(composableContext: Composer, changedFlags: Int) {
        // Nothing changed and recomposition may be skipped
        if (changedFlags and 3 == 2) {
            // Both conditions are needed: with unchanged flags the body still runs whenever the
            // composer is not skipping.
            if (composableContext.skipping) {
                composableContext.skipToGroupEnd()
                return
            }
        }
        // Called on every pass that is not skipped, before any child is emitted.
        this.measurer.d(composableContext, 0)
        val composer = composableContext as n_2
        // Matched by the final q(false) in invoke; each Y below is matched by a q(true).
        composer.U(1402413348)
        // The layoutId strings below must match the ids the constraint sets use, or that child
        // gets no matching constraints.
        val modifier: Modifier = Modifier

        // Title slot
        val titleModifier = androidx.compose.foundation.layout.b_2.r(modifier.layoutId("title"), 43f, 0.0f, 2)
        val alignment = androidx.compose.ui.b_2.b
        val titleMeasurePolicy = androidx.compose.foundation.layout.n_2.e(alignment, false)
        val titleKeyHash = composer.P
        val titleLocalMap = composer.m()
        val titleMaterialized = androidx.compose.ui.a_2.c(composer, titleModifier)
        // Node constructor and setters are reused for all three child nodes.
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
        // Applied when O is set, or when the stored value differs from titleKeyHash.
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
        // With no navigationIcon, no node and no click handler are created.
        if (navigationIcon != null) {
            val navigationModifier = androidx.compose.foundation.layout.b_2.t(
                modifier.layoutId("navigationIcon"), 20f, 0.0f, 0.0f, 0.0f, 14
            )
            composer.U(-1201669088)
            var onClick = composer.K()
            // NavigationIconClick.onClick is taken only when K() returns Composer.Empty; otherwise
            // the earlier value is reused.
            if (onClick === Composer.Empty) {
                onClick = NavigationIconClick.onClick
                composer.e0(onClick)
            }
            composer.q(false)
            // Cast needed because the handler comes back from the composer untyped.
            val clickableModifier = p_2.c(navigationModifier, false, null, onClick as () -> Unit, 7)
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
        // actions gets Y_2.c as its RowScope receiver and 6 as changed flags.
        actions.invoke(Y_2.c, composer, 6)
        composer.q(true)
        composer.q(false)
    }
}
