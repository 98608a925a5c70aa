package nav

import android.content.Context
import android.content.Intent
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity

/** Opens the app's screens from places that hold only a context. */
object Navigator {

    /** The detail screen of a theme pack (icons, wallpaper, widgets), reported under [source]. */
    @JvmStatic
    fun startThemeDetail(context: Context, theme: Theme, source: String?) {
        val intent = Intent(context, TpThemeDetailActivity::class.java)
            .putExtra("theme_wallpaper", theme)
            .putExtra("type_tab", source)
        // A context that is not an activity needs a new task to start one.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
