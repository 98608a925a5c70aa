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
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.compose.ui.node.Ref
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.constraintlayout.compose.CompositionSource

public class TopAppBarCenterTitleContent : (ConstraintLayoutScope, Composer, Int) -> Unit {
    /**
     * Set to Unit at the start of every call; whether readers are notified depends on the state's
     * mutation policy.
     */
    private val contentTracker: MutableState<Unit>
    private val invalidationStrategy: InvalidationStrategy
    /**
     * Shared reference read and updated at the top of invoke; only the value Unknown is replaced,
     * so a source recorded earlier is kept.
     */
    private val compositionSource: Ref<CompositionSource>
    private val changed: Int
    private val navigationIcon: ((Composer, Int) -> Unit)?
    private val actions: (RowScope, Composer, Int) -> Unit
    private val title: (Composer, Int) -> Unit

    public constructor(
        contentTracker: MutableState<Unit>,
        invalidationStrategy: InvalidationStrategy,
        compositionSource: Ref<CompositionSource>,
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

    /**
     * Emits the same title, optional navigation icon and actions children as
     * TopAppBarCenterContent, but with no early skip path, no design elements, and one extra
     * enclosing group.
     */
    public override fun invoke(scope: ConstraintLayoutScope, composable: Composer, i: Int) {
        // Runs before the composition-source check and before any group opens, so every call
        // writes the tracker.
        this.contentTracker.value = Unit
        // Mark the composition as coming from the content when nothing else was recorded
        if (this.compositionSource.value == CompositionSource.Unknown) {
            // For example, Unknown becomes Content, while Content or any other recorded value
            // passes through unchanged.
            this.compositionSource.value = CompositionSource.Content
        }
        val composer = composable
        // These two startReplaceGroup calls are matched by the last two endReplaceGroup calls at the end of invoke; keep
        // them paired when editing.
        composer.startReplaceGroup(-2076156842)
        // Same key as the group in TopAppBarCenterContent, but nested one level deeper inside the
        // outer group.
        composer.startReplaceGroup(1402413348)
        // All three slot modifiers start from this bare Modifier; the strings passed to layoutId
        // are the names the constraints must use.
        val modifier: Modifier = Modifier

        // Title slot
        val titleModifier = modifier.layoutId("title").padding(horizontal = 43.dp)
        val alignment = Alignment.TopStart
        // A Box-style policy: TopStart alignment, and false for propagateMinConstraints so the
        // child is measured with zero minimum width and height.
        val titleMeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
        val titleKeyHash = composer.compoundKeyHash
        val titleLocalMap = composer.currentCompositionLocalMap
        // materialize expands any composed parts of the modifier against this composer before the
        // node receives it.
        val titleMaterialized = composer.materialize(titleModifier)
        val nodeConstructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        // inserting is true when this position has no node yet, so nodeConstructor builds one;
        // otherwise useNode reuses the node from the previous pass.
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
        // The key hash is applied when inserting, or when the stored value no longer equals
        // titleKeyHash.
        if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
            composer.setNodeKeyHash(titleKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        composer.setNodeValue(titleMaterialized, setModifier)
        // The title gets the theme's h6 style merged into the current text style.
        val titleStyle = composer.consume(LocalTextStyle).merge(composer.consume(LocalTypography).h6)
        composer.startProviders(arrayOf<ProvidedValue<*>>(LocalTextStyle provides titleStyle))
        title.invoke(composer, 0)
        composer.endProviders()
        composer.endNode()

        // Navigation icon slot, only when one is given
        composer.startReplaceGroup(-1201675925)
        if (navigationIcon != null) {
            val navigationModifier = modifier.layoutId("navigationIcon").padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            // Inner group dedicated to the remembered click handler slot.
            composer.startReplaceGroup(-1201669088)
            var onClick = composer.rememberedValue()
            // EmptyAction.EMPTY is taken only when rememberedValue() returns Composer.Empty; otherwise
            // the value read here is reused.
            if (onClick === Composer.Empty) {
                onClick = EmptyAction.EMPTY
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The cast assumes the remembered slot only holds the handler stored above; the icon
            // node then responds to taps by invoking it.
            val clickableModifier = navigationModifier.clickable(onClick = onClick as () -> Unit)
            val navigationMeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
            val navigationKeyHash = composer.compoundKeyHash
            val navigationLocalMap = composer.currentCompositionLocalMap
            // Materialized after clickable is added, so the icon node receives the click handling
            // along with its layoutId and padding.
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
            // An empty provider scope, kept so the icon slot has the same start and end calls as
            // the title slot.
            composer.startProviders(arrayOf<ProvidedValue<*>>())
            navigationIcon.invoke(composer, 0)
            composer.endProviders()
            composer.endNode()
        }
        composer.endReplaceGroup()

        // Actions slot
        val actionsModifier = modifier.layoutId("actions").padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
        // Actions are laid out by the measure policy of a default Row, one after another
        // horizontally.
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
        // actions receives RowScopeInstance as its RowScope receiver; 6 is passed as its changed flags.
        actions.invoke(RowScopeInstance, composer, 6)
        // Closes the actions node before the two group ends that follow.
        composer.endNode()
        // Closes the inner group opened with key 1402413348.
        composer.endReplaceGroup()
        // Extra closing call pairing with startReplaceGroup(-2076156842); TopAppBarCenterContent has neither.
        composer.endReplaceGroup()
    }
}
