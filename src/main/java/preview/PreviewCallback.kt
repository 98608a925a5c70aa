package preview

import com.valvobex.wallpaper.ui.views.WallpaperPreviewLayout

/**
 * Load callbacks of a preview's 4D surface, by [kind]: 3 loading started (spinner on), 4 loaded
 * (spinner off, the 4D surface replaces the still image), 5 failed (spinner off, the still image
 * stays).
 */
class PreviewCallback(private val layout: WallpaperPreviewLayout, private val kind: Int) : () -> Unit {
    override fun invoke() {
        layout.post {
            when (kind) {
                3 -> layout.showLoading(true)
                4 -> {
                    layout.showLoading(false)
                    layout.showStill(false)
                }
                else -> {
                    layout.showLoading(false)
                    layout.showStill(true)
                }
            }
        }
    }
}
