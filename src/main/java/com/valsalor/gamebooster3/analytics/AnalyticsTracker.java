/*
 * Sends the same content-view events to three analytics backends: Crashlytics Answers, Firebase
 * Analytics and Flurry. initialize stores the context, obtains the Firebase instance and builds
 * the Flurry agent with logging on. It must run before either log method, since both use
 * firebaseAnalytics. The event-name constants are public, mutable static strings.
 */
package com.valsalor.gamebooster3.analytics;

import android.content.Context;
import android.os.Bundle;

import com.valsalor.gamebooster3.config.ApiKeys;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    public static String EVENT_GAME_FOUND = "GAME_FOUND";
    public static String EVENT_GAME_ADDED_TO_LIST = "GAME_ADDED_TO_LIST";
    public static String EVENT_GAME_REMOVED_FROM_LIST = "GAME_REMOVED_FROM_LIST";
    public static String EVENT_GAME_STARTED_FROM_MAIN_APP = "GAME_STARTED_FROM_MAIN_APP";
    public static String EVENT_GAME_STARTED_FROM_FOLDER = "GAME_STARTED_FROM_FOLDER";
    public static String EVENT_GAME_BOOSTED_WITH_AUTO_OPTIMIZATION = "GAME_BOOSTED_WITH_AUTO_OPTIMIZATION";
    public static String EVENT_BOOST_COMPLETED_WITH_DIALOG = "BOOST_COMPLETED_WITH_DIALOG";
    /**
     * Key under which the package name is attached in all three backends.
     */
    private static String PARAM_GAME_PACKAGE_NAME = "GAME_PACKAGE_NAME";
    public static FirebaseAnalytics firebaseAnalytics;
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        new FlurryAgent.Builder().withLogEnabled(true).build(appContext, ApiKeys.flurryApiKey);
    }

    /**
     * Records eventName three ways: as an Answers content view, as a Firebase "view_item" event
     * whose "content" parameter holds the name, and as a Flurry event named after it.
     */
    public static void logContentView(String eventName) {
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(eventName));

        Bundle bundle = new Bundle();
        bundle.putString("content", eventName);
        firebaseAnalytics.logEvent("view_item", bundle);

        FlurryAgent.logEvent(eventName);
    }

    /**
     * Sends the same three events as logContentView, each also carrying packageName under
     * PARAM_GAME_PACKAGE_NAME. Flurry receives it through a one-entry parameter map.
     */
    public static void logContentViewWithAttribute(String eventName, String packageName) {

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(eventName).putCustomAttribute(PARAM_GAME_PACKAGE_NAME, packageName));

        Bundle bundle = new Bundle();
        bundle.putString("content", eventName);
        bundle.putString(PARAM_GAME_PACKAGE_NAME, packageName);
        firebaseAnalytics.logEvent("view_item", bundle);

        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_GAME_PACKAGE_NAME, packageName);
        FlurryAgent.logEvent(eventName, params);
    }

}
