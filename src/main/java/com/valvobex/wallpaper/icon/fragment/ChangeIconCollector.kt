/*
 * Routes values from several flows back into ChangeIconFragment, and the action number given to
 * the constructor decides how emit reads each value. Depending on action, the value is cast to a
 * Boolean, IconData, Pair or List and drives one of these: a permission rationale dialog,
 * analytics events, an icon apply request, the count and title labels, an edit of one adapter row,
 * or the follow-up after an apply. All state lives on the fragment. loader holds the shown dialog,
 * and cachedName and selectType are set when a single apply starts (action 3). The else branch
 * reads them, then clears cachedName, when the apply result arrives.
 */
package com.valvobex.wallpaper.icon.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import databinding.ChangeIconBinding
import app.dialog.PermissionRationaleDialog
import app.util4.AppUtils.Companion.launchThemeSuccess
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.AppInfo
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import com.valvobex.wallpaper.misc.report.ReportEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * action picks the branch in emit, and the value each flow emits must match the cast in that
 * branch.
 */
class ChangeIconCollector(
    val fragment: ChangeIconFragment,
    val action: Int
) : FlowCollector<Any?> {

    /**
     * The secondary constructor fixes action to 5, the branch that binds an AppInfo to one adapter
     * row.
     */
    constructor(scope: CoroutineScope, fragment: ChangeIconFragment) : this(fragment, 5)

    override suspend fun emit(value: Any?) {
        when (action) {
            0 -> {
                // Only a true value acts; false leaves the screen as it is.
                if (value as Boolean) {
                    // the rationale dialog is already on screen
                    val shownDialog = fragment.loader?.dialog
                    if (shownDialog != null && shownDialog.isShowing) return

                    // Nothing happens while the fragment has no activity.
                    fragment.activity?.let {
                        val message = it.getString(R.string.permission_rationale2)
                        val positiveText = it.getString(R.string.allow)
                        val fragmentManager = it.supportFragmentManager
                        val rationaleDialog = PermissionRationaleDialog()
                        rationaleDialog.arguments = Bundle().apply {
                            putString("message", message)
                            putString("positive_text", positiveText)
                        }
                        // Allowing starts the read-storage permission request through the
                        // fragment's registered launcher.
                        rationaleDialog.onAllow = {
                            fragment.allowReadStorageLauncher.launch(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        }
                        // FragmentManager refuses a transaction once the host has saved its state,
                        // so the dialog is shown only before that, and any exception from show is
                        // swallowed.
                        if (!fragmentManager.isStateSaved) {
                            try {
                                rationaleDialog.show(fragmentManager, "permission_rationale")
                            } catch (e: Exception) {
                                // showing failed, nothing to do
                            }
                        }
                        // loader keeps this dialog so the check above skips opening a second one
                        // while it is showing.
                        fragment.loader = rationaleDialog
                        // A dismiss handler with action 0 is attached only when the DialogFragment
                        // already has a dialog.
                        rationaleDialog.dialog?.setOnDismissListener(DialogDismissListener(fragment, 0))
                    }
                }
            }
            1 -> {
                // Only logs an install event, with the icon's title before and the chosen app's
                // name after.
                val icon = value as IconData
                Bundle().apply {
                    putString(
                        "name", fragment.themeTitle
                    )
                    putString(
                        "tab", fragment.typeTab
                    )
                    putString("app_name_before", icon.title)
                    putString("app_name_after", icon.appInfo?.appName)
                }.also {
                    ReportEvents.logLayoutItemWithExtra("icon", "install", it)
                }
            }
            2 -> {
                // The pair carries the row position and the current app name; the event is logged
                // and the app list dialog opened only while an activity is attached.
                val (position, name) = value as Pair<Int, String>
                fragment.activity?.let {
                    Bundle().apply {
                        putString(
                            "name", fragment.themeTitle
                        )
                        putString(
                            "tab", fragment.typeTab
                        )
                        putString("app_name_before", name)
                    }.also {
                        ReportEvents.logLayoutItemWithExtra("icon_edit", "click", it)
                    }
                    fragment.downloadViewModel.showAppListDialog(it, position)
                }
            }
            3 -> {
                val icon = value as IconData
                // A new apply starts only when no icon is being processed, meaning processingName
                // is null or empty.
                if (TextUtils.isEmpty(fragment.iconViewModel.processingName)) {
                    fragment.context?.let {
                        // Marks a single-icon apply, resets applyCount and keeps the icon's image
                        // so the result branch can report it.
                        fragment.selectType = "single"
                        fragment.iconViewModel.applyCount = 0
                        fragment.cachedName = icon.img
                        fragment.iconViewModel.applyIcon(it, icon, false)
                    }
                }
            }
            4 -> {
                // A null or empty list shows the fallback title and a count of "0"; otherwise the
                // list title and its size, so 7 items pass "7" to show_more_num.
                val list = value as List<*>?
                (fragment.binding as ChangeIconBinding).tvCount.text = if (!list.isNullOrEmpty()) {
                    (fragment.binding as ChangeIconBinding).tvTitle.text = fragment.getString(R.string.feathericon_list)
                    fragment.getString(R.string.show_more_num, list.size.toString())
                } else {
                    (fragment.binding as ChangeIconBinding).tvTitle.text = fragment.getString(R.string.theme_download_unknow)
                    fragment.getString(R.string.show_more_num, "0")
                }
            }
            5 -> {
                // A null appInfo does nothing, and runCatching swallows any failure, such as a
                // null position or an index outside items at the lookup below.
                val (appInfo, position) = value as Pair<AppInfo?, Number?>
                appInfo?.runCatching {
                    val iconData = fragment.iconAdapter.items[position!!.toInt()]
                    // Drops any custom name and binds the chosen app to the row.
                    iconData.customName = null
                    iconData.appInfo = appInfo
                    appInfo.appName?.let {
                        fragment.reportEdit(iconData.title, it)
                    }
                    // editedItems holds each edited row once, so editing the same row twice leaves
                    // the count label unchanged.
                    if (!fragment.iconAdapter.editedItems.contains(iconData)) fragment.iconAdapter.editedItems.add(iconData)
                    (fragment.binding as ChangeIconBinding).tvCount.text =
                        fragment.getString(R.string.show_more_num, fragment.iconAdapter.editedItems.size.toString())
                    fragment.iconAdapter.notifyItemChanged(position.toInt())
                }
            }
            else -> {
                // A null result stops here, and any non-null IconData goes on to the follow-up.
                value as IconData? ?: return
                fragment.activity?.let {
                    // Only a TpThemeDetailActivity host reloads its icon list and widget preview
                    // and reports success.
                    if (it is TpThemeDetailActivity) {
                        it.loadIconList(8)
                        it.loadWidgetPreview()
                        // Success is reported only when a theme title exists; the count is
                        // applyCount for a "multiple" apply, otherwise 1.
                        fragment.themeTitle?.let { title ->
                            launchThemeSuccess(
                                it,
                                "icon",
                                fragment.cachedName,
                                title,
                                fragment.typeTab,
                                fragment.selectType,
                                if (fragment.selectType == "multiple") fragment.iconViewModel.applyCount else 1
                            )
                        }
                    }
                    // cachedName is cleared after each result while an activity is attached,
                    // whatever the host type.
                    fragment.cachedName = null
                }
            }
        }
    }

}
