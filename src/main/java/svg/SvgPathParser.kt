package svg

import android.graphics.Path
import androidx.core.graphics.PathParser
import java.io.InputStream

/** Reads the crop shapes (res/raw/shape_*.svg): every <path d="…"> of the file, in one Path. */
object SvgPathParser {

    private val pathData = Regex("""<path\b[^>]*?\sd\s*=\s*"([^"]*)"""", RegexOption.IGNORE_CASE)

    /** The union of the file's path outlines, in the SVG's own coordinates; closes [input]. */
    @JvmStatic
    fun getPathFromInputStream(input: InputStream): Path {
        val text = input.bufferedReader().use { it.readText() }
        val result = Path()
        for (match in pathData.findAll(text)) {
            result.addPath(PathParser.createPathFromPathData(match.groupValues[1]))
        }
        return result
    }
}
