/*
 * Acts as a no-argument callback bound to a TpThemesFragment, doing one of two jobs chosen by
 * kind. Kind 0 builds a PageViewModelFactory from the fragment's page and layout. It first creates
 * the repository in ServiceLocator if none exists yet, so later calls reuse it. Any other kind
 * shows the feed native ad when the fragment has an activity. The return is the factory or Unit,
 * so callers must know which kind they built.
 */
package com.valvobex.wallpaper.ui.feed

import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.PageViewModelFactory
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement

import di.ServiceLocator

class ThemesFragmentFunction0 : Function0<Any> {
    val fragment: TpThemesFragment
    val kind: Int

    constructor(fragment: TpThemesFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val categoryPage =
                    fragment.categoryPage
                val layoutId =
                    fragment.layoutId
                val initPos =
                    fragment.tabPos
                // Only the application context is kept, so the shared repository never holds the
                // fragment's context.
                val appContext =
                    fragment.requireContext().applicationContext
                val application =
                    appContext as WallpaperApplication
                // The repository is created once and then shared
                var wallpapersRepository: DefaultWallpapersRepository? = ServiceLocator.wallpapersRepository
                // Checked and assigned without locking, so this relies on being called from the
                // main thread.
                if (wallpapersRepository == null) {
                    val applicationContext = application.applicationContext
                    // Both data sources get the application context and are wrapped together in
                    // one repository.
                    wallpapersRepository = DefaultWallpapersRepository(
                        WallpapersLocalDataSource(
                            applicationContext
                        ),
                        WallpapersRemoteDataSource(
                            applicationContext
                        )
                    )
                    ServiceLocator.wallpapersRepository = wallpapersRepository
                }
                // The section layout is the view model's type; initPos only names the tab.
                return PageViewModelFactory(
                    categoryPage,
                    layoutId,
                    wallpapersRepository,
                    0
                )
            }

            else -> {
                val activity =
                    fragment.activity
                // activity is null once the fragment is detached; then no ad is shown and Unit is
                // still returned.
                if (activity != null) {
                    NativeAdPlacement.WallpaperFeedNative.showAd(activity)
                }
                return Unit
            }
        }
    }
}
