/*
 * Applies values emitted by the icon fragment's flows to the fragment's adapter lists, count texts
 * and dialogs. The branch number given at construction decides which handler runs and what type
 * the untyped value is cast to, so a collector paired with the wrong flow fails with a
 * ClassCastException. Most branches change the adapter's lockedIcons, selectedIcons and
 * unlockedIcons lists and then refresh the count text. With the remove-ads subscription the count
 * follows selectedIcons, otherwise unlockedIcons. The handlers dereference the fragment's adapter
 * and binding with !!, so both must exist before any value is emitted.
 */
package com.valvobex.wallpaper.icon.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lihang.ShadowLayout
import com.valvobex.wallpaper.icon.model.AppInfo
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.ui.IconSuccessActivity
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import callbacks.RationaleCallback
import app.databinding.FragmentThemeIconBinding
import app.dialog.PermissionRationaleDialog as RationaleDialog
import app.utils.SPUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * branch picks one of nine handlers, 0 to 7 plus a fallback for any other number, and stays fixed
 * for the instance, so each collector serves one flow.
 */
class IconFlowCollector(private val fragment: ThemeIconFragment, private val branch: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                val iconData = value as IconData
                // Nothing checks for duplicates, so the same icon emitted twice is added to
                // lockedIcons twice.
                fragment.adapter!!.lockedIcons.add(iconData)
            }
            1 -> {
                // A null value still resets or removes from the selection, but it skips opening
                // the success screen at the end.
                val iconData = value as IconData?
                if (!fragment.pendingIcons.isNullOrEmpty()) {
                    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                        (fragment.binding!! as FragmentThemeIconBinding).selectActionText.text = fragment.getString(2132017827)
                    }
                    fragment.adapter!!.selectedIcons.clear()
                    fragment.adapter!!.unlockedIcons.clear()
                    (fragment.binding!! as FragmentThemeIconBinding).selectCountText.text = fragment.formatCount("0")
                    fragment.adapter!!.notifyDataSetChanged()
                    fragment.pendingIcons = null
                } else {
                    // Each remove drops only the first equal element from its list.
                    fragment.adapter!!.selectedIcons.remove(iconData)
                    fragment.adapter!!.unlockedIcons.remove(iconData)
                    // This matches the fallback branch, where subscribers are tracked in
                    // selectedIcons and others in unlockedIcons.
                    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                        (fragment.binding!! as FragmentThemeIconBinding).selectCountText.text = fragment.formatCount(fragment.adapter!!.selectedIcons.size.toString())
                    } else {
                        (fragment.binding!! as FragmentThemeIconBinding).selectCountText.text = fragment.formatCount(fragment.adapter!!.unlockedIcons.size.toString())
                    }
                    fragment.adapter!!.notifyDataSetChanged()
                }
                // The success activity opens only when an icon was given and the fragment is still
                // attached to an activity.
                if (iconData != null) {
                    val activity2 = fragment.activity
                    if (activity2 != null) {
                        fragment.startActivity(Intent(activity2, IconSuccessActivity::class.java))
                        return
                    }
                }
            }
            2 -> {
                // A false value is ignored, and true asks for the rationale dialog.
                if (value as Boolean) {
                    val actionHolder = fragment.rationaleDialog
                    // No second dialog is built while the stored one is showing, but a stored
                    // dialog that was dismissed or never shown does not block a new one.
                    if (actionHolder == null || actionHolder.dialog?.isShowing != true) {
                        val activity = fragment.getActivity()
                        if (activity != null) {
                            val message = activity.getString(2132017287)
                            val string2 = activity.getString(2132017495)
                            val rationaleCallback = RationaleCallback(fragment, 3)
                            val supportFragmentManager = activity.supportFragmentManager
                            val rationaleDialog = RationaleDialog()
                            val bundle = Bundle()
                            bundle.putString("message", message)
                            bundle.putString("positive_text", string2)
                            rationaleDialog.arguments = bundle
                            rationaleDialog.onPositive = rationaleCallback
                            // Calling show after state has been saved would throw, so it is
                            // skipped then, and any other exception from show is swallowed. Either
                            // way the new dialog is stored on the fragment.
                            if (!supportFragmentManager.isStateSaved) {
                                try {
                                    rationaleDialog.show(supportFragmentManager, "permission_rationale")
                                } catch (e: Exception) {
                                }
                            }
                            fragment.rationaleDialog = rationaleDialog
                            // A DialogFragment creates its Dialog only when the show transaction
                            // runs, so this can still be null here, and then no dismiss listener
                            // is attached.
                            val dialog = rationaleDialog.dialog
                            if (dialog != null) {
                                dialog.setOnDismissListener(DialogDismissListener(fragment, 1))
                            }
                        }
                    }
                }
            }
            3 -> {
                // Every result hides the progress bar and shows the count text, but only a true
                // result advances unlockedCount.
                val bool = value as Boolean
                val loadingDialog = fragment.progressDialog
                if (loadingDialog != null) {
                    loadingDialog.findViewById<ProgressBar>(2131362767).visibility = View.GONE
                    val countText = loadingDialog.findViewById<TextView>(2131363449)
                    countText.visibility = View.VISIBLE
                    if (bool) {
                        // For example, with totalCount 5 and unlockedCount 2, a success makes it
                        // 3, and the text becomes the success string followed by (3/5).
                        fragment.unlockedCount++
                        val successText = fragment.getString(2132017476)
                        val currentCount = fragment.unlockedCount
                        val totalCount = fragment.totalCount
                        countText.text = "$successText($currentCount/$totalCount)"
                        val actionItemBinding = fragment.actionItemBinding
                        if (actionItemBinding != null) {
                            (actionItemBinding.countText as TextView).text = "${fragment.unlockedCount}/$totalCount"
                        }
                        // When the count reaches totalCount, the finish preference is saved, the
                        // event is logged with the count, every icon is unlocked and the loading
                        // dialog closes.
                        if (fragment.unlockedCount == totalCount) {
                            SPUtils.putBoolean("pref_theme_icon_finish", true)
                            val bundle = Bundle()
                            bundle.putString("type", fragment.unlockedCount.toString())
                            ReportEvents.logLayoutItemWithExtra("w_theme_icon_activity", "get", bundle)
                            val recyclerAdapter = fragment.adapter
                            if (recyclerAdapter != null) {
                                val iconList = recyclerAdapter.iconList
                                if (iconList != null) {
                                    // Each icon passes through the adapter's unlockAllByCoins, and
                                    // its unlock flag is then set directly as well.
                                    for (iconData2 in iconList) {
                                        val companion = fragment.adapter
                                        companion?.unlockAllByCoins(iconData2)
                                        iconData2.unlock = true
                                    }
                                }
                            }
                            val adapterCompanion = fragment.adapter
                            adapterCompanion?.selectNotVipIcons()
                            val adapterNotify = fragment.adapter
                            adapterNotify?.notifyDataSetChanged()
                            loadingDialog.dismiss()
                            val shadowLayout = fragment.actionItemBinding?.shadowLayout as ShadowLayout?
                            shadowLayout?.visibility = View.GONE
                            // If a success dialog already exists on the fragment, this block
                            // neither rebuilds nor shows it again.
                            if (fragment.successDialog == null) {
                                val companion2 = fragment.context
                                // Without a context the fragment keeps a null successDialog and
                                // nothing is shown.
                                val successDialog = companion2?.let { Dialog(it, 2132083060) }
                                fragment.successDialog = successDialog
                                if (successDialog != null) {
                                    successDialog.setCanceledOnTouchOutside(false)
                                    successDialog.setCancelable(true)
                                    successDialog.setOnCancelListener(DialogCancelListener(successDialog, 1))
                                    successDialog.setContentView(2131559080)
                                    successDialog.findViewById<View>(2131362677)
                                        .setOnClickListener(DialogDismissClickListener(successDialog, 1))
                                    successDialog.findViewById<View>(2131363469)
                                        .setOnClickListener(DialogDismissClickListener(successDialog, 0))
                                }
                                val successDialog2 = fragment.successDialog
                                successDialog2?.show()
                                val successDialog3 = fragment.successDialog
                                if (successDialog3 != null) {
                                    // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT,
                                    // giving a full-width dialog whose height wraps its content;
                                    // the layout is set after show.
                                    successDialog3.window?.setLayout(-1, -2)
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                // Any Number is accepted and truncated to Int before it is passed to the app list
                // dialog.
                val count = (value as Number).toInt()
                val activity3 = fragment.getActivity()
                if (activity3 != null) {
                    fragment.appListViewModel.value.showAppListDialog(activity3, count)
                }
            }
            5 -> {
                val iconPair = value as Pair<IconData, Int>
                // Installs happen only while searchKey is empty, so an emission during a search is
                // dropped.
                if (TextUtils.isEmpty(fragment.viewModel().searchKey)) {
                    val context = fragment.getContext()
                    if (context != null) {
                        val img = (iconPair.first as IconData).img
                        fragment.viewModel().installIcon(context, iconPair.first as IconData, false)
                    }
                }
            }
            6 -> {
                val list = value as List<IconData>?
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val count: String
                    if (list != null && !list.isEmpty()) {
                        fragment.requireBinding().selectActionText.text = fragment.getString(2132017912)
                        count = list.size.toString()
                    } else {
                        fragment.requireBinding().selectActionText.text = fragment.getString(2132017827)
                        count = "0"
                    }
                    fragment.requireBinding().selectCountText.text = fragment.formatCount(count)
                }
            }
            7 -> {
                val list2 = value as List<IconData>?
                if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val count2 = list2!!.size.toString()
                    fragment.requireBinding().selectCountText.text = fragment.formatCount(count2)
                }
            }
            else -> {
                // The value pairs the chosen AppInfo with the adapter position of the icon it
                // binds to, and a null AppInfo is ignored.
                val iconPair2 = value as Pair<AppInfo?, Int>
                if (iconPair2.first == null) return
                // Any exception, such as a position outside iconList, is swallowed, leaving the
                // lists as they were at that point.
                try {
                    val icon = fragment.adapter!!.iconList[iconPair2.second.toInt()]
                    val currentAppName = icon.appInfo?.appName
                    // The code acts only when the icon has no app name yet or a different one, so
                    // binding it again to the same app name changes nothing.
                    if (currentAppName == null || currentAppName != iconPair2.first!!.appName) {
                        if (fragment.adapter!!.selectedIcons.contains(icon)) {
                            // The old entries are removed before the icon is added again below, so
                            // an icon bound to a new app is not counted twice.
                            for (i in 0 until fragment.adapter!!.selectedIcons.size) {
                                if (fragment.adapter!!.selectedIcons[i] == icon) {
                                    fragment.adapter!!.selectedIcons.removeAt(i)
                                    break
                                }
                            }
                        }
                        if (fragment.adapter!!.unlockedIcons.contains(icon)) {
                            for (i in 0 until fragment.adapter!!.unlockedIcons.size) {
                                if (fragment.adapter!!.unlockedIcons[i] == icon) {
                                    fragment.adapter!!.unlockedIcons.removeAt(i)
                                    break
                                }
                            }
                        }
                        // Subscribers are tracked only in selectedIcons, others in both lists, and
                        // in both cases the icon leaves lockedIcons.
                        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                            icon.appInfo = iconPair2.first as AppInfo?
                            fragment.adapter!!.selectedIcons.add(icon)
                            fragment.adapter!!.lockedIcons.remove(icon)
                            (fragment.binding!! as FragmentThemeIconBinding).selectCountText.text =
                                fragment.formatCount(fragment.adapter!!.selectedIcons.size.toString())
                            (fragment.binding!! as FragmentThemeIconBinding).selectActionText.text = fragment.getString(2132017912)
                            // Only this row is redrawn, unlike the other branches, which refresh
                            // the whole list.
                            fragment.adapter!!.notifyItemChanged(iconPair2.second.toInt())
                        } else {
                            icon.appInfo = iconPair2.first as AppInfo?
                            fragment.adapter!!.unlockedIcons.add(icon)
                            fragment.adapter!!.selectedIcons.add(icon)
                            fragment.adapter!!.lockedIcons.remove(icon)
                            (fragment.binding!! as FragmentThemeIconBinding).selectCountText.text =
                                fragment.formatCount(fragment.adapter!!.unlockedIcons.size.toString())
                            fragment.adapter!!.notifyItemChanged(iconPair2.second.toInt())
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
