// Stand-in for com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender (Firebase
// Crashlytics): a is its datatransport payload transform, a report's JSON text as UTF-8 bytes.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import java.nio.charset.StandardCharsets;

public class DataTransportCrashlyticsReportSender {
    private DataTransportCrashlyticsReportSender() {
    }

    public static byte[] a(CrashlyticsReport report) {
        return report.toJson().getBytes(StandardCharsets.UTF_8);
    }
}
