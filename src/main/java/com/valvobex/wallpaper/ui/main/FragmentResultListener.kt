/*
 * Any fragment result, whatever its key or bundle, flags the fragment's view model as modified.
 */
package com.valvobex.wallpaper.ui.main

import android.os.Bundle

class FragmentResultListener(val fragment: MainFragment) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        fragment.viewModel().modified = true
    }
}
