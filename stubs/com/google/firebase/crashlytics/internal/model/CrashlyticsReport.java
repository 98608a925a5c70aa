// Stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport (Firebase Crashlytics):
// a crash report as a JSON object; toJson gives its text.
package com.google.firebase.crashlytics.internal.model;

import org.json.JSONObject;

public class CrashlyticsReport {
    private final JSONObject json;

    public CrashlyticsReport(JSONObject json) {
        this.json = json;
    }

    public String toJson() {
        return json.toString();
    }
}
