package com.valvobex.wallpaper.icon.viewmodel

import com.valvobex.wallpaper.icon.model.IconData

/**
 * Progress of installing one icon as a launcher shortcut: 0 started, 100 handed to the launcher,
 * -1 failed (image not loaded or request refused).
 */
data class TaskProgress(val icon: IconData, val progress: Int) {
    val isDone: Boolean
        get() = progress >= 100

    val isFailed: Boolean
        get() = progress < 0
}
