@file:JvmName("ViewTreeSavedStateRegistryOwner")

package androidx.savedstate

import android.view.View

/**
 * Returns the [SavedStateRegistryOwner] set with [setViewTreeSavedStateRegistryOwner]
 * on this [View] or on the closest of its parents, or `null` if none of them has one.
 * @see setViewTreeSavedStateRegistryOwner
 */
@JvmName("get")
fun View.findViewTreeSavedStateRegistryOwner(): SavedStateRegistryOwner? = generateSequence(this) {
	// The walk ends at the first parent that is not a View, such as the window root, so only View
	// ancestors are checked.
	it.parent as? View
}.mapNotNull {
	// Tags of another type are skipped, and the lazy sequence stops at the closest match.
	it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
}.firstOrNull()

/**
 * Set the [SavedStateRegistryOwner] associated with this [View].
 *
 * [findViewTreeSavedStateRegistryOwner], which walks up through the parents, returns the
 * [SavedStateRegistryOwner] set on the closest ancestor of a given [View].
 * @see findViewTreeSavedStateRegistryOwner
 */
@JvmName("set")
fun View.setViewTreeSavedStateRegistryOwner(storeOwner: SavedStateRegistryOwner?) {
	// Passing null clears this view's owner, so lookups fall through to its parents.
	setTag(R.id.view_tree_saved_state_registry_owner, storeOwner)
}
