/*
 * Holds the content of one API item: a required image URL plus optional GIF, video, animated,
 * parallax and gravity data, with autoPlay defaulting to -1. The converters in ApiItem.kt read
 * these fields to pick which wallpaper subtype to build.
 */
package com.valvobex.wallpaper.data.apimodel

import com.kk.parallax3d.model.Parallax
import com.kk.parallax3d.model.ParallaxImage
import com.valvobex.wallpaper.data.model.AnimImage
import com.valvobex.wallpaper.data.model.GravityImage

data class ApiContent(
    val imageUrl: String,
    val imageUrlGif: String? = null,
    val videoUrl: String? = null,
    val animImage: AnimImage? = null,
    val parallaxImage: ParallaxImage? = null,
    val parallax: Parallax? = null,
    val gravityImage: GravityImage? = null,
    val autoPlay: Int = -1
)
