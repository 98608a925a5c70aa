/*
 * Gson type token that captures the Parcelable interface as its target type.
 */
package com.valvobex.wallpaper.icon

import android.os.Parcelable

import com.google.gson.reflect.TypeToken

class ParcelableTypeToken : TypeToken<Parcelable>()
