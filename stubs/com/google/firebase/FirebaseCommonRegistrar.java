// Stand-in for com.google.firebase.FirebaseCommonRegistrar (Firebase common): its four version extractors,
// under their shrunk names. a: the app's target SDK; b: the app's min SDK ("" before API 24); c: the
// device platform ("tv", "watch", "auto", "embedded" or ""); d: the installer package ("" if unknown).
// Each value is made safe for a user-agent string as Firebase does (spaces and slashes become '_').
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    public static String a(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    public static String b(Context context) {
        if (Build.VERSION.SDK_INT >= 24) return String.valueOf(context.getApplicationInfo().minSdkVersion);
        return "";
    }

    public static String c(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature("android.hardware.type.television")) return "tv";
        if (pm.hasSystemFeature("android.hardware.type.watch")) return "watch";
        if (pm.hasSystemFeature("android.hardware.type.automotive")) return "auto";
        if (Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature("android.hardware.type.embedded")) return "embedded";
        return "";
    }

    public static String d(Context context) {
        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            installer = null;
        }
        return installer != null ? safeValue(installer) : "";
    }

    private static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
