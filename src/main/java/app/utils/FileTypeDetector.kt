/*
 * Guesses an image file's extension from its first three bytes: detectExtension turns them into
 * hex through bytesToHex and looks the uppercased string up in signatureMap. It returns an empty
 * result when nothing matches or reading fails.
 */
package app.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

internal object FileTypeDetector {
    // Leading two or three bytes of a file mapped to its extension
    val signatureMap = mapOf(
            "FFD8FF" to "jpg",
            "89504E" to "png",
            "474946" to "gif",
            "524946" to "webp",
            "000001" to "ico",
            "424D" to "bmp",
            "00000A" to "tga",
            "49492A" to "tif"
    )

    fun bytesToHex(bytes: ByteArray): String {
        if (bytes.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (b in bytes) {
            // %02x gives two digits per byte, and a negative byte prints unsigned, so 0xFF yields
            // "ff".
            val v: String = String.format("%02x", b)
            sb.append(v)
        }
        return sb.toString()
    }

    fun detectExtension(file: File): String {
        var fis: FileInputStream? = null
        var fileExt = ""

        try {
            fis = FileInputStream(file.path)
            val buffer = ByteArray(3)
            fis.read(buffer, 0, buffer.size)
            val code: String = bytesToHex(buffer).uppercase(Locale.ENGLISH)
            // The full six-digit key is tried first, then its first four digits for a two-byte
            // signature. Bytes that a short file cannot fill stay zero.
            fileExt = signatureMap[code] ?: signatureMap[code.take(4)] ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return fileExt
    }
}
