/*
 * Reacts to an unlock-state pair, reading only its first element. When that element is true and
 * the limited-unlock preference is unset, the current create count is saved under the wallpaper's
 * key and the limited unlock is shown. If VIP locking is also on and the user has no subscription,
 * the VIP state is updated from whether every icon is unlocked.
 */
package com.valvobex.wallpaper.icon.fragment

import android.util.Log
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.utils.SPUtils
import kotlinx.coroutines.flow.FlowCollector

class UnlockStateCollector(private val fragment: ThemeIconFragment) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val pair = value as Pair<Boolean, Boolean>
        val isUnlocked = pair.first as Boolean
        if (isUnlocked && !SPUtils.getBoolean("pref_theme_icon_limited_unlock")) {
            val wallpaper = fragment.wallpaper
            if (wallpaper != null) {
                val key = wallpaper.key
                if (key != null) {
                    // The value of application_create_count is copied under the wallpaper's key,
                    // but only when preferences are initialized; otherwise an error is logged and
                    // the save is skipped.
                    val createCount = SPUtils.getInt("application_create_count")
                    if (SPUtils.preferences == null) {
                        Log.e("SPUtils", "init SHOULD called before any other functions!")
                    } else {
                        SPUtils.editor.putInt(key, createCount).apply()
                    }
                }
            }
            // This runs even when there is no wallpaper, key or preferences, since only the save
            // depends on them.
            fragment.showLimitedUnlock()
        }
        if (isUnlocked && fragment.vipLockEnabled && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            val allUnlocked: Boolean
            val list = fragment.adapter!!.iconList
            // An empty list counts as not all unlocked, so true is passed; three icons that are
            // all unlocked pass false.
            if (!list.isEmpty()) {
                allUnlocked = list.all { it.unlock }
            } else {
                allUnlocked = false
            }
            fragment.updateVipState(true, !allUnlocked)
        }
    }
}
