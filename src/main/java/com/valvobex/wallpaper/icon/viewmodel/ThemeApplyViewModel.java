/*
 * Holds a theme's apply-button state as ValueHolder-wrapped ApplyStatus values in one LiveData.
 * The one-argument overload posts any status. The other overload derives APPLY or UNLOCK from the
 * subscription and UnlockManager, but once APPLIED is current it keeps posting APPLIED. Each post
 * wraps the value in a new ValueHolder, so observers get an event even when the status repeats.
 */
package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.icon.model.ApplyStatus;
import com.valvobex.wallpaper.icon.model.UnlockManager;
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper;

/**
 * statusLiveData, status and applyStatus point to the same instance under three names.
 */
public final class ThemeApplyViewModel extends ViewModel {
    public final MutableLiveData statusLiveData;
    public final MutableLiveData status;
    public final MutableLiveData applyStatus;
    public boolean unlockChecked;

    public ThemeApplyViewModel() {
        MutableLiveData liveData = new MutableLiveData();
        this.statusLiveData = liveData;
        this.status = liveData;
        this.applyStatus = liveData;
    }

    /** Posts [status] as a new event, whatever the current status is. */
    public final void updateApplyStatus(ApplyStatus status) {
        this.statusLiveData.setValue(new ValueHolder(status));
    }

    public final void updateApplyStatus(String themeId, String type, boolean hasUnlockAd) {
        MutableLiveData liveData = this.statusLiveData;
        ValueHolder valueHolder = (ValueHolder) liveData.getValue();
        // APPLIED is sticky: once it is set, this overload re-posts APPLIED whatever the
        // arguments, and only the one-argument overload can change it.
        if ((valueHolder != null ? (ApplyStatus) valueHolder.getValue() : null) != ApplyStatus.APPLIED) {
            ApplyStatus applyStatus = ApplyStatus.APPLY;
            // Without an unlock ad the result is always APPLY, and the subscription is not
            // checked.
            if (hasUnlockAd) {
                boolean isRemoveAdsSubscribed = SubscriptionStateHelper.isRemoveAdsSubscribed();
                boolean unlocked = true;
                if (!isRemoveAdsSubscribed) {
                    // A null or empty theme id gives nothing to look up, so a theme with an unlock
                    // ad and no id shows UNLOCK.
                    if (themeId != null && themeId.length() != 0) {
                        UnlockManager unlockManager = UnlockManager.INSTANCE;
                        // The "chat" record acts as the theme-wide unlock, and a type-level unlock
                        // is copied into it. Example: themeId "t1", type "icon", chat false and
                        // icon true gives APPLY and stores chat true, so the next call with any
                        // type passes on the first check.
                        unlocked = unlockManager.getUnlockStatus(themeId, "chat");
                        if (!unlocked && type != null) {
                            unlocked = unlockManager.getUnlockStatus(themeId, type);
                            if (unlocked) {
                                unlockManager.setUnlockStatus(themeId, "chat", true);
                            }
                        }
                    } else {
                        unlocked = false;
                    }
                }
                if (!unlocked) {
                    applyStatus = ApplyStatus.UNLOCK;
                }
            }
            liveData.setValue(new ValueHolder(applyStatus));
        } else {
            liveData.setValue(new ValueHolder(ApplyStatus.APPLIED));
        }
    }

}
