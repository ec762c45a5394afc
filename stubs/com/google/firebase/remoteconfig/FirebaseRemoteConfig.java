/*
 * Stand-in for Firebase Remote Config (firebase-config is not served here). The server is replaced
 * by a local key=value file named by the system property "remoteconfig.file": fetchAndActivate reads
 * it and makes its values active.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, Object> defaults = new HashMap<>();
    private Properties active = new Properties();
    private long lastFetchTimeInMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        // This needs no FirebaseApp; Firebase's getInstance throws when the default FirebaseApp is
        // not initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /**
     * The result says whether the active values changed. Inside the minimum fetch interval since the
     * last successful fetch, what is active is served again.
     */
    public Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchTimeInMillis >= 0
                && now - lastFetchTimeInMillis < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            return Tasks.forResult(false);
        }
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return Tasks.forException(new IOException("No config file: set " + FILE_PROPERTY));
        }
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(file)) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean updated = !fetched.equals(active);
        active = fetched;
        lastFetchTimeInMillis = now;
        return Tasks.forResult(updated);
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        // Only "true", in any case, is true here; Firebase also reads values such as "1", "yes"
        // and "on" as true.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public double getDouble(String key) {
        String value = getValue(key);
        return value == null ? 0 : Double.parseDouble(value.trim());
    }

    private String getValue(String key) {
        if (active.containsKey(key)) {
            return active.getProperty(key);
        }
        Object defaultValue = defaults.get(key);
        return defaultValue == null ? null : String.valueOf(defaultValue);
    }
}
