package loader

/**
 * The EXIF orientation of a decoded image: the raw tag value, the turn it stands for in degrees
 * and the mirroring (-1 mirrored, 1 not). The load task has already applied it to the bitmap.
 */
data class ExifInfo(val exifOrientation: Int, val exifDegrees: Int, val exifTranslation: Int)
