/*
 * A factory function object for WallpapersFragment whose invoke result depends on kind. Kind 0
 * builds a PageViewModelFactory for the fragment's page from its page and pageType, creating the
 * shared wallpapers repository on first use. Any other kind preloads the feed native ad and
 * returns Unit.
 */
package com.valvobex.wallpaper.ui.feed

import android.content.Context
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.PageViewModelFactory
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import di.ServiceLocator

/**
 * kind is fixed at construction, and invoke returns Any, so callers must cast the result to what
 * their kind produces.
 */
class FeedDependencyProvider(
    private val fragment: WallpapersFragment, private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val page = fragment.page
                val pageIndex = fragment.pageIndex
                val pageType = fragment.pageType
                // Throws ClassCastException if the application object is not a
                // WallpaperApplication.
                val context: Context = fragment.requireContext().applicationContext as WallpaperApplication
                // The repository is created once and shared
                var repository = ServiceLocator.wallpapersRepository
                // On the first call the repository is built from local and remote data sources on
                // the application context, so it does not hold the fragment.
                if (repository == null) {
                    val applicationContext = context.applicationContext
                    repository = DefaultWallpapersRepository(
                        WallpapersLocalDataSource(applicationContext),
                        WallpapersRemoteDataSource(applicationContext)
                    )
                    ServiceLocator.wallpapersRepository = repository
                }
                // The section layout (pageType) is the view model's category: 60 is the mixed home feed.
                PageViewModelFactory(page, pageType, repository, 1)
            }

            else -> {
                // If the fragment has no activity, the preload is skipped but Unit is still
                // returned.
                fragment.activity?.let { activity ->
                    NativeAdPlacement.WallpaperFeedNative.preload(activity)
                }
                Unit
            }
        }
    }
}
