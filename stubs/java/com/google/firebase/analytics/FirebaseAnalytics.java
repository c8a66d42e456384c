// Stand-in for Firebase Analytics (not served by the registries here): the members the app calls,
// logging each event, user id and screen to the Android log instead of sending them.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    /**
     * Starts false, so this stub logs nothing until setAnalyticsCollectionEnabled(true) is called,
     * whereas real Firebase Analytics collects by default.
     */
    private boolean enabled;

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinimumSessionDuration(long milliseconds) {
    }

    public void setSessionTimeoutDuration(long milliseconds) {
    }

    public void setUserId(String id) {
        log("user id " + id);
    }

    public void setUserProperty(String name, String value) {
        log("user property " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        log("screen " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        log("event " + name + " " + params);
    }

    private void log(String text) {
        if (enabled) {
            Log.i(TAG, text);
        }
    }
}
