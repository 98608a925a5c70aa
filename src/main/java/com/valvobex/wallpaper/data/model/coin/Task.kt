/*
 * Immutable description of one task, with optional nested subTasks. valid checks that the title is
 * non-empty and then applies a rule that depends on the type.
 */
package com.valvobex.wallpaper.data.model.coin

/**
 * @param type：type=100 看视频，101 观看视频
 * @param value: 增加获取金币数量
 */
data class Task(
    val type: Int,
    val title: String,
    val value: Int? = null,
    val probability: Double? = 0.0,
    val subTasks: List<Task>? = null,
) {
    /**
     * An empty title fails for every type. Types with no branch, such as DIALOG_WATCH_A_VIDEO
     * (101), fall to false.
     */
    val valid: Boolean
        get() {
            if (title.isEmpty()) {
                return false
            }
            return when (type) {
                TASK_WATCH_A_VIDEO,
                TASK_DAILY_CHECK_IN -> value != null

                in TASK_CONTINUOUS_CHECK_IN_DAY1..TASK_CONTINUOUS_CHECK_IN_DAY7 -> value != null
                // Requires exactly 7 subtasks, and each must itself be valid. For example, 6
                // subtasks, or one subtask with type 301 but a null value, makes the whole task
                // invalid.
                TASK_CONTINUOUS_CHECK_IN -> subTasks?.let { it.size == 7 && it.all { task -> task.valid } } ?: false
                // Only the count of 10 is checked here. The subtasks themselves are not validated.
                TASK_LUCKY_CONFIG -> subTasks?.let { it.size == 10 } ?: false
                else -> false
            }
        }

    companion object {
        const val TASK_WATCH_A_VIDEO = 100
        const val DIALOG_WATCH_A_VIDEO = 101
        const val TASK_DAILY_CHECK_IN = 200
        const val TASK_CONTINUOUS_CHECK_IN = 300
        const val TASK_CONTINUOUS_CHECK_IN_DAY1 = 301
        const val TASK_CONTINUOUS_CHECK_IN_DAY7 = 307
        const val TASK_LUCKY_CONFIG = 400
    }
}
