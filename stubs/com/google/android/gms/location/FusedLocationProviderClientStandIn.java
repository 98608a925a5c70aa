// Part of the stand-in for Play services location: the FusedLocationProviderClient implementation.
// It hands every request on to Android's LocationManager, so a test's shadow location is what the
// app gets. Priority picks the providers tried: HIGH_ACCURACY gps then network; BALANCED and
// LOW_POWER network then gps; PASSIVE passive. A missing location permission fails the task with
// the SecurityException.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class FusedLocationProviderClientStandIn implements FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> listeners =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final LocationManager manager;

    FusedLocationProviderClientStandIn(Context context) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providersFor(int priority) {
        List<String> order = new ArrayList<>();
        if (priority == Priority.PRIORITY_HIGH_ACCURACY) {
            order.add(LocationManager.GPS_PROVIDER);
            order.add(LocationManager.NETWORK_PROVIDER);
        } else if (priority == Priority.PRIORITY_PASSIVE) {
            order.add(LocationManager.PASSIVE_PROVIDER);
        } else {
            order.add(LocationManager.NETWORK_PROVIDER);
            order.add(LocationManager.GPS_PROVIDER);
        }
        List<String> usable = new ArrayList<>();
        if (manager == null) return usable;
        for (String p : order) {
            try {
                if (manager.getAllProviders().contains(p) && manager.isProviderEnabled(p)) usable.add(p);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return usable;
    }

    @NonNull
    @Override
    public Task<Location> getCurrentLocation(int priority, @Nullable CancellationToken cancellationToken) {
        final TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            source.trySetException(new java.util.concurrent.CancellationException("Request was canceled"));
            return source.getTask();
        }
        final List<String> providers = providersFor(priority);
        if (providers.isEmpty()) {
            source.trySetResult(null);
            return source.getTask();
        }
        final String provider = providers.get(0);
        try {
            // Below API 30 the cancellation token is read only once, at the start. A cancel after
            // this point does not stop the single update, whereas the real client stops its
            // request when the token is canceled.
            if (Build.VERSION.SDK_INT >= 30) {
                final CancellationSignal signal = new CancellationSignal();
                if (cancellationToken != null) cancellationToken.onCanceledRequested(signal::cancel);
                Handler main = new Handler(Looper.getMainLooper());
                manager.getCurrentLocation(provider, signal, main::post, source::trySetResult);
            } else {
                requestSingle(provider, source);
            }
        } catch (SecurityException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    @SuppressWarnings("deprecation")
    private void requestSingle(String provider, final TaskCompletionSource<Location> source) {
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                source.trySetResult(location);
            }

            @Override
            public void onProviderDisabled(@NonNull String p) {
                source.trySetResult(null);
            }
        }, Looper.getMainLooper());
    }

    @NonNull
    @Override
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String p : providersFor(Priority.PRIORITY_HIGH_ACCURACY)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    @NonNull
    @Override
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull final LocationCallback callback,
                                             @Nullable Looper looper) {
        List<String> providers = providersFor(request.getPriority());
        if (providers.isEmpty()) return Tasks.forResult(null);
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(@NonNull Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                if (++delivered >= request.getMaxUpdates()) removeLocationUpdates(callback);
            }
        };
        try {
            // A null looper gets the main looper here, whereas the real client delivers callbacks
            // on the calling thread's looper. Only the minimum update interval and distance reach
            // LocationManager, so intervalMillis by itself is never used.
            manager.requestLocationUpdates(providers.get(0), request.getMinUpdateIntervalMillis(),
                    request.getMinUpdateDistanceMeters(), listener, looper != null ? looper : Looper.getMainLooper());
            listeners.put(callback, listener);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    @NonNull
    @Override
    public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null && manager != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
