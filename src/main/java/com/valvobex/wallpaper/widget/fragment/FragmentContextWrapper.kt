package com.valvobex.wallpaper.widget.fragment

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * The context an injectable fragment hands out (getContext) and inflates its views in: the host
 * context, with a layout inflater cloned into this wrapper. It lets go of the fragment and the
 * inflaters when the fragment is destroyed.
 */
class FragmentContextWrapper private constructor(
    base: Context?,
    baseInflater: LayoutInflater?,
    fragment: Fragment,
) : ContextWrapper(base) {

    /** Wraps the fragment's host context. */
    constructor(base: Context?, fragment: Fragment) : this(base, null, fragment)

    /** Wraps the context of [inflater], whose clone then inflates the fragment's views. */
    constructor(inflater: LayoutInflater, fragment: Fragment) : this(inflater.context, inflater, fragment)

    private var fragment: Fragment? = fragment
    private var baseInflater: LayoutInflater? = baseInflater
    private var inflater: LayoutInflater? = null

    init {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.fragment = null
                this.baseInflater = null
                this.inflater = null
            }
        })
    }

    /** The fragment this context belongs to; throws once the fragment is destroyed. */
    fun getFragment(): Fragment = checkNotNull(fragment) { "The fragment has already been destroyed." }

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE != name) {
            return baseContext.getSystemService(name)
        }
        return inflater ?: (baseInflater ?: LayoutInflater.from(baseContext))
            .cloneInContext(this)
            .also { inflater = it }
    }
}
