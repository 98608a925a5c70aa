/*
 * Routes taps on the theme icon screen to one of three actions, chosen by the type code set at
 * construction. Type 0 closes the fragment's dialog and reloads data, type 1 toggles icon
 * selection, and any other value logs a guide event and opens IconHelpActivity. It changes the
 * fragment's adapter and binding directly, so type 1 throws if the adapter is null.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.view.View
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.ui.IconHelpActivity
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.FragmentThemeIconBinding

class IconFragmentClickListener(
    private val fragment: ThemeIconFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = fragment.dialog
                // The !! throws when the fragment holds no dialog at the time of the tap.
                val mDialog = dialog!!
                fragment.dismissDialog(mDialog)
                fragment.reloadData()
            }
            1 -> {
                val isSubscribed = SubscriptionStateHelper.isRemoveAdsSubscribed()
                if (isSubscribed) {
                    fragment.adapter!!.run {
                        // For subscribers, an empty selection selects every icon, and any existing
                        // selection is cleared.
                        if (selectedIcons.isEmpty()) {
                            selectAllIcons()
                        } else {
                            clearSelectIcons()
                        }
                    }
                } else {
                    val binding = (fragment.binding as FragmentThemeIconBinding)
                    val adapter = fragment.adapter!!

                    // For non-subscribers, the label text holds the toggle state. While it shows
                    // the select-all string, a tap switches it to the install string, selects only
                    // non-VIP icons, shows the edit bar and turns edit mode on. The next tap
                    // undoes all four.
                    if (binding.tvSelectAll.text == fragment.getString(R.string.text_select_all)) {
                        binding.tvSelectAll.text = fragment.getString(R.string.text_install)
                        adapter.selectNotVipIcons()
                        binding.editBar.visibility = View.VISIBLE
                        adapter.editMode = true
                    } else {
                        binding.tvSelectAll.text = fragment.getString(R.string.text_select_all)
                        adapter.clearSelectNotVipIcons()
                        adapter.editMode = false
                        binding.editBar.visibility = View.INVISIBLE
                    }
                    // The whole list is redrawn so every row picks up the new selection and edit
                    // mode.
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                ReportEvents.logLayoutItem("w_theme_icon", "guide")
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, IconHelpActivity::class.java))
            }
        }
    }
}
