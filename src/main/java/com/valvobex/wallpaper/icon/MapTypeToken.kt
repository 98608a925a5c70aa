/*
 * Gson type token for a HashMap with arbitrary keys and values.
 */
package com.valvobex.wallpaper.icon

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class MapTypeToken : TypeToken<HashMap<Any, Any>>()
