/*
 * Acts as a one-argument callback bound to a TpThemesFragment, with its action chosen by kind.
 * Kind 0 opens the theme detail screen for a Theme. Kind 1 shows a TpThemePreviewFragment dialog
 * for it, passing the page tag, and records it as the fragment's current theme. Any other kind
 * expects Unit and asks the view model to load the feed again.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle

import com.valvobex.wallpaper.icon.fragment.TpThemePreviewFragment
import com.valvobex.wallpaper.icon.model.Theme

import nav.Navigator

class ThemesFragmentFunction1 : Function1<Any, Any> {
    val fragment: TpThemesFragment
    val kind: Int

    constructor(fragment: TpThemesFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    override fun invoke(obj: Any): Any {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 require a Theme; any other argument fails the cast.
                val theme = obj as Theme
                val context = fragment.requireContext()
                Navigator.startThemeDetail(
                    context,
                    theme,
                    fragment.pageTag
                )
                return Unit
            }

            1 -> {
                val theme2 = obj as Theme
                val tab = fragment.pageTag
                val bundle = Bundle()
                bundle.putParcelable("wallpaper", theme2)
                bundle.putString("type_tab", tab)
                // Arguments are set before the preview is shown, so it finds the theme and tab
                // when it is created.
                val previewFragment = TpThemePreviewFragment()
                previewFragment.arguments = bundle
                val childFragmentManager =
                    fragment.childFragmentManager
                com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                    previewFragment,
                    childFragmentManager,
                    "TpThemesFragment"
                )
                // Set after the preview is shown, so the fragment knows which theme the open
                // preview belongs to.
                fragment.theme = theme2
                return Unit
            }

            else -> {
                obj as Unit
                // initFeed returns at once if the list already has items, so this only reloads a
                // feed that is empty.
                fragment.viewModel.initFeed()
                return Unit
            }
        }
    }
}
