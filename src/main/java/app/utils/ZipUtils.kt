/*
 * Writes a file, or every item inside a directory, into a zip archive. zipDirectory opens the
 * output and passes each top-level item to addToZip, which recurses through subdirectories. Each
 * file is stored under its path below sourceDir, and a single-file source is stored under its own
 * name.
 */
package app.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal object ZipUtils {

    fun zipDirectory(sourceDir: String, outputZip: String): Boolean {
        return try {
            ZipOutputStream(FileOutputStream(File(outputZip))).use { zip ->
                val dir = File(sourceDir)
                if (dir.isFile)
                    addToZip(zip, dir, "")
                else
                    dir.listFiles()?.forEach {
                        addToZip(zip, it, "")
                    }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun addToZip(zip: ZipOutputStream, file: File, parent: String) {
        try {
            if (file.isDirectory) {
                // A null or empty listing adds nothing, so empty directories get no entry.
                val files = file.listFiles() ?: return
                for (child in files) {
                    // Entry names grow by one folder per level, e.g. file c in folder b gives
                    // "b/c".
                    addToZip(zip, child, "$parent${file.name}/")
                }
            } else {
                FileInputStream(file).use { fis ->
                    val entry = ZipEntry("$parent${file.name}")
                    zip.putNextEntry(entry)
                    val buffer = ByteArray(4096)
                    var length: Int
                    while (fis.read(buffer).also { length = it } != -1) {
                        zip.write(buffer, 0, length)
                    }
                    zip.closeEntry()
                }
            }
        } catch (e: IOException) {
            // Errors are printed and swallowed, so zipDirectory moves on to the next item and can
            // still return true.
            e.printStackTrace()
        }
    }
}
