package binding

import androidx.viewbinding.ViewBinding

/**
 * The type a screen keeps its hand-written binding in: it exposes the inflated layout's [root].
 * It is a [ViewBinding], so a ViewBindingRef goes wherever a ViewBinding (or a
 * ViewDataBinding-based binding) is accepted, e.g. the base screens' binding type parameter.
 */
interface ViewBindingRef : ViewBinding
