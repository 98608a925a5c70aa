/*
 * When the observed lifecycle reaches onCreate, it casts target.c to a Fragment, which fails if
 * target.c is anything else. It then observes that fragment's view-lifecycle-owner LiveData with a
 * LifecycleBinder, using the fragment as the owner.
 */
package com.valvobex.wallpaper.misc.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.bumptech.glide.load.resource.bitmap.b_2

class FragmentViewObserverRegistrar(
    private val target: b_2
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // 获取Fragment视图 LifecycleOwner 的 LiveData
        val fragment = target.c as Fragment
        val viewOwner = fragment.viewLifecycleOwnerLiveData
        // 以 Fragment 为所有者观察视图 LifecycleOwner
        viewOwner.observe(fragment, LifecycleBinder(target))
    }
}
