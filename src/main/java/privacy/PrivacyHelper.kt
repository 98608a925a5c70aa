package privacy

/**
 * Names the full-screen activities of the ad and consent SDKs. From API 35 (edge-to-edge by
 * default) the app watches their insets and hides the navigation bar over them
 * (AppLifecycleCallbacks.onActivityPostCreated, PrivacyConsentController).
 */
class PrivacyHelper {

    /** Case-insensitive substrings of activity class names; built on first use. */
    val activityPatterns: Lazy<List<String>> = lazy {
        listOf(
            "com.google.android.gms.ads",
            "com.google.android.ump",
            "com.applovin",
            "com.facebook.ads",
            "AudienceNetworkActivity",
            "com.vungle",
            "com.chartboost",
            "com.mbridge",
            "com.unity3d.ads",
            "com.ironsource",
            "com.bytedance.sdk.openadsdk",
            "com.inmobi",
        )
    }
}
