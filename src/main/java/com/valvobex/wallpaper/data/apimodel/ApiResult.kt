/*
 * Generic response envelope that pairs an error code and message with a typed data payload.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiResult<T>(
    val errorCode: Int,
    val errorMsg: String,
    val data: T
)
