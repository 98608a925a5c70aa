/*
 * Drives the ad-based unlock of a locked icon row, with type choosing the role. Type 1, made by
 * the secondary constructor, handles the tap. It checks the row and the network, shows a loading
 * state, claims the adapter's selectedPosition and asks ChangeIconViewModel.showUnlockAd to report
 * back through a new type 0 instance. Type 0 handles that Boolean result for ChangeIconAdapter
 * rows. Any other type handles a result for TpChangeIconAdapter rows and clears highlightPosition
 * instead.
 */
package com.valvobex.wallpaper.icon.adapter

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import app.databinding.ChangeIconItemBinding
import app.databinding.TpChangeIconItemBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.utils.SPUtils
import viewholder.IconViewHolder

/**
 * target, owner and holder are kept as base types and cast inside each branch, so each type
 * expects its own binding and adapter pair.
 */
class NotVipTestLambda(private val target: ViewDataBinding, private val owner: RecyclerView.Adapter<*>, private val data: IconData, private val holder: RecyclerView.ViewHolder, private val type: Int) : Function1<Any?, Unit> {
    /**
     * Builds the tap handler (type 1). The holder and data arguments swap order when forwarded to
     * the primary constructor.
     */
    constructor(target: ChangeIconItemBinding, owner: ChangeIconAdapter, holder: IconViewHolder, data: IconData) : this(target, owner, data, holder, 1)

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // Result of the unlock ad shown from type 1
                var success = p1 as Boolean;
                var itemBinding = target as ChangeIconItemBinding;
                // The row leaves its loading state whatever the result, undoing what type 1 set
                // before the ad.
                itemBinding.unlockView.visibility = View.VISIBLE;
                itemBinding.loadingView.visibility = View.GONE;
                var adapter = owner as ChangeIconAdapter;
                // Clearing selectedPosition frees the adapter, so type 1 accepts the next tap
                // after both success and failure.
                adapter.selectedPosition = -1;
                if (success) {
                    data.unlock = true;
                    Toast.makeText(itemBinding.unlockView.getContext(), 2132017911, 0).show();
                    var params = Bundle();
                    params.putString("name", adapter.themeName);
                    ReportEvents.logLayoutItemWithExtra("w_theme_icon", "unlock", params);
                    // Rebinds this row at its current layout position so the new unlock flag on
                    // data is drawn.
                    adapter.notifyItemChanged((holder as IconViewHolder).getLayoutPosition());
                    // Persisting the unlock runs on IoDispatcherProvider without being awaited, so
                    // the emit below does not wait for it.
                    IoDispatcherProvider.instance.async {
                        adapter.unlockNotVipIcon(data);
                    }
                }
                // This emit also runs on failure, so collectors receive every ad result together
                // with its IconData.
                IoDispatcherProvider.instance.launch {
                    adapter.emitNotVipUnlock(success, data);
                }
            }
            1 -> {
                var itemBinding = target as ChangeIconItemBinding;
                // 0 is View.VISIBLE: a showing mask or an ad already loading for this row ends the
                // tap here.
                if (itemBinding.mask.visibility == 0 || itemBinding.loadingView.visibility == 0) {
                    return;
                }
                var ownerAdapter = owner as ChangeIconAdapter;
                // Any value other than -1 means some row's unlock is in progress, so only one runs
                // at a time across the adapter.
                if (ownerAdapter.selectedPosition != -1) {
                    return;
                }
                var context = itemBinding.rootLayout.getContext();
                var manager = context.getSystemService("connectivity") as ConnectivityManager;
                var networkInfo: NetworkInfo?;
                // If getActiveNetworkInfo throws, networkInfo becomes null and the row is treated
                // as offline.
                try {
                    networkInfo = manager.getActiveNetworkInfo();
                } catch (e: Exception) {
                    networkInfo = null;
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    itemBinding.unlockView.visibility = View.GONE;
                    itemBinding.loadingView.visibility = View.VISIBLE;
                    // The layout position is recorded before the ad is requested, so further taps
                    // stop at the selectedPosition check.
                    ownerAdapter.selectedPosition = (holder as IconViewHolder).getLayoutPosition();
                    var viewModel = ownerAdapter.viewModel;
                    if (viewModel != null) {
                        val activityRef = ActivityHolder.activityRef;
                        // A null activityRef passes a null Activity. The callback is a type 0
                        // instance bound to the same row, adapter and data.
                        ChangeIconViewModel.showUnlockAd(if (activityRef != null) activityRef.get() as Activity? else null, NotVipTestLambda(itemBinding, ownerAdapter, data, holder, 0));
                    } else {
                        // Without a view model no ad is shown, and the loading state and
                        // selectedPosition are rolled back at once.
                        itemBinding.unlockView.visibility = View.VISIBLE;
                        itemBinding.loadingView.visibility = View.GONE;
                        ownerAdapter.selectedPosition = -1;
                    }
                } else {
                    // Offline: a short toast is shown and no state is changed.
                    Toast.makeText(itemBinding.rootLayout.getContext(), 2132017747, 0).show();
                }
            }
            else -> {
                // Mirrors type 0, but for TpChangeIconAdapter rows, where highlightPosition is the
                // marker that is reset.
                var success = p1 as Boolean;
                var itemBinding = target as TpChangeIconItemBinding;
                itemBinding.unlockView.visibility = View.VISIBLE;
                itemBinding.loadingView.visibility = View.GONE;
                var adapter = owner as TpChangeIconAdapter;
                adapter.highlightPosition = -1;
                if (success) {
                    var params = Bundle();
                    params.putString("name", adapter.themeName);
                    params.putString("tab", adapter.themeTab);
                    params.putString("sub_type", "icon");
                    params.putString("click_source", "preview");
                    // The finish event carries the theme name and tab, a fixed sub_type of icon
                    // and a click_source of preview.
                    ReportEvents.logLayoutItemWithExtra("theme_ad", "finish", params);
                    data.unlock = true;
                    adapter.notifyItemChanged((holder as BaseViewHolder).getLayoutPosition());
                    if (adapter.viewModel != null) {
                        // The flag is stored under "icon_unlock" joined to img, and only when the
                        // adapter has a view model. For example, img "abc" gives the key
                        // "icon_unlockabc".
                        SPUtils.putBoolean("icon_unlock" + data.img, true);
                    }
                }
                // Without a view model the result goes no further. With one,
                // updateThemeNotVipUnlock runs in viewModelScope for success and failure alike.
                var viewModel = adapter.viewModel;
                if (viewModel != null) {
                    viewModel.viewModelScope.launch {
                        adapter.updateThemeNotVipUnlock(success, data);
                    }
                }
            }
        }
    }
}
