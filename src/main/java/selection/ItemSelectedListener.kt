package selection

import app.category.CategoryTabPopup
import com.valvobex.wallpaper.data.apimodel.ApiSection

/**
 * Told when a section tab is picked in a list. Kind 1 (the category popup): the popup's
 * selectTab gets the section, then the popup closes.
 */
class ItemSelectedListener(private val target: Any?, private val kind: Int) : (ApiSection, Int) -> Unit {
    override fun invoke(section: ApiSection, position: Int) {
        if (kind == 1) {
            val popup = target as CategoryTabPopup
            popup.selectTab(section)
            popup.dismiss(true)
        }
    }
}
