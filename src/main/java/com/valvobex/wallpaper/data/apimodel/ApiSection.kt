/*
 * Describes one section: its list of items, grid and layout numbers, a key and optional titles.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiSection(
    val grid: Int,
    val items: List<ApiItem>,
    val key: String,
    val layout: Int,
    val title: String?,
    val localeLanguageTitle: String?,
)
