/*
 * Wraps an optional list of tasks, which is null when absent.
 */
package com.valvobex.wallpaper.data.model.coin

data class TaskConfig(
    val tasks: List<Task>? = null
)
