package androidx.transition

import android.os.Bundle
import com.valvobex.wallpaper.data.model.Wallpaper

/** App report helper (not part of androidx.transition). */
object g0_2 {
    /**
     * Puts the report parameters that name [wallpaper] and the [source] screen into [params], or
     * into a new Bundle when [params] is null, and returns that Bundle. All values are strings.
     */
    @JvmStatic
    fun D(params: Bundle?, wallpaper: Wallpaper, source: String?): Bundle = (params ?: Bundle()).apply {
        putString("name", wallpaper.title)
        putString("key", wallpaper.key)
        putString("type", wallpaper.originType.toString())
        putString("lock_type", wallpaper.lock.type.toString())
        putString("source", source)
        putString("unlock", wallpaper.unlocked.toString())
    }
}
