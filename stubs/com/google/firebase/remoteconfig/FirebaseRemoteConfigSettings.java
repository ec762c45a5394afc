/*
 * Stand-in for Firebase Remote Config's settings (firebase-config is not served here): the minimum
 * interval between two fetches that reach the config file.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Only the fetch interval is kept here; Firebase's settings also carry a fetch timeout.
     */
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 3600;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
