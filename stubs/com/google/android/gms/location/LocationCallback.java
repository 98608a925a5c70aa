// Stand-in for com.google.android.gms.location.LocationCallback (Play services location).
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public abstract class LocationCallback {
    public void onLocationResult(@NonNull LocationResult result) {
    }
}
