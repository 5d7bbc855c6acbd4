/*
 * Turns activity create, resume and pause callbacks into app sessions. Each callback captures the
 * time and activity name on the calling thread, then queues a job that creates, extends,
 * interrupts or ends currentSession and reports activation and deactivation through SessionLogger.
 * foregroundActivityCount changes on the calling thread before the job is queued, so a scheduled
 * end job already sees resumes whose jobs have not run yet. A pause that leaves no resumed
 * activity schedules an end job the session timeout ahead, and the next resume or pause cancels
 * it. startTracking has to run before activities appear, or pauses arrive without matching
 * resumes.
 */
package com.facebook.appevents.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks activity lifecycle to build sessions. All reads and writes of currentSession run as jobs
 * on singleThreadExecutor, so they apply one at a time in the order the callbacks queued them.
 */
public class ActivityLifecycleTracker {
    /**
     * Used only as the tag of the unmatched-pause warning.
     */
    private static final String TAG = ActivityLifecycleTracker.class.getCanonicalName();

    /**
     * The delayed end job runs on this same thread, so it can never overlap a queued resume, pause
     * or create job.
     */
    private static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    // Pending job that ends the session after inactivity
    private static volatile ScheduledFuture currentFuture;
    // Number of resumed activities
    private static AtomicInteger foregroundActivityCount = new AtomicInteger(0);
    /**
     * compareAndSet lets only the first caller store appId and register the callbacks, so repeated
     * or concurrent calls register once.
     */
    private static AtomicBoolean tracking = new AtomicBoolean(false);
    // Time of the last activity resume, in milliseconds
    private static long currentActivityAppearTime;

    /**
     * Set once by startTracking and passed to every SessionLogger call; it stays null for
     * callbacks that reach the tracker before startTracking.
     */
    private static String appId;

    /**
     * Null until a session starts and again after the end job clears it. It is volatile because
     * getCurrentSessionGuid() reads it outside the executor thread.
     */
    private static volatile SessionInfo currentSession;

    // Session timeout in seconds
    private static int getSessionTimeoutInSeconds() {
        // Falls back to the default timeout while no settings are available for the app id.
        FetchedAppSettings fetchedAppSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        if (fetchedAppSettings == null) {
            return Constants.getDefaultAppEventsSessionTimeoutInSeconds();
        }
        // Read each time it is needed, so settings that arrive later change the timeout used by
        // the next resume or pause.
        return fetchedAppSettings.getSessionTimeoutInSeconds();
    }

    /**
     * Returns null when there is no current session.
     */
    public static UUID getCurrentSessionGuid() {
        if (currentSession != null) {
            return currentSession.getSessionId();
        }
        return null;
    }

    public static void onActivityCreated(final Activity activity) {
        // Time, context, name and source info are captured now so the job works with the values of
        // the callback's moment, not of when the job runs.
        final long now = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        final SourceApplicationInfo sourceApplicationInfo = SourceApplicationInfo.Factory.create(activity);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A create while a session already exists leaves that session untouched.
                if (currentSession == null) {
                    // A session saved by an earlier run is reported as ended before the new one
                    // begins; the new session then replaces it in memory.
                    SessionInfo sessionInfo = SessionInfo.getStoredSessionInfo();
                    if (sessionInfo != null) {
                        SessionLogger.logDeactivateApp(ctx, activityName, sessionInfo, appId);
                    }
                    currentSession = new SessionInfo(now, null);
                    currentSession.setSourceApplicationInfo(sourceApplicationInfo);
                    SessionLogger.logActivateApp(ctx, activityName, sourceApplicationInfo, appId);
                }
            }
        };
        // Returns at once; the session work happens later on the executor thread.
        singleThreadExecutor.execute(r);
    }

    public static void startTracking(Application app, String appId) {
        if (tracking.compareAndSet(false, true)) {
            ActivityLifecycleTracker.appId = appId;

            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    AppEventUtility.assertIsMainThread();
                    ActivityLifecycleTracker.onActivityCreated(activity);
                }

                // Destroy, save-state and start are ignored: sessions depend only on create,
                // resume and pause, while stop only goes to AppEventsLogger.onContextStop.
                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                    AppEventUtility.assertIsMainThread();
                    ActivityLifecycleTracker.onActivityPaused(activity);
                }

                public void onActivityResumed(Activity activity) {
                    AppEventUtility.assertIsMainThread();
                    ActivityLifecycleTracker.onActivityResumed(activity);
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    com.facebook.appevents.AppEventsLogger.onContextStop();
                }
            });
        }
    }

    public static void onActivityResumed(final Activity activity) {
        // The count rises before the pending end job is cancelled. An end job already running then
        // sees a count above zero and keeps the session.
        foregroundActivityCount.incrementAndGet();

        // Cancels the end job from the last pause, so coming back within the timeout continues the
        // same session.
        cancelCurrentTask();

        // Stored so the later pause can work out how long the activity stayed resumed.
        final long now = currentActivityAppearTime = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A resume with no prior create or pause starts a session here, without source
                // application info.
                if (currentSession == null) {
                    currentSession = new SessionInfo(now, null);
                    SessionLogger.logActivateApp(ctx, activityName, null, appId);
                } else if (currentSession.getSessionLastEventTime() != null) {
                    // Measured from the last resume or pause, since both set the last event time.
                    long elapsedTimeSinceLastActivity = now - currentSession.getSessionLastEventTime();
                    // A gap past the timeout (for example 61 000 ms with a 60 s timeout) passes
                    // the old session to logDeactivateApp and replaces it. A gap of 1 to 60 seconds only
                    // counts an interruption.
                    if (elapsedTimeSinceLastActivity > getSessionTimeoutInSeconds() * 1000) { //session timeout
                        SessionLogger.logDeactivateApp(ctx, activityName, currentSession, appId);
                        SessionLogger.logActivateApp(ctx, activityName, null, appId);
                        // The new session gets its last event time and stored copy from the two
                        // steps after the branch.
                        currentSession = new SessionInfo(now, null);
                    } else if (elapsedTimeSinceLastActivity > 1000) {
                        //interruption
                        currentSession.incrementInterruptionCount();
                    }
                }
                // Runs on every branch, so the next gap is measured from this resume.
                currentSession.setSessionLastEventTime(now);
                // Saved after each resume so a later onActivityCreated can find and close it
                // through getStoredSessionInfo.
                currentSession.storeSession();
            }
        };
        singleThreadExecutor.execute(r);
    }

    private static void onActivityPaused(Activity activity) {
        // A pause without a matching resume would make the count negative. It is reset to 0 so
        // later resumes still count from zero.
        if (foregroundActivityCount.decrementAndGet() < 0) {
            foregroundActivityCount.set(0);
            Log.w(TAG, "Unexpected activity pause without a matching activity resume. Logging data may be incorrect. Make sure you call activateApp from your Application's onCreate method");
        }

        // A second pause replaces the first pause's end job, so only the latest pause's timeout
        // counts.
        cancelCurrentTask();

        final long now = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                long sessionLength = 0;
                if (currentSession == null) {
                    // Covers a pause that arrives before any resume created a session.
                    currentSession = new SessionInfo(now, null);
                }
                // The pause time becomes the point the next resume measures its gap from.
                currentSession.setSessionLastEventTime(now);
                // The end job is scheduled the session timeout ahead only when no activity remains
                // resumed. A resume in between cancels it through cancelCurrentTask().
                if (foregroundActivityCount.get() <= 0) {
                    Runnable endSessionTimeoutJob = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again at run time because an activity may have resumed after
                            // the job was scheduled.
                            if (foregroundActivityCount.get() <= 0) {
                                // Reports whatever session is current when the job runs, under the
                                // name of the activity whose pause scheduled it.
                                SessionLogger.logDeactivateApp(ctx, activityName, currentSession, appId);
                                // Clearing both the stored and the in-memory session makes the
                                // next create or resume start fresh without logging a second
                                // deactivation.
                                SessionInfo.clearStoredSession();
                                currentSession = null;
                            }
                            // Cleared even when the session was kept, so cancelCurrentTask finds
                            // nothing left to cancel.
                            currentFuture = null;
                        }
                    };
                    // With a 60 s timeout, a pause at time t and no resume ends the session at t +
                    // 60 s; a resume at t + 30 s cancels the job.
                    currentFuture = singleThreadExecutor.schedule(endSessionTimeoutJob, getSessionTimeoutInSeconds(), TimeUnit.SECONDS);
                }
                long lastActivityTime = ActivityLifecycleTracker.currentActivityAppearTime;
                if (lastActivityTime > 0) {
                    // Whole seconds since the last resume: resumed at 10 000 ms and paused at 12
                    // 500 ms gives 2. It stays 0 if no resume time was ever recorded.
                    sessionLength = (now - lastActivityTime) / 1000;
                }
                // Time spent is logged on every pause, even when another activity is still
                // resumed.
                AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, sessionLength);

                // Stores the updated last event time so a later onActivityCreated can find the
                // session through getStoredSessionInfo.
                currentSession.storeSession();
            }
        };
        singleThreadExecutor.execute(r);
    }

    /**
     * Called on the main thread by resume and pause before they queue their own jobs.
     */
    private static void cancelCurrentTask() {
        if (currentFuture != null) {
            // cancel(false) lets an end job that is already running finish rather than
            // interrupting it.
            currentFuture.cancel(false);
        }
        // Set to null whether the job already ran, was cancelled or was never scheduled.
        currentFuture = null;
    }
}
