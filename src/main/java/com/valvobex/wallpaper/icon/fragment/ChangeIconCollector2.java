/*
 * Collects pairs of a Boolean flag and an IconData for a ChangeIconFragment; when the flag is
 * false nothing happens. On true it signals TpThemeDetailActivity.unlockFlow, and for VIP users
 * without the remove-ads subscription it updates the unlock control. It then applies the pair's
 * icon when that icon has app info.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.content.Context;

import com.valvobex.wallpaper.icon.model.IconData;
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ChangeIconCollector2 implements kotlinx.coroutines.flow.FlowCollector {
    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation eVar) {
        boolean hasUnlockApp;
        Pair pair = (Pair) obj;
        boolean booleanValue = ((Boolean) pair.getFirst()).booleanValue();
        ChangeIconFragment changeIconFragment = this.fragment;
        if (booleanValue) {
            // Launched in the fragment's lifecycle scope and not awaited, so emit goes on without
            // waiting for unlockFlow's emit to finish.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(changeIconFragment), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity.unlockFlow.emit(Boolean.TRUE, cont));
        }
        if (booleanValue && changeIconFragment.getVip() && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            List list = changeIconFragment.getAdapter().getData();
            // hasUnlockApp ends true only when the list is non-empty and every item is unlocked.
            // The loop does not stop at the first locked item, but the result is the same.
            if (!list.isEmpty()) {
                hasUnlockApp = true;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (!((IconData) it.next()).getUnlock()) {
                        hasUnlockApp = false;
                    }
                }
            } else {
                hasUnlockApp = false;
            }
            // Example: items [unlocked, locked] give false, so setUnlockVisible(true); an empty
            // list also gives true, and three unlocked items give false.
            changeIconFragment.setUnlockVisible(!hasUnlockApp);
        }
        IconData iconData = (IconData) pair.getSecond();
        // The icon changes only if the item has app info and the fragment has a Context.
        // keepIcon and cachedName are set before applyIcon is called.
        if (booleanValue && iconData.getAppInfo() != null) {
            Context context = changeIconFragment.getContext();
            if (context != null) {
                changeIconFragment.getIconViewModel().setKeepIcon(true);
                changeIconFragment.setCachedName(iconData.getImg());
                changeIconFragment.getIconViewModel().applyIcon(context, iconData, false);
            }
        }
        return Unit.INSTANCE;
    }

    public ChangeIconCollector2(ChangeIconFragment changeIconFragment) {
        this.fragment = changeIconFragment;
    }

    public final ChangeIconFragment fragment;
}
