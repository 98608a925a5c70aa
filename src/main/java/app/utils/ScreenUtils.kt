/*
 * Provides screen metrics and dp/sp-to-pixel conversion. Width comes from system resources at
 * first use, while height and the width-to-height ratio are looked up through a Context on first
 * request and then cached.
 */
package app.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

internal object ScreenUtils {

    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    var screenHeight = 0
        private set
    var screenRatio = 0f
        private set

    // Cached after the first lookup
    fun getScreenHeight(context: Context): Int {
        if (screenHeight == 0) {
            val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // From Android R the current window bounds supply the height; earlier versions read
            // the display's real size.
            screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wm.currentWindowMetrics.bounds.height()
            } else {
                val point = Point()
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealSize(point)
                point.y
            }
        }
        return screenHeight
    }

    fun getScreenRatio(context: Context): Float {
        if (screenRatio == 0f) {
            // E.g. 1080 wide and 2400 high gives 0.45.
            screenRatio = screenWidth.toFloat() / getScreenHeight(context)
        }
        return screenRatio
    }

    /**
     * E.g. 16 dp at density 2.75 gives 44 px.
     */
    fun dpToPx(dp: Int) = dp * Resources.getSystem().displayMetrics.density
    fun spToPx(sp: Int) = sp * Resources.getSystem().displayMetrics.scaledDensity

}
