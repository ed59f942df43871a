// Stand-in for Flurry Analytics, an outside analytics service that can't be had here: once built
// with logging enabled, it writes every event it receives, with its parameters, to the Android log
// under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class FlurryAgent {
    public static final String TAG = "FlurryAgent";
    private static boolean logEnabled;

    public static void logEvent(String eventName) {
        logEvent(eventName, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        // Unlike Flurry, which sends events whatever this flag is, this stub only logs, and only
        // when enabled.
        if (logEnabled) {
            Log.i(TAG, eventName + " " + parameters);
        }
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
        }
    }
}
