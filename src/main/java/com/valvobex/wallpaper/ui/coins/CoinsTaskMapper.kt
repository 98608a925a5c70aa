/*
 * Converts LiveData values according to kind: a timestamp into whether it falls today, a task list
 * into its type-300 task, or a task into its title or sub-tasks.
 */
package com.valvobex.wallpaper.ui.coins

import android.text.format.DateUtils

import com.valvobex.wallpaper.data.model.coin.Task

class CoinsTaskMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> DateUtils.isToday(input as Long)
            1 -> DateUtils.isToday(input as Long)
            2 -> (input as List<Task>).firstOrNull { it.type == 300 }
            3 -> (input as Task?)?.title ?: ""
            4 -> (input as Task?)?.subTasks ?: emptyList<Any>()
            else -> DateUtils.isToday(input as Long)
        }
    }
}
