/*
 * Builds the app's screen ViewModels for ViewModelProvider. Each one gets the
 * WallpaperApplication, the DefaultWallpapersRepository, both, or neither, depending on its
 * constructor. create walks a when chain from top to bottom and returns the first class whose
 * isAssignableFrom test passes, so branch order decides the result when a requested class is a
 * supertype of several entries. Each call builds a new instance; reuse across calls comes from the
 * ViewModelStore that calls the factory.
 */
package com.valvobex.wallpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvobex.wallpaper.ui.puzzle.PuzzleViewModel
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.icon.viewmodel.AppListViewModel
import com.valvobex.wallpaper.icon.viewmodel.ApplyStatusViewModel
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemeApplyViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemesViewModel
import com.valvobex.wallpaper.ui.coins.ContinuousCheckInViewModel
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel
import com.valvobex.wallpaper.ui.coins.NewUserRewardViewModel
import com.valvobex.wallpaper.ui.detail.WallpaperDetailViewModel
import com.valvobex.wallpaper.ui.diy.action.DiyActionViewModel
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgViewModel
import com.valvobex.wallpaper.ui.diy.crop.CropViewModel
import com.valvobex.wallpaper.ui.diy.gravity.DiyGravityViewModel
import com.valvobex.wallpaper.ui.diy.parallax.DiyParallaxViewModel
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoViewModel
import com.valvobex.wallpaper.ui.diy.upload.DiyUploadViewModel
import com.valvobex.wallpaper.ui.main.MainViewModel
import com.valvobex.wallpaper.ui.main.ThemeListViewModel
import com.valvobex.wallpaper.ui.my.MyWallpaperViewModel
import com.valvobex.wallpaper.ui.my.like.LikeViewModel
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedViewModel
import com.valvobex.wallpaper.ui.setas.DownloadProgressViewModel
import com.valvobex.wallpaper.ui.setas.SetWpSuccessViewModel
import com.valvobex.wallpaper.ui.setas.WallpaperSetAsViewModel
import com.valvobex.wallpaper.ui.splash.SplashViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionViewModel
import com.xm.play.billing.BillingManager

/**
 * Each `as T` is an unchecked cast. It holds because a branch is taken only when the built class
 * can be assigned to modelClass, so the object is an instance of it.
 */
@Suppress("UNCHECKED_CAST")
class AppViewModelFactory(
    private val application: WallpaperApplication,
    private val wallpapersRepository: DefaultWallpapersRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * isAssignableFrom is true when the listed class equals modelClass or extends it. Example:
     * asking for ViewModel::class.java matches the first branch and yields a SplashViewModel. A
     * class with no branch reaches the else and throws IllegalArgumentException naming that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                SplashViewModel(application, wallpapersRepository) as T
            }
            // Repository-only ViewModels like this one all receive the same repository reference
            // held by the factory.
            modelClass.isAssignableFrom(MainViewModel::class.java) -> {
                MainViewModel(wallpapersRepository) as T
            }
            // This takes both the application and the repository, as do SplashViewModel,
            // SetWpSuccessViewModel, DiyChoseBgViewModel and DiyPhotoViewModel.
            modelClass.isAssignableFrom(WallpaperDetailViewModel::class.java) -> {
                WallpaperDetailViewModel(application, wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(WallpaperSetAsViewModel::class.java) -> {
                WallpaperSetAsViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(WallpaperSavedViewModel::class.java) -> {
                WallpaperSavedViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(LikeViewModel::class.java) -> {
                LikeViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(CoinsCenterViewModel::class.java) -> {
                CoinsCenterViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(NewUserRewardViewModel::class.java) -> {
                NewUserRewardViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(ContinuousCheckInViewModel::class.java) -> {
                ContinuousCheckInViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(SetWpSuccessViewModel::class.java) -> {
                SetWpSuccessViewModel(application, wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(SubscriptionViewModel::class.java) -> {
                // BillingManager.getInstance() is called on each creation and passed alongside the
                // repository. This is the only branch that takes a dependency from outside the
                // factory's fields.
                SubscriptionViewModel(wallpapersRepository, BillingManager.getInstance()) as T
            }
            modelClass.isAssignableFrom(MyWallpaperViewModel::class.java) -> {
                // From here, several ViewModels receive only the application and no repository.
                MyWallpaperViewModel(application) as T
            }
            modelClass.isAssignableFrom(DiyActionViewModel::class.java) -> {
                DiyActionViewModel(application) as T
            }
            modelClass.isAssignableFrom(CropViewModel::class.java) -> {
                CropViewModel(application) as T
            }
            modelClass.isAssignableFrom(DiyChoseBgViewModel::class.java) -> {
                DiyChoseBgViewModel(application, wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(DiyPhotoViewModel::class.java) -> {
                DiyPhotoViewModel(application, wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(DiyUploadViewModel::class.java) -> {
                DiyUploadViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(DiyParallaxViewModel::class.java) -> {
                DiyParallaxViewModel(application) as T
            }
            modelClass.isAssignableFrom(DiyGravityViewModel::class.java) -> {
                DiyGravityViewModel(application) as T
            }
            modelClass.isAssignableFrom(DownloadProgressViewModel::class.java) -> {
                DownloadProgressViewModel(wallpapersRepository) as T
            }
            modelClass.isAssignableFrom(ThemesViewModel::class.java) -> {
                ThemesViewModel(wallpapersRepository) as T
            }
            // ApplyStatusViewModel and ThemeApplyViewModel take no arguments, so nothing from the
            // factory reaches them.
            modelClass.isAssignableFrom(ApplyStatusViewModel::class.java) -> {
                ApplyStatusViewModel() as T
            }
            modelClass.isAssignableFrom(ThemeApplyViewModel::class.java) -> {
                ThemeApplyViewModel() as T
            }
            modelClass.isAssignableFrom(AppListViewModel::class.java) -> {
                AppListViewModel(application) as T
            }
            modelClass.isAssignableFrom(ChangeIconViewModel::class.java) -> {
                ChangeIconViewModel(application) as T
            }
            modelClass.isAssignableFrom(ThemeListViewModel::class.java) -> {
                ThemeListViewModel(wallpapersRepository) as T
            }
            // This is the last listed class; any other request falls through to the throwing else.
            modelClass.isAssignableFrom(PuzzleViewModel::class.java) -> {
                PuzzleViewModel(wallpapersRepository) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
