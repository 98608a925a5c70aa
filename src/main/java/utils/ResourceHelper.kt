package utils

import android.content.Context

object ResourceHelper {
    /** The text of the string resource [resId], read from the app's resources. */
    @JvmStatic
    fun readText(context: Context, resId: Int): String = context.getString(resId)
}
