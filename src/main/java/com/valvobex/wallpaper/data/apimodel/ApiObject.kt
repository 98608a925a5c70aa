package com.valvobex.wallpaper.data.apimodel

/**
 * Marker for the payload types the API returns inside ApiResult.data.
 */
interface ApiObject
