/*
 * Holds an author's name as read from the API; nothing else is stored.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiAuthor(
    val name: String
)
