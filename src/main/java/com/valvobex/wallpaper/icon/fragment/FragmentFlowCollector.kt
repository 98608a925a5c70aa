package com.valvobex.wallpaper.icon.fragment

import android.widget.Toast
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.icon.viewmodel.TaskProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the icon tab's flows; [kind] says which one, and so the value's type:
 * 0 a toast text resource, 1 an install [TaskProgress], 2 the number of picked icons,
 * 3 the shown list, 4 a locked icon to unlock, 5 the app picked for a row (Pair of AppInfo and
 * row), 6 whether shortcut installs need the user's permission first.
 * The list, the app pick and the permission prompt are handled as ChangeIconCollector does.
 */
class FragmentFlowCollector(
    private val fragment: ChangeIconFragment,
    private val kind: Int
) : FlowCollector<Any?> {

    /** The app-picked collector (kind 5). */
    constructor(scope: CoroutineScope, fragment: ChangeIconFragment) : this(fragment, 5)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val res = value as Int
                fragment.context?.let { Toast.makeText(it, res, Toast.LENGTH_SHORT).show() }
            }
            1 -> {
                val progress = value as TaskProgress
                if (fragment.view == null) return
                // The spinner shows while an install runs; a failure is reported once it ends.
                fragment.binding.progressBar.visibility =
                    if (progress.isDone || progress.isFailed) android.view.View.GONE else android.view.View.VISIBLE
                if (progress.isFailed) {
                    fragment.context?.let {
                        Toast.makeText(it, R.string.system_error_and_try_later, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                val count = value as Int
                if (fragment.view == null) return
                fragment.binding.tvSelectAll.text = fragment.getString(R.string.select_all_with_number, count.toString())
            }
            3 -> ChangeIconCollector(fragment, 4).emit(value)
            4 -> {
                val icon = value as IconData
                // A locked icon is unlocked by a rewarded ad; the reward stores it and redraws the row.
                ChangeIconViewModel.showUnlockAd(fragment.activity) { rewarded ->
                    if (rewarded == true) {
                        fragment.iconViewModel.markIconUnlocked(icon.img)
                        icon.unlock = true
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
            }
            5 -> ChangeIconCollector(fragment, 5).emit(value)
            else -> ChangeIconCollector(fragment, 0).emit(value)
        }
    }
}
