/*
 * Configures Firebase Analytics once when the process starts and keeps the application in a static
 * field, so other code can reach the tracking methods through getInstance. The tracking methods
 * read mFirebaseAnalytics, which is set only in onCreate, so they must not run before it.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends MultiDexApplication
{
    public static final String TAG = "MyApplication";
    private static MyApplication mInstance;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Stored before analytics setup, so getInstance returns this object from here on.
        mInstance = this;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: a session begins after 20 seconds of engagement and
        // ends after 500 ms of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(20000);
        mFirebaseAnalytics.setSessionTimeoutDuration(500);
    }

    public static synchronized MyApplication getInstance()
    {
        return mInstance;
    }

    public void setUserId(String userId)
    {
        mFirebaseAnalytics.setUserId(String.valueOf(userId));
        // The same id is also recorded as the custom user property "UserId".
        mFirebaseAnalytics.setUserProperty("UserId",userId);
    }

    public void trackScreenView(Activity activity, String newScreenName)
    {
        mFirebaseAnalytics.setCurrentScreen(activity, newScreenName, null /* class override */);
    }

    public void trackEvent(String screenName, String action,
            String label)
    {
        // Carries the values twice: as custom category/action/label keys, and as the standard
        // item-name and content-type parameters of a SELECT_CONTENT event.
        Bundle bundle = new Bundle();
        bundle.putString("category", screenName);
        bundle.putString("action", action);
        bundle.putString("label", label);

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenName);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

}
