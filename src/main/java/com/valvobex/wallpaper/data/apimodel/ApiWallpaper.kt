/*
 * Response holding sections or items, with an offset that defaults to 1.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiWallpaper(
    val sections: List<ApiSection>?,
    val offset: Int? = 1,
    val items: List<ApiItem>?,
): ApiObject
