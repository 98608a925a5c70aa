package com.valvobex.wallpaper.ui.main

/**
 * The start-up dialogs the main screen shows one at a time, in the order
 * MainViewModel.checkDialogsShowCondition checks them.
 */
enum class DialogType {
    /** The notification-permission pre-prompt (Android 13+). */
    NOTIFICATION,

    /** The privacy-policy consent for EEA users. */
    PRIVACY,

    /** The continuous check-in reward. */
    CONTINUOUS_CHECK_IN,

    /** Google's UMP consent form. */
    UMP,
}
