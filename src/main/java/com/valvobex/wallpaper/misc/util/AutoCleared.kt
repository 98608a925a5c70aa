package com.valvobex.wallpaper.misc.util

import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.b_2

/**
 * A property delegate for a value bound to this fragment's view (a binding, an adapter): it is
 * cleared each time the fragment's view is destroyed, and reading it while unset throws.
 * Use it as `var binding: SomeBinding by autoCleared()`.
 */
fun Fragment.autoCleared(): b_2 = b_2(this)
