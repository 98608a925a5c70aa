// Measurer, RowScopeInstance, DefaultRowMeasurePolicy, maybeCachedBoxMeasurePolicy and LocalTypography
// are internal to their libraries; these classes emit the same nodes those libraries' composables do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.DefaultRowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.LocalTypography
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Measurer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId

/**
 * Layout content that lets the measurer emit its design elements and then emits title, optional navigation icon and actions;
 * unlike TopAppBarCenterContentTracked it writes no tracker.
 */
public class TopAppBarCenterContent : (Composer, Int) -> Unit {
    /**
     * Used once per pass, to emit its design elements ahead of the slot nodes; the slots are
     * placed by whatever constraints refer to their layout ids.
     */
    private val measurer: Measurer
    /**
     * When null the navigation slot emits no node, leaving only the "title" and "actions" children
     * for the constraints to place.
     */
    private val navigationIcon: ((Composer, Int) -> Unit)?
    private val actions: (RowScope, Composer, Int) -> Unit
    private val title: (Composer, Int) -> Unit

    public constructor(
        measurer: Measurer,
        navigationIcon: ((Composer, Int) -> Unit)?,
        actions: (RowScope, Composer, Int) -> Unit,
        title: (Composer, Int) -> Unit
    ) : super() {
        this.measurer = measurer
        this.navigationIcon = navigationIcon
        this.actions = actions
        this.title = title
    }

    /**
     * Emits up to three layout children in a fixed order: title, optional navigation icon,
     * actions. Each is tagged with a layoutId so constraints can find it by name. The composer
     * pairs nodes and groups by position and key, so reordering slots or changing the integer keys
     * makes existing nodes stop matching on the next recomposition.
     */
    public override fun invoke(composableContext: Composer, changedFlags: Int) {
        // Nothing changed and recomposition may be skipped
        if (changedFlags and 3 == 2) {
            // For example changedFlags 6 gives 6 and 3 = 2, so the body is skipped when the
            // composer is skipping; 0, 1 or 3 give other values and always run the body.
            if (composableContext.skipping) {
                composableContext.skipToGroupEnd()
                return
            }
        }
        // Called before the replace group opens, so anything the measurer emits lives outside the
        // group that holds the three slots.
        this.measurer.emitDesignElements(composableContext, 0)
        val composer = composableContext
        // Matched by the final endReplaceGroup in invoke; each startReusableNode below is matched by an endNode.
        composer.startReplaceGroup(1402413348)
        // layoutId supplies the names "title", "navigationIcon" and "actions" that the constraint
        // set must use; renaming one here leaves that child unmatched by the constraints.
        val modifier: Modifier = Modifier

        // Title slot
        val titleModifier = modifier.layoutId("title").padding(horizontal = 43.dp)
        val alignment = Alignment.TopStart
        // Title and navigation icon both use a Box-style policy with TopStart alignment and
        // propagateMinConstraints false, so the child is measured with a zero minimum size.
        val titleMeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
        // Key hash, composition locals and materialized modifier are read before the node opens
        // and written into it right after it is created or reused.
        val titleKeyHash = composer.compoundKeyHash
        val titleLocalMap = composer.currentCompositionLocalMap
        val titleMaterialized = composer.materialize(titleModifier)
        val nodeConstructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        // inserting is true on first composition, so a fresh node is built with nodeConstructor;
        // on later passes useNode takes the node already at this position.
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        composer.setNodeValue(titleMeasurePolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        composer.setNodeValue(titleLocalMap, setLocalMap)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // Applied when inserting, or when the stored value differs from titleKeyHash.
        if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
            composer.setNodeKeyHash(titleKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        composer.setNodeValue(titleMaterialized, setModifier)
        // The title gets the theme's h6 style merged into the current text style.
        val titleStyle = composer.consume(LocalTextStyle).merge(composer.consume(LocalTypography).h6)
        // The provider scope wraps only the title call, so the navigation icon and actions still
        // see the outer LocalTextStyle; endProviders comes before endNode to keep the nesting
        // intact.
        composer.startProviders(arrayOf<ProvidedValue<*>>(LocalTextStyle provides titleStyle))
        title.invoke(composer, 0)
        composer.endProviders()
        composer.endNode()

        // Navigation icon slot, only when one is given
        composer.startReplaceGroup(-1201675925)
        if (navigationIcon != null) {
            val navigationModifier = modifier.layoutId("navigationIcon").padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            // Inner group holds the single remembered slot for the click handler.
            composer.startReplaceGroup(-1201669088)
            var onClick = composer.rememberedValue()
            // EmptyAction.EMPTY is taken only when rememberedValue() returns Composer.Empty; otherwise
            // the earlier value is reused.
            if (onClick === Composer.Empty) {
                onClick = EmptyAction.EMPTY
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The cast assumes the remembered slot only ever holds the handler stored above;
            // clickable makes the icon node react to taps with it.
            val clickableModifier = navigationModifier.clickable(onClick = onClick as () -> Unit)
            val navigationMeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
            val navigationKeyHash = composer.compoundKeyHash
            val navigationLocalMap = composer.currentCompositionLocalMap
            val navigationMaterialized = composer.materialize(clickableModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            composer.setNodeValue(navigationMeasurePolicy, setMeasurePolicy)
            composer.setNodeValue(navigationLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != navigationKeyHash) {
                composer.setNodeKeyHash(navigationKeyHash, setKeyHash)
            }
            composer.setNodeValue(navigationMaterialized, setModifier)
            // An empty provider scope keeps the same start and end structure as the title slot
            // without changing any local.
            composer.startProviders(arrayOf<ProvidedValue<*>>())
            navigationIcon.invoke(composer, 0)
            composer.endProviders()
            composer.endNode()
        }
        composer.endReplaceGroup()

        // Actions slot
        val actionsModifier = modifier.layoutId("actions").padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
        // Actions are measured with the policy a Row uses for its default arrangement and
        // alignment, laying them side by side.
        val rowMeasurePolicy = DefaultRowMeasurePolicy
        val rowKeyHash = composer.compoundKeyHash
        val rowLocalMap = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materialize(actionsModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        composer.setNodeValue(rowMeasurePolicy, setMeasurePolicy)
        composer.setNodeValue(rowLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            composer.setNodeKeyHash(rowKeyHash, setKeyHash)
        }
        composer.setNodeValue(rowMaterialized, setModifier)
        // actions gets RowScopeInstance as its RowScope receiver and 6 as changed flags.
        actions.invoke(RowScopeInstance, composer, 6)
        // Closes the actions node and then the group opened before the title slot.
        composer.endNode()
        composer.endReplaceGroup()
    }
}
