package com.valvobex.wallpaper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide coroutine scope, for work that must outlive any screen (widget updates,
 * saving widget data, location look-ups). It runs on the main thread unless a launch names another
 * dispatcher, and a SupervisorJob keeps one failed child from cancelling the others. It is never
 * cancelled. All the names below give the same scope.
 */
object AppScopes {

    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @get:JvmName("appScopeValue")
    val appScope: CoroutineScope
        get() = mainScope

    @JvmStatic
    fun appScope(): CoroutineScope = mainScope

    @JvmStatic
    fun getAppScope(): CoroutineScope = mainScope

    @JvmStatic
    fun scope(): CoroutineScope = mainScope

    @JvmStatic
    fun getScope(): CoroutineScope = mainScope

    @JvmStatic
    fun applicationScope(): CoroutineScope = mainScope
}

/** Same scope as [AppScopes.appScope]. */
val appScope: CoroutineScope
    get() = AppScopes.appScope

/** Same scope as [AppScopes.appScope]. */
fun appScope(): CoroutineScope = AppScopes.appScope
