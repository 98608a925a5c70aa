package callbacks

import app.utils.SPUtils

/**
 * A no-argument callback whose action is chosen by [kind].
 * 29: the notification permission is granted (or needs no runtime request): the pre-prompt is
 * recorded as done, like after the system prompt (pref "android_notification").
 */
class ActionCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            29 -> SPUtils.putBoolean("android_notification", true)
        }
    }
}
