/*
 * Holds the nullable resource key from an upload result.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiUploadResult(
    val resourceKey: String?,
)
