/*
 * List item implementing CoinsMarker with a title and sub-tasks.
 */
package com.valvobex.wallpaper.ui.coins

import com.valvobex.wallpaper.data.model.coin.Task

class TaskSectionItem(val title: String, val subTasks: List<Task>) : CoinsMarker
