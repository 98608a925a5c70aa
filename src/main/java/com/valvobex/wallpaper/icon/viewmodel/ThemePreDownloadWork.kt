@file:JvmName("ThemePreDownloadWork")

package com.valvobex.wallpaper.icon.viewmodel

import androidx.lifecycle.viewModelScope
import app.AppContextHolder
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.downloadTheme as simulateDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The images a theme's tabs show: its previews, wallpaper images and icons. */
fun themeImageUrls(theme: Any?): List<String> {
    val wallpaper = theme as? Wallpaper ?: return emptyList()
    val urls = listOfNotNull(
        wallpaper.thumbUrl, wallpaper.preview, wallpaper.lockscreen, wallpaper.homescreen, wallpaper.chat, wallpaper.imageUrl
    ).toMutableList()
    if (theme is Theme) {
        theme.wallpaper?.let { urls.add(it) }
        theme.themeIcons?.mapNotNullTo(urls) { it.url }
    }
    return urls.filter { it.isNotEmpty() }.distinct()
}

/**
 * Downloads [urls] into the image cache (a failed image is skipped), then emits 100 on the view
 * model's eventFlow, which closes the download sheet with its result.
 */
fun startThemeDownload(viewModel: ThemePreDownloadViewModel, urls: List<String>) {
    viewModel.viewModelScope.launch {
        withContext(Dispatchers.IO) {
            val context = AppContextHolder.appContext()
            urls.forEach { url ->
                runCatching { Glide.with(context).downloadOnly().load(url).submit().get() }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (viewModel.eventFlow as MutableSharedFlow<Any?>).emit(100)
    }
}

/** Runs the sheet's simulated progress (see DownloadThemeLambda) in the view model's scope. */
fun startSimulatedDownload(viewModel: ThemePreDownloadViewModel) {
    viewModel.viewModelScope.launch { viewModel.simulateDownload() }
}
