package urls

/**
 * The url as a non-null string for image loaders that take the url text as is (Glide): a null url
 * becomes "", anything else is returned unchanged.
 */
fun String?.normalizeUrl(): String = this ?: ""
