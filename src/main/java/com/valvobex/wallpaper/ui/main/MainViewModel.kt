package com.valvobex.wallpaper.ui.main

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.WallpapersRepository
import com.valvobex.wallpaper.ui.privacy.PrivacyChecker
import kotlinx.coroutines.launch
import app.utils.SPUtils

class MainViewModel(private val wallpapersRepository: WallpapersRepository) : ViewModel() {
    private var firstLoad: Boolean = false
    private val mutableRefreshing = MutableLiveData<ValueHolder<Unit>>()
    private val mutableErrorEvent = MutableLiveData<ValueHolder<List<Wallpaper>>>()
    private val mutableMessageEvent = MutableLiveData<ValueHolder<Unit>>()
    private val mutableRedeemEvent = MutableLiveData<ValueHolder<List<ApiSection>?>>()
    private val mutableCheckInEvent = MutableLiveData<ValueHolder<Unit>>()
    private val mutableCoinsLoaded = MutableLiveData<Boolean>()
    private val mutableCoinsRefresh = MutableLiveData<ValueHolder<Unit>>()
    private val mutableMainPageVisible = MutableLiveData<ValueHolder<Unit>>()

    /**
     * 任务 Dialog 展示互斥
     */
    private var dialogsChecked = false
    private val pendingDialogs = hashSetOf<PostIdleHandler>()

    init {
        // Runs once per ViewModel. Notification tasks finish refreshing before coin tasks start,
        // and both stop if the ViewModel is cleared.
        viewModelScope.launch {
            wallpapersRepository.refreshLocalNotificationTasks()
            wallpapersRepository.refreshCoinAcquisitionTasks()
        }
    }

    private suspend fun loadCategory() {
        val categories = try {
            val result = wallpapersRepository.getCategorys(
                "glnew",
                0, 100
            )
            // With fewer than two sections removeAt throws, and the catch below turns that into an
            // empty list. Null sections pass through as null.
            if (result is Result.Success) result.data.sections?.toMutableList()
                ?.apply { removeAt(1) } // drop the second section
            else listOf()
        } catch (e: Exception) {
            listOf()
        }
        mutableRedeemEvent.k(ValueHolder(categories))
    }

    private suspend fun onMainPageVisibleToUser() {
    }

    private fun addIdleDialogHandler(show: Boolean) {
        if (!show) return
        // At most one idle handler is queued: while one sits in pendingDialogs, later calls add
        // nothing. myQueue() uses the calling thread's looper.
        if (pendingDialogs.isEmpty()) {
            val handler = PostIdleHandler(this@MainViewModel)
            pendingDialogs.add(handler)
            Looper.myQueue().addIdleHandler(handler)
        }
    }

    private fun shouldShowUmp() = false

    private suspend fun needShowContinuousCheckInDialog() = false

    fun checkDialogsShowCondition(applicationContext: Context) {
        viewModelScope.launch {
            // Below Android 13 there is no runtime notification permission, so it counts as
            // granted. From 13 on, missing preferences count as not granted.
            val notificationGranted =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || run {
                    var granted = false
                    val preferences = SPUtils.preferences
                    if (preferences == null) {
                        Log.e("SPUtils", "init SHOULD called before any other functions!")
                    } else {
                        granted = preferences.getBoolean("android_notification", false)
                    }
                    granted
                }
            when {
                !notificationGranted -> {
                    mutableRefreshing.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                !PrivacyChecker.isAgreed(applicationContext) && PrivacyChecker.isInEea() -> {
                    mutableMainPageVisible.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                needShowContinuousCheckInDialog() -> {
                    mutableCoinsRefresh.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                shouldShowUmp() -> {
                    mutableCheckInEvent.j(ValueHolder(Unit))
                    dialogsChecked = false
                }
                else -> {
                    val pushWallpapers = wallpapersRepository.getPushWallpapers()
                    // Null and empty push lists are handled alike.
                    if (pushWallpapers == null || pushWallpapers.isEmpty()) {
                        mutableMessageEvent.j(ValueHolder(Unit))
                        onMainPageVisibleToUser()
                        // The flag is cleared before posting, so coins-loaded fires once each time
                        // firstLoad is true.
                        if (firstLoad) {
                            firstLoad = false
                            mutableCoinsLoaded.j(true)
                        }
                        dialogsChecked = false
                    } else {
                        mutableErrorEvent.j(ValueHolder(pushWallpapers))
                        dialogsChecked = false
                    }
                }
            }
        }
    }
}
