// Stand-in for com.facebook.internal.instrument.InstrumentManager (Facebook SDK internals). The SDK's
// feature callbacks switch its crash, error and ANR reporters on; here each call records whether that
// reporter is on (nothing is reported anywhere).
package com.facebook.internal.instrument;

public final class InstrumentManager {
    private static boolean crashReports;
    private static boolean errorReports;
    private static boolean anrReports;

    private InstrumentManager() {
    }

    /** The crash-report feature check completed. */
    public static void a(boolean enabled) {
        crashReports = enabled;
    }

    /** The error-report feature check completed. */
    public static void b(boolean enabled) {
        errorReports = enabled;
    }

    /** The ANR-report feature check completed. */
    public static void c(boolean enabled) {
        anrReports = enabled;
    }

    public static boolean isEnabled(String reporter) {
        switch (reporter) {
            case "crash": return crashReports;
            case "error": return errorReports;
            default: return anrReports;
        }
    }
}
