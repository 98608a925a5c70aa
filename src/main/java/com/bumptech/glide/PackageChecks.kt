package com.bumptech.glide

import android.content.pm.PackageManager

fun isPackageEnabled(
    packageManager: PackageManager,
    packageName: String,
): Boolean = try {
    // A package that is not installed counts as disabled.
    packageManager.getApplicationInfo(packageName, 0).enabled
} catch (e: Exception) {
    false
}
