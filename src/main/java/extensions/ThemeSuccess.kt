package extensions

import androidx.fragment.app.FragmentActivity
import app.util4.AppUtils

/** Opens the theme success screen from this activity (see AppUtils.launchThemeSuccess). */
fun FragmentActivity.launchThemeSuccess(
    source: String,
    imgUrl: String?,
    title: String,
    tab: String,
    setType: String,
    iconCount: Int
) = AppUtils.launchThemeSuccess(this, source, imgUrl, title, tab, setType, iconCount)
