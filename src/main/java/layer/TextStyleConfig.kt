package layer

import android.graphics.Color
import android.graphics.Typeface

/** Text style for text layers of the make view: colour, typeface and size in pixels. */
class TextStyleConfig {
    var textColor: Int = Color.WHITE
    var typeface: Typeface? = null
    var textSize: Float = 48f
}
