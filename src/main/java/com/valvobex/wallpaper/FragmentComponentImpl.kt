package com.valvobex.wallpaper

import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.widget.fragment.GeneratedComponentOwner

/**
 * The dependency component of one fragment: the fragment and the application container
 * ([appComponent]) whose providers fill the fragment's fields on attach.
 */
class FragmentComponentImpl(
    @JvmField val appComponent: AppComponentImpl,
    @JvmField val fragment: Fragment,
) : GeneratedComponentOwner
