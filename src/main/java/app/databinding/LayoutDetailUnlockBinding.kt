/*
 * Exposes the three unlock choices of the detail screen as typed fields. Only bind can create a
 * binding, since the constructor is private. Both entry points end in bind, which casts the root
 * to LinearLayout and then finds each choice by id, throwing on the first one missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * Binding of layout_detail_unlock, the unlock panel of the detail screen (by coins, by puzzle, by
 * rewarded ad). [unlockRoot] is the panel itself, whatever id an include gives it.
 */
class LayoutDetailUnlockBinding private constructor(
    @JvmField val unlockRoot: LinearLayout,
    @JvmField val unlockCoinView: TextView,
    @JvmField val unlockPuzzleView: TextView,
    @JvmField val unlockAdView: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = unlockRoot

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutDetailUnlockBinding {
            val root = inflater.inflate(R.layout.layout_detail_unlock, parent, false)
            // Unlike the Java bindings, a null parent here silently skips attaching instead of
            // throwing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): LayoutDetailUnlockBinding {
            // Each call's type is inferred from the constructor parameter it fills. Arguments run
            // in order, so a wrong root type throws before any child is looked up.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return LayoutDetailUnlockBinding(
                view as LinearLayout,
                find(R.id.unlock_coin_view),
                find(R.id.unlock_puzzle_view),
                find(R.id.unlock_ad_view)
            )
        }
    }
}
