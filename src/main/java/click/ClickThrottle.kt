package click

/** The time of the last accepted click, shared by every throttled (kind 13) click listener. */
object ClickThrottle {
    @JvmStatic
    var lastClickTime: Long = 0L
}
