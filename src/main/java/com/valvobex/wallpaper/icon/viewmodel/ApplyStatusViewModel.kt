/*
 * Works out whether an item's button reads APPLY, UNLOCK or APPLIED, and publishes it as LiveData
 * of ValueHolder. A remove-ads subscription or an UnlockManager record makes an item usable.
 */
package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.model.UnlockManager
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class ApplyStatusViewModel : ViewModel() {

    private val applyStatusState = MutableLiveData<ValueHolder<ApplyStatus>>()
    val applyStatusStateLive: LiveData<ValueHolder<ApplyStatus>> = applyStatusState

    var ready = false

    /**
     * Subscribers pass whatever the ids are; otherwise a null or empty id gives false without
     * asking UnlockManager.
     */
    fun isUnlockedFor(moduleId: String?, itemId: String?): Boolean {
        return SubscriptionStateHelper.isRemoveAdsSubscribed() ||
                (!moduleId.isNullOrEmpty() && !itemId.isNullOrEmpty() && UnlockManager.getUnlockStatus(
                    moduleId, itemId
                ))
    }

    fun updateApplyStatus(moduleId: String?, itemId: String?, watchCount: Int, unlocked: Boolean) {
        // APPLIED is sticky: later updates only re-post it in a new ValueHolder.
        if (applyStatusState.value?.value == ApplyStatus.APPLIED) {
            applyStatusState.value = ValueHolder(ApplyStatus.APPLIED)
            return
        }
        // For example, with unlocked true and watchCount 3, the pair (moduleId, "3") is checked
        // first, then (moduleId, itemId). UNLOCK comes only if both fail.
        if (!unlocked || isUnlockedFor(moduleId, watchCount.toString())) {
            applyStatusState.value = ValueHolder(ApplyStatus.APPLY)
        } else {
            if (isUnlockedFor(moduleId, itemId)) {
                applyStatusState.value = ValueHolder(ApplyStatus.APPLY)
            } else {
                applyStatusState.value = ValueHolder(ApplyStatus.UNLOCK)
            }
        }
    }

    fun setApplyStatus(status: ApplyStatus) {
        applyStatusState.value = ValueHolder(status)
    }
}
