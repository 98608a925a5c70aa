package g1

import android.content.ClipDescription
import android.net.Uri

/**
 * Content a keyboard commits (the shape of the input-content-info compat impl): the platform
 * object if any ([a]), the content URI ([b]), an optional link URI ([d]), the description, and
 * [c] to request read permission for the URI before reading it.
 */
interface a_2 {
    fun a(): Any?
    fun b(): Uri?
    fun d(): Uri?
    fun getDescription(): ClipDescription?
    fun c()
}
