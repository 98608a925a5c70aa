/*
 * Groups a version string with the local notification tasks it lists.
 */
package com.valvobex.wallpaper.data.model.notification

data class LocalNotificationConfig(
    val version: String,
    val tasks: List<LocalNotificationTask>
)
