/*
 * Raises loading, then builds a list that starts with ChoseLocalPhoto. The repository's contents
 * for diyType come after it. Loading is cleared before the list is published.
 */
package com.valvobex.wallpaper.ui.diy.bg

import com.valvobex.wallpaper.data.model.diy.ChoseLocalPhoto

suspend fun fetchBgList(viewModel:DiyChoseBgViewModel,diyType: Int) {
    viewModel.mutableLoading.setValue(true)
    val result = mutableListOf<Any>()
    result.add(ChoseLocalPhoto)
    // Null or empty contents leave only the local-photo entry.
    viewModel.repository.getConfigBgList(diyType).contents?.run {
        if (isNotEmpty()) {
            result.addAll(this)
        }
    }
    viewModel.mutableLoading.setValue(false)
    viewModel.mutableBgList.setValue(result)
}
