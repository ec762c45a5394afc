/*
 * Configures the shared FirebaseRemoteConfig instance. setupRemoteConfig sets the minimum fetch
 * interval, setDefaultConfigValues registers fallbacks for the interstitial probability and banner
 * keys that the ad code reads, and fetch pulls and activates server values and logs the outcome.
 * The async tasks from the first two methods are not waited on.
 */
package quarantine.timer.stay.home.config;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigMixin {
    /**
     * The interval is 86400 seconds, and fetches made within it are served from the cached values.
     */
    private static long CACHE_EXPIRATION = 3600 * 24; // 24h

    public static void setupRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(CACHE_EXPIRATION)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public static void setDefaultConfigValues() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> defaultConfig = new HashMap<>();
        // Covers both categories from AdConfig, each with a first-open and a default key, all set
        // to 0 until fetched values are activated.
        defaultConfig.put("INTERSTITIAL_PROBABILITY_START_TIMER_FIRST_OPEN", 0);
        defaultConfig.put("INTERSTITIAL_PROBABILITY_START_TIMER_DEFAULT", 0);
        defaultConfig.put("INTERSTITIAL_PROBABILITY_SHARE_FIRST_OPEN", 0);
        defaultConfig.put("INTERSTITIAL_PROBABILITY_SHARE_DEFAULT", 0);

        // These keys are the string values of AdConfig's SHOW_BANNER_* constants.
        defaultConfig.put("SHOW_BANNER_MAIN", false);
        defaultConfig.put("SHOW_BANNER_DETAIL", false);
        defaultConfig.put("SHOW_BANNER_RESULT", false);
        firebaseRemoteConfig.setDefaultsAsync(defaultConfig);
    }

    public static void fetch(Activity activity) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        // The result is true when fetched values were newly activated and false
                        // when the active values were already current.
                        boolean updated = task.getResult();
                        Log.d("_config", "Fetch and activate succeeded");
                        Log.d("_config", "Config params updated: " + updated);
                    } else {
                        Log.d("_config", "Fetch failed");
                    }
                });
    }
}
