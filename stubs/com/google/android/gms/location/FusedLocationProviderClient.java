// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services location).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    /** The result is null when no location can be had (location off, no provider). */
    @NonNull
    Task<Location> getCurrentLocation(int priority, @Nullable CancellationToken cancellationToken);

    @NonNull
    Task<Location> getLastLocation();

    @NonNull
    Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationCallback callback,
                                      @Nullable Looper looper);

    @NonNull
    Task<Void> removeLocationUpdates(@NonNull LocationCallback callback);
}
