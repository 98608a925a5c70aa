/*
 * Builds a ViewModel bound to a page name and index, choosing the class by type and not by
 * modelClass alone. Type 0 allows only TpThemesViewModel, and every other type allows only
 * WallpapersViewModel; each one is given page, pageIndex and the repository.
 */
package com.valvobex.wallpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.ui.feed.TpThemesViewModel
import com.valvobex.wallpaper.ui.feed.WallpapersViewModel

class PageViewModelFactory(
    private val page: String,
    private val pageIndex: Int,
    private val wallpapersRepository: DefaultWallpapersRepository,
    private val type: Int,
) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A mismatch throws. For example, type 1 with TpThemesViewModel::class.java fails even
        // though that class has a branch.
        return when (type) {
            0 -> {
                if (modelClass.isAssignableFrom(TpThemesViewModel::class.java)) {
                    TpThemesViewModel(page, pageIndex, wallpapersRepository) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
            else -> {
                if (modelClass.isAssignableFrom(WallpapersViewModel::class.java)) {
                    WallpapersViewModel(page, pageIndex, wallpapersRepository) as T
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
            }
        }
    }
}
