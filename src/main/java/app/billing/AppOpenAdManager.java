package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ui2.Preferences;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tordaro.tornerix.activity.MyApplication;

import java.util.Date;

/**
 * Shows an app-open ad when the app returns to the foreground, which is when the started-activity
 * count goes from 0 to 1.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd = null;
    // When appOpenAd was loaded; a load sets both. No code in the app loads an app-open ad.
    public long loadTime = 0;
    public static boolean isShowingAd = false;
    public final MyApplication application;
    public Activity currentActivity;
    public Preferences dataStore;

    public AppOpenAdManager(MyApplication myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        dataStore= Preferences.getInstance(myApplication);
    }

    public boolean isAdAvailable() {

        return appOpenAd != null && loadedLessThanFourHoursAgo(new Date().getTime() - loadTime);
    }
    // 14400000 ms is four hours
    private boolean loadedLessThanFourHoursAgo(long elapsedMillis) {
        return elapsedMillis < 14400000L;
    }
    /**
     * Counts started minus stopped activities. Going from A to B starts B (count 2) before
     * stopping A (count 1), so only a return from the background reaches 1.
     */
    public int  startedActivityCount;
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on any destroy, even when the destroyed activity is not the current one.
        currentActivity=null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity=  activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,Bundle bundle) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity=  activity;
        startedActivityCount++;
        if (startedActivityCount == 1) {
            activity.getLocalClassName();

            // Shown only when there is no purchase, ads are enabled, no ad is already on screen
            // and an ad is available. The callback is attached before show(...) so that dismissal
            // resets appOpenAd and isShowingAd.
            if (!MyApplication.hasbuy && dataStore.isShowAds()) {
                    if (!isShowingAd&& isAdAvailable()) {


                    FullScreenContentCallback fullScreenCallback =
                            new FullScreenAdCallback(this);
                    appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                    appOpenAd.show(currentActivity);


                } else if (isAdAvailable()) {

                    boolean isShowAds=dataStore.isShowAds();

                }
            }


        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
}
