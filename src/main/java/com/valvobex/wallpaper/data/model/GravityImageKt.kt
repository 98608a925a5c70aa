/*
 * Maps the Parcelable model onto jbox2d BoxElements, copying the colour, the URL and each
 * element's url, density and shape unchanged.
 */
@file:JvmName("GravityImageKt")

package com.valvobex.wallpaper.data.model

import com.valvobex.jbox2d.BoxElements

fun GravityImage.toBoxElements(): BoxElements = BoxElements(
    this.bgColor,
    this.bgUrl,
    this.elements.toBoxElements()
)

fun List<Element>.toBoxElements(): List<com.valvobex.jbox2d.Element> = map { it.toBoxElement() }

fun Element.toBoxElement(): com.valvobex.jbox2d.Element =
    com.valvobex.jbox2d.Element(this.url, this.density, this.shape)
