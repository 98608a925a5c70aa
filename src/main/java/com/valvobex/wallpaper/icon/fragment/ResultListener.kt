/*
 * Fragment result callback that ignores key and bundle and only sets lastSubscribed on the list
 * fragment.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle

class ResultListener(private val fragment: ThemeListFragment) :
    (String, Bundle) -> Unit {

    override fun invoke(key: String, bundle: Bundle) {
        fragment.lastSubscribed = true
    }

}
