/*
 * Three integers, compared and copied by value as a data class.
 */
package com.valvobex.wallpaper.icon.model

data class Part(val start: Int, val space: Int, val count: Int)
