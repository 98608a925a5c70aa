/*
 * Wraps one nullable ApiItem so it can be handled as an ApiObject.
 */
package com.valvobex.wallpaper.data.apimodel

data class ApiItemWrapper(val item: ApiItem?) : ApiObject
