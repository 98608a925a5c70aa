package utils

import android.net.Uri

object PathUtils {
    /**
     * The file-system path [url] names: the decoded path of a file:// URI string (as
     * Uri.fromFile(file).toString() gives), or [url] itself when it is already a plain path.
     * A null or empty [url] gives "".
     */
    @JvmStatic
    fun getFilePath(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return Uri.parse(url).path ?: url
    }
}
