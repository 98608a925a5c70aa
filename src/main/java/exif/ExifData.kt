package exif

import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import java.nio.ByteOrder

/**
 * The EXIF tags of the image file at [path], read once when this is created.
 *
 * @throws IOException when the file cannot be read.
 */
class ExifData @Throws(IOException::class) constructor(path: String) {
    private val exif = ExifInterface(path)

    /**
     * The order [Tag.getIntValue] takes. ExifInterface has already decoded every value from the
     * file's own byte order, so values are handed on in the platform's order.
     */
    val byteOrder: ByteOrder = ByteOrder.nativeOrder()

    /** The tag named [name] (an ExifInterface TAG_ name such as "Orientation"), or null when the file lacks it. */
    fun getTag(name: String): Tag? = exif.getAttribute(name)?.let { Tag(it) }

    /** One tag's value, as ExifInterface gives it in text form. */
    class Tag(private val text: String) {
        /**
         * The value as an integer.
         *
         * @throws NumberFormatException when the value is not a whole number.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getIntValue(byteOrder: ByteOrder): Int = text.trim().toInt()
    }
}
