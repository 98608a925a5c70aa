/*
 * Applies one data value to the chooser activity according to the type fixed at construction. Type
 * 0 dismisses any loading dialog, then opens the editor with the Uri or shows a save error. Type 1
 * swaps the list and progress bar. Type 2 shows the list. Any other type shows data as toast text.
 */
package com.valvobex.wallpaper.ui.diy.bg

import android.net.Uri
import android.view.View

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Multiple

import views.setGone
import views.setVisible

class DiyChoseBgEventHandler(val activity: DiyChoseBgActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // A null data value becomes a null Uri and leads to the error toast.
                val uri = data as Uri?
                activity.loadingDialog?.let { com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(it) }
                if (uri != null) {
                    activity.openEditor(uri)
                } else {
                    com.bumptech.glide.AppHelpers.toast(activity, R.string.save_img_error)
                }
            }
            1 -> {
                // Data must be a non-null Boolean, or the cast throws.
                val isLoading = data as Boolean
                val binding = activity.binding
                binding.recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            2 -> {
                val bgList = data as List<Any>
                val binding = activity.binding
                binding.progressBar.setGone()
                binding.recyclerView.setVisible()
                // Elements that are not Multiple are dropped before the list reaches the adapter.
                activity.adapter.submitList(bgList.filterIsInstance<Multiple>())
            }
            else -> {
                com.bumptech.glide.AppHelpers.toast(activity, data as CharSequence)
            }
        }
    }
}
