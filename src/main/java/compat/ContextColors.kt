package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Resource and permission look-ups that work on every API level; each hands on to ContextCompat.
 */
object ContextColors {

    /** The color of a color resource, themed by the context on API 23+. */
    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** The drawable of a drawable resource, themed by the context; null when it cannot be loaded. */
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's process. */
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
