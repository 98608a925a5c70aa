/*
 * Handles taps on icon list items by toggling whether the tapped icon is selected and then
 * publishing the new selection. The type value decides which adapter and binding the click works
 * with: 0 and 1 use ChangeIconAdapter with ChangeIconItemBinding, and any other value uses
 * ThemeIconAdapter with TpChangeIconItemBinding. Each accepted tap flips the view's selected
 * state, adds the icon to or removes it from the adapter's sets, and launches a coroutine that
 * emits the selection. An icon with no appInfo is never toggled, and in the change-icon branches
 * the tap shows an error toast through the private helper at the end.
 */
package com.valvobex.wallpaper.icon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ChangeIconItemBinding
import app.databinding.TpChangeIconItemBinding

import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter and binding must match type: with 0 or 1 they must be ChangeIconAdapter and
 * ChangeIconItemBinding, otherwise ThemeIconAdapter and TpChangeIconItemBinding, or the casts in
 * onClick throw ClassCastException.
 */
class CbClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val iconData: IconData,
    private val binding: ViewDataBinding,
    private val type: Int,
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // 0: normal item, 1: best item with a mask, otherwise: theme item
        when (type) {
            0 -> {
                ((adapter as ChangeIconAdapter)).run {
                    // A locked icon ignores the tap, and because run is inline this return leaves
                    // onClick itself.
                    if (lockedIcons.contains(iconData)) {
                        return
                    }
                    val itemBinding = binding as ChangeIconItemBinding
                    if (iconData.appInfo == null) {
                        itemBinding.name.context.showMessageToast(R.string.system_error_and_try_later)
                    } else {
                        val selectView = itemBinding.selectView
                        // The view's own state is the toggle, so the first tap adds the icon to
                        // both selectedIcons and unlockedIcons and a second tap removes it from
                        // both.
                        selectView.isSelected = !selectView.isSelected
                        if (selectView.isSelected) {
                            itemBinding.name.isSelected = true
                            selectedIcons.add(iconData)
                            unlockedIcons.add(iconData)
                        } else {
                            itemBinding.name.isSelected = false
                            selectedIcons.remove(iconData)
                            unlockedIcons.remove(iconData)
                        }
                        // emitSelectedIcons suspends, so it runs in a coroutine rather than in the
                        // click callback.
                        IoDispatcherProvider.instance.launch { emitSelectedIcons() }
                    }
                }
            }
            1 -> {
                (adapter as ChangeIconAdapter).run {
                    if (lockedIcons.contains(iconData)) {
                        return
                    }
                    val itemBinding = binding as ChangeIconItemBinding
                    // Besides the lock check, a best item whose mask is showing also ignores the
                    // tap.
                    if (itemBinding.mask.isVisible) {
                        return
                    }
                    if (iconData.appInfo == null) {
                        itemBinding.name.context.showMessageToast(R.string.system_error_and_try_later)
                    } else {
                        val selectView = itemBinding.selectView
                        selectView.isSelected = !selectView.isSelected
                        if (selectView.isSelected) {
                            itemBinding.name.isSelected = true
                            selectedIcons.add(iconData)
                            unlockedIcons.add(iconData)
                        } else {
                            itemBinding.name.isSelected = false
                            selectedIcons.remove(iconData)
                            unlockedIcons.remove(iconData)
                        }
                        IoDispatcherProvider.instance.launch { emitSelectedIcons() }
                    }
                }
            }
            else -> {
                ((adapter as ThemeIconAdapter)).run {
                    // A theme item toggles only if it has appInfo and at least one holds: the VIP
                    // lock is hidden, the icon is unlocked, or the remove-ads subscription is
                    // active. Otherwise the tap does nothing and shows no toast.
                    if (iconData.appInfo != null &&
                        (!showVipLock || iconData.unlock || SubscriptionStateHelper.isRemoveAdsSubscribed())
                    ) {
                        val itemBinding = binding as TpChangeIconItemBinding
                        val checkBox = itemBinding.checkBox
                        // The new state is computed once and written to both isSelected and
                        // isChecked so the two stay in step, and the check below reads the value
                        // just set.
                        val checked = !checkBox.isSelected
                        checkBox.isSelected = checked
                        checkBox.isChecked = checked
                        if (checkBox.isSelected) {
                            itemBinding.selectView.isSelected = true
                            selectedIcons.add(iconData)
                        } else {
                            itemBinding.selectView.isSelected = false
                            selectedIcons.remove(iconData)
                        }
                        // The emit runs on Dispatchers.IO in the application-wide scope.
                        AppScopes.applicationScope().launch(Dispatchers.IO) { emitSelectedList() }
                    }
                }
            }
        }
    }
}

// Shows the message in a custom toast layout.
private fun Context.showMessageToast(messageRes: Int) {
    val message = getString(messageRes)
    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // It is inflated with a null parent because the toast, not a view group, hosts it.
    val toastView = inflater.inflate(2131558711, null)
    toastView.findViewById<TextView>(2131362163).text = message
    val toast = Toast(this)
    toast.view = toastView
    toast.show()
}
