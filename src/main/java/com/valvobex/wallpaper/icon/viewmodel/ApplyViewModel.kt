/*
 * Works out whether an icon apply is unlocked and publishes the apply button state.
 * updateApplyStatus asks isUnlocked, first with the item's ordinal as key and then with its type.
 * It posts APPLY, UNLOCK or APPLIED through one LiveData that status and applyStatus both expose.
 */
package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.model.UnlockManager
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class ApplyViewModel : ViewModel() {

  companion object {
    @JvmStatic
    fun isUnlocked(packageName: String?, apply: String?): Boolean {
      if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
        return true
      }
      // Without the remove-ads subscription, a null or empty package is locked even when apply is
      // null.
      if (packageName.isNullOrEmpty()) return false
      if (apply == "chat") {
        val chatUnlocked = UnlockManager.getUnlockStatus(packageName, "chat")
        if (!chatUnlocked) {
          val applyUnlocked = UnlockManager.getUnlockStatus(packageName, apply)
          if (applyUnlocked) {
            UnlockManager.setUnlockStatus(packageName, "chat", true)
          }
          return applyUnlocked
        } else {
          return chatUnlocked
        }
      } else {
        // A null apply key counts as unlocked.
        return apply?.let {
          val applied = UnlockManager.getUnlockStatus(packageName, it)
          applied
        } ?: true
      }
    }
  }


  private val mutableStatus = MutableLiveData<ValueHolder<ApplyStatus>>()

  val status: MutableLiveData<ValueHolder<ApplyStatus>> = mutableStatus

  /** The same status, under the name the unlock sheet's reward callback uses. */
  val applyStatus: MutableLiveData<ValueHolder<ApplyStatus>>
    get() = mutableStatus

  fun updateApplyStatus(pkg: String?, type: String?, ordinal: Int, isSimple: Boolean) {
    // Once APPLIED, the status stays APPLIED; each call re-posts it in a new ValueHolder.
    if (mutableStatus.value?.value != ApplyStatus.APPLIED) {
      // Only simple items are checked; e.g. for ordinal 3, a package unlocked under key "3" gets
      // APPLY without reading type.
      if (isSimple && !isUnlocked(pkg, ordinal.toString())) {
        if (isUnlocked(pkg, type)) {
          mutableStatus.setValue(ValueHolder(ApplyStatus.APPLY))
        } else {
          mutableStatus.setValue(ValueHolder(ApplyStatus.UNLOCK))
        }
      } else {
        mutableStatus.setValue(ValueHolder(ApplyStatus.APPLY))
      }
    } else {
      mutableStatus.setValue(ValueHolder(ApplyStatus.APPLIED))
    }
  }
}
