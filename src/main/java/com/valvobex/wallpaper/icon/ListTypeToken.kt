/*
 * Gson type token that describes a generic list of arbitrary values.
 */
package com.valvobex.wallpaper.icon

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<Any>>()
