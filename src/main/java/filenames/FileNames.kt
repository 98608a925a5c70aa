package filenames

/**
 * The file name part of a url: the text after the last '/', cut before any '?' query, so
 * "a/b.jpg?w=1" gives "b.jpg" (a url ending in '/' gives ""). A null or empty url gets the current
 * time in milliseconds as its name. Same rule as AppUtils.getFileNameFromUrl in app.util3.
 */
fun String?.getFileNameFromUrl(): String {
    if (isNullOrEmpty()) {
        return System.currentTimeMillis().toString()
    }
    var fileName: String = this
    val lastSlash = fileName.lastIndexOf('/')
    if (lastSlash != -1) {
        fileName = fileName.substring(lastSlash + 1)
    }
    val query = fileName.indexOf('?')
    if (query != -1) {
        fileName = fileName.substring(0, query)
    }
    return fileName
}

/**
 * [defName] for a null or empty url, otherwise [getFileNameFromUrl]. Same rule as
 * AppUtils.getFileNameOrDefault in app.util3.
 */
fun String?.getFileNameOrDefault(defName: String): String =
    if (isNullOrEmpty()) defName else getFileNameFromUrl()
