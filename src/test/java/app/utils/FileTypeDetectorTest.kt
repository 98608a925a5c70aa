/*
 * Checks that FileTypeDetector takes the extension from a file's content, not its name: real PNG
 * and JPEG encodings saved under the wrong names, then a text file, a one-byte file and a missing
 * file, which all give an empty extension.
 */
package app.utils

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileTypeDetectorTest {

    private val dir: File = RuntimeEnvironment.getApplication().cacheDir

    /**
     * Writes a real 4×4 bitmap in format, so the file begins with that format's own header
     * whatever name it carries.
     */
    private fun encoded(name: String, format: Bitmap.CompressFormat): File {
        val file = File(dir, name)
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(format, 90, it) }
        return file
    }

    @Test
    fun extensionComesFromTheLeadingBytesNotTheName() {
        assertEquals("png", FileTypeDetector.detectExtension(encoded("picture.jpg", Bitmap.CompressFormat.PNG)))
        assertEquals("jpg", FileTypeDetector.detectExtension(encoded("picture.png", Bitmap.CompressFormat.JPEG)))
    }

    @Test
    fun unknownShortOrMissingFilesGiveNoExtension() {
        val text = File(dir, "notes.png").apply { writeText("hello") }
        // A single byte: the test expects no extension from a file this short.
        val short = File(dir, "short.png").apply { writeBytes(byteArrayOf(0x89.toByte())) }
        assertEquals("", FileTypeDetector.detectExtension(text))
        assertEquals("", FileTypeDetector.detectExtension(short))
        assertEquals("", FileTypeDetector.detectExtension(File(dir, "absent.png")))
    }
}
