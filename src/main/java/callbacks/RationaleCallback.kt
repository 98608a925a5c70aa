package callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * "Allow" action of the permission rationale shown by the icon screens: opens this app's system
 * settings page, where the launcher shortcut permission is granted. [kind] names the screen that
 * asked (3: the theme icon tab); every kind opens the same page.
 */
class RationaleCallback(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        runCatching { activity.startActivity(intent) }
    }
}
