// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config).
// Values are the defaults the app sets (setDefaultsAsync), overlaid by the activated values of the
// last fetch. There is no server: a fetch reads the JSON file named by the system property
// "remoteconfig.file" at fetch time (a flat object of key -> value, or {"entries": {...}} as in a
// fetch response; non-string values are kept as their JSON text). With the property unset a fetch
// succeeds with no remote values; an unreadable or malformed file makes the fetch fail. The
// real-time update stream is modelled by the same file: it is read again when an update listener
// registers and on every fetch, and listeners hear of keys whose fetched values changed.
// Values may name the stand-in API server's own files as "{base}/files/...", as its catalog does:
// a fetch replaces "{base}" with the address in the system property "wallpaper.server" (the setting
// that points the app's servers at this machine) when that is set.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Covers only part of the Firebase API: there is no getInfo, reset or ensureInitialized here.
 */
public class FirebaseRemoteConfig {
    /** System property naming the JSON file a fetch reads. */
    public static final String CONFIG_FILE_PROPERTY = "remoteconfig.file";

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final byte[] DEFAULT_VALUE_FOR_BYTE_ARRAY = new byte[0];

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config-standin");
        t.setDaemon(true);
        return t;
    });
    private final Object lock = new Object();
    private final List<ConfigUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    private Map<String, String> defaults = Collections.emptyMap();
    private Map<String, String> active = Collections.emptyMap();
    /** Values of the last successful fetch, or null when they have been activated / none fetched. */
    @Nullable
    private Map<String, String> fetchedPending;
    /** Values of the last successful fetch (kept after activation, to detect changes). */
    private Map<String, String> lastFetched = Collections.emptyMap();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance(@NonNull FirebaseApp app) {
        // Keeps a single instance for the whole process and ignores the app passed on later calls,
        // whereas Firebase keeps a separate instance for each FirebaseApp.
        if (instance == null) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    // ---------------------------------------------------------------- settings and defaults

    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull final FirebaseRemoteConfigSettings settings) {
        // The settings are stored, but nothing in this stub reads them back, so fetch timeout and
        // minimum fetch interval have no effect, unlike Firebase.
        return run(() -> {
            synchronized (lock) {
                this.settings = settings;
            }
            return null;
        });
    }

    @NonNull
    public Task<Void> setDefaultsAsync(@NonNull final Map<String, Object> defaults) {
        final Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
        }
        return run(() -> {
            synchronized (lock) {
                this.defaults = copy;
            }
            return null;
        });
    }

    /** Reads a defaults XML resource: defaultsMap / entry / key + value. */
    @NonNull
    public Task<Void> setDefaultsAsync(@XmlRes final int resourceId) {
        final Context context = app.getApplicationContext();
        return run(() -> {
            Map<String, String> parsed = parseDefaultsXml(context, resourceId);
            synchronized (lock) {
                this.defaults = parsed;
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- fetch / activate

    @NonNull
    public Task<Void> fetch() {
        // Reads the file again on every call; Firebase skips the network fetch and serves its
        // cached values while the minimum fetch interval from the settings (twelve hours by
        // default) has not passed since the last fetch.
        return run(() -> {
            doFetch();
            return null;
        });
    }

    @NonNull
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval argument is ignored, so this behaves exactly like fetch(), where Firebase
        // would reuse values fetched within that many seconds.
        return fetch();
    }

    @NonNull
    public Task<Boolean> activate() {
        return run(this::doActivate);
    }

    @NonNull
    public Task<Boolean> fetchAndActivate() {
        return run(() -> {
            doFetch();
            return doActivate();
        });
    }

    @NonNull
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(@NonNull final ConfigUpdateListener listener) {
        updateListeners.add(listener);
        executor.execute(() -> {
            try {
                doFetch();
            } catch (Exception e) {
                final FirebaseRemoteConfigException error = e instanceof FirebaseRemoteConfigException
                        ? (FirebaseRemoteConfigException) e
                        : new FirebaseRemoteConfigException("Unable to fetch the latest config.", e);
                TaskExecutors.MAIN_THREAD.execute(() -> listener.onError(error));
            }
        });
        return () -> updateListeners.remove(listener);
    }

    // The continuations of the real SDK under their shrunk names: fetch() and fetch(long) (f, g) and
    // setDefaultsAsync (d) drop the fetch response or the stored defaults and complete with null.

    @NonNull
    public static Task<Void> f(@NonNull com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse unusedFetchResponse) {
        return Tasks.forResult(null);
    }

    @NonNull
    public static Task<Void> g(@NonNull com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse unusedFetchResponse) {
        return Tasks.forResult(null);
    }

    @NonNull
    public static Task<Void> d(@NonNull com.google.firebase.remoteconfig.internal.ConfigContainer unusedContainer) {
        return Tasks.forResult(null);
    }

    private void doFetch() throws FirebaseRemoteConfigException {
        Map<String, String> values = readConfigFile();
        Set<String> changed = new TreeSet<>();
        synchronized (lock) {
            Set<String> keys = new HashSet<>(values.keySet());
            keys.addAll(lastFetched.keySet());
            for (String k : keys) {
                String a = lastFetched.get(k);
                String b = values.get(k);
                if (a == null ? b != null : !a.equals(b)) changed.add(k);
            }
            lastFetched = values;
            fetchedPending = values;
        }
        if (!changed.isEmpty() && !updateListeners.isEmpty()) {
            final ConfigUpdate update = ConfigUpdate.create(changed);
            for (final ConfigUpdateListener l : updateListeners) {
                TaskExecutors.MAIN_THREAD.execute(() -> l.onUpdate(update));
            }
        }
    }

    private boolean doActivate() {
        synchronized (lock) {
            if (fetchedPending == null) return false;
            active = fetchedPending;
            fetchedPending = null;
            return true;
        }
    }

    private static Map<String, String> readConfigFile() throws FirebaseRemoteConfigException {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null || path.isEmpty()) return Collections.emptyMap();
        String text;
        try (InputStream in = new FileInputStream(new File(path))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FirebaseRemoteConfigException("Fetch failed: cannot read " + path, e);
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONObject entries = root.optJSONObject("entries");
            if (entries == null || root.length() > 2) entries = root;
            String base = System.getProperty("wallpaper.server");
            Map<String, String> values = new LinkedHashMap<>();
            Iterator<String> it = entries.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object v = entries.get(key);
                String value = v == JSONObject.NULL ? "" : String.valueOf(v);
                if (base != null && !base.isEmpty()) value = value.replace("{base}", base);
                values.put(key, value);
            }
            return values;
        } catch (JSONException e) {
            throw new FirebaseRemoteConfigException("Fetch failed: " + path + " is not a JSON object", e);
        }
    }

    private static Map<String, String> parseDefaultsXml(Context context, int resourceId) {
        Map<String, String> result = new HashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) result.put(key, value);
                        else Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = xml.getText();
                    else if ("value".equals(tag)) value = xml.getText();
                }
                event = xml.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        return result;
    }

    // ---------------------------------------------------------------- getters

    @NonNull
    public String getString(@NonNull String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(@NonNull String key) {
        String a = activeValue(key);
        if (a != null) {
            if (TRUE_REGEX.matcher(a).matches()) return true;
            if (FALSE_REGEX.matcher(a).matches()) return false;
        }
        String d = defaultValue(key);
        if (d != null) {
            if (TRUE_REGEX.matcher(d).matches()) return true;
            if (FALSE_REGEX.matcher(d).matches()) return false;
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public long getLong(@NonNull String key) {
        Long v = parseLong(activeValue(key));
        if (v != null) return v;
        v = parseLong(defaultValue(key));
        return v != null ? v : DEFAULT_VALUE_FOR_LONG;
    }

    public double getDouble(@NonNull String key) {
        Double v = parseDouble(activeValue(key));
        if (v != null) return v;
        v = parseDouble(defaultValue(key));
        return v != null ? v : DEFAULT_VALUE_FOR_DOUBLE;
    }

    @NonNull
    public FirebaseRemoteConfigValue getValue(@NonNull String key) {
        String a = activeValue(key);
        if (a != null) return new Value(a, VALUE_SOURCE_REMOTE);
        String d = defaultValue(key);
        if (d != null) return new Value(d, VALUE_SOURCE_DEFAULT);
        return new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    @NonNull
    public Set<String> getKeysByPrefix(@NonNull String prefix) {
        Set<String> keys = new TreeSet<>();
        synchronized (lock) {
            for (String k : active.keySet()) if (k.startsWith(prefix)) keys.add(k);
            for (String k : defaults.keySet()) if (k.startsWith(prefix)) keys.add(k);
        }
        return keys;
    }

    @NonNull
    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String k : getKeysByPrefix("")) all.put(k, getValue(k));
        return all;
    }

    @Nullable
    private String activeValue(String key) {
        synchronized (lock) {
            return active.get(key);
        }
    }

    @Nullable
    private String defaultValue(String key) {
        synchronized (lock) {
            return defaults.get(key);
        }
    }

    @Nullable
    private static Long parseLong(@Nullable String s) {
        if (s == null) return null;
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    private static Double parseDouble(@Nullable String s) {
        if (s == null) return null;
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private interface Work<T> {
        T call() throws Exception;
    }

    private <T> Task<T> run(final Work<T> work) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_LONG;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_DOUBLE;
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
            }
        }

        @NonNull
        @Override
        public String asString() {
            return value;
        }

        @NonNull
        @Override
        public byte[] asByteArray() {
            return source == VALUE_SOURCE_STATIC ? DEFAULT_VALUE_FOR_BYTE_ARRAY : value.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_BOOLEAN;
            String v = value.trim();
            if (TRUE_REGEX.matcher(v).matches()) return true;
            if (FALSE_REGEX.matcher(v).matches()) return false;
            throw new IllegalArgumentException("[Value: " + v + "] cannot be interpreted as a boolean.");
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
