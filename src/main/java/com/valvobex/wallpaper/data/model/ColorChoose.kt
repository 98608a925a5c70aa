/*
 * Immutable pair of strings; equality, hashing and copy come from both properties.
 */
package com.valvobex.wallpaper.data.model

data class ColorChoose(val languagecolor:String,val introducecolor: String)
