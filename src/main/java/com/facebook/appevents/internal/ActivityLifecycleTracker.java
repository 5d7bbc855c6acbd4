package com.facebook.appevents.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.i;
import com.facebook.internal.k;
import com.facebook.internal.l;
import com.facebook.internal.u;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks activity lifecycle to build sessions. All reads and writes of e run as jobs on the
 * single-thread executor b, so they apply one at a time in the order the callbacks queued them.
 */
public class a_2 {
    private static final String a = a_2.class.getCanonicalName();

    private static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();
    // Pending job that ends the session after inactivity
    private static volatile ScheduledFuture c;
    // Number of resumed activities
    private static AtomicInteger d = new AtomicInteger(0);
    /**
     * compareAndSet lets only the first caller store appId and register the callbacks, so repeated
     * or concurrent calls register once.
     */
    private static AtomicBoolean f_3 = new AtomicBoolean(false);
    // Time of the last activity resume, in milliseconds
    private static long h_3;

    private static String g_3;

    /**
     * Null until a session starts and again after the end job clears it. It is volatile because
     * a() reads it outside the executor thread.
     */
    private static volatile f e;

    // Session timeout in seconds
    private static int h() {
        // Falls back to d_2.a() while no settings are available for the app id.
        k fetchedAppSettings = l.a(i.j());
        if (fetchedAppSettings == null) {
            return d_2.a();
        }
        return fetchedAppSettings.c();
    }

    /**
     * Returns null when there is no current session.
     */
    public static UUID a() {
        if (e != null) {
            return e.g();
        }
        return null;
    }

    public static void a(final Activity activity) {
        final long now = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = u.c(activity);
        final h attributionIdentifiers = h.a_2.a(activity);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A create while a session already exists leaves that session untouched.
                if (e == null) {
                    f sessionInfo = f.a();
                    if (sessionInfo != null) {
                        g.a(ctx, activityName, sessionInfo, g_3);
                    }
                    e = new f(now, null);
                    e.a(attributionIdentifiers);
                    g.a(ctx, activityName, attributionIdentifiers, g_3);
                }
            }
        };
        b.execute(r);
    }

    public static void a(Application app, String appId) {
        if (f_3.compareAndSet(false, true)) {
            a_2.g_3 = appId;

            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    b_2.b();
                    a(activity);
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                    b_2.b();
                    d(activity);
                }

                public void onActivityResumed(Activity activity) {
                    b_2.b();
                    b(activity);
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                    com.facebook.appevents.g.c();
                }
            });
        }
    }

    public static void b(final Activity activity) {
        // The count rises before the pending end job is cancelled. An end job already running then
        // sees a count above zero and keeps the session.
        d.incrementAndGet();

        i();

        // Stored so the later pause can work out how long the activity stayed resumed.
        final long now = h_3 = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = u.c(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    e = new f(now, null);
                    g.a(ctx, activityName, (h) null, g_3);
                } else if (e.c() != null) {
                    long elapsedTimeSinceLastActivity = now - e.c();
                    // A gap past the timeout (for example 61 000 ms with a 60 s timeout) passes
                    // the old session to g.a and replaces it. A gap of 1 to 60 seconds only calls
                    // e.e().
                    if (elapsedTimeSinceLastActivity > h() * 1000) { //session timeout
                        g.a(ctx, activityName, e, g_3);
                        g.a(ctx, activityName, (h) null, g_3);
                        e = new f(now, null);
                    } else if (elapsedTimeSinceLastActivity > 1000) {
                        //interruption
                        e.e();
                    }
                }
                e.a(now);
                e.j();
            }
        };
        b.execute(r);
    }

    private static void d(Activity activity) {
        // A pause without a matching resume would make the count negative. It is reset to 0 so
        // later resumes still count from zero.
        if (d.decrementAndGet() < 0) {
            d.set(0);
            Log.w(a, "Unexpected activity pause without a matching activity resume. Logging data may be incorrect. Make sure you call activateApp from your Application's onCreate method");
        }

        i();

        final long now = System.currentTimeMillis();
        final Context ctx = activity.getApplicationContext();
        final String activityName = u.c(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                long sessionLength = 0;
                if (e == null) {
                    // Covers a pause that arrives before any resume created a session.
                    e = new f(now, null);
                }
                e.a(now);
                // The end job is scheduled h() seconds ahead only when no activity remains
                // resumed. A resume in between cancels it through i().
                if (d.get() <= 0) {
                    Runnable endSessionTimeoutJob = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again at run time because an activity may have resumed after
                            // the job was scheduled.
                            if (d.get() <= 0) {
                                g.a(ctx, activityName, e, g_3);
                                f.b();
                                e = null;
                            }
                            c = null;
                        }
                    };
                    c = b.schedule(endSessionTimeoutJob, h(), TimeUnit.SECONDS);
                }
                long lastActivityTime = a_2.h_3;
                if (lastActivityTime > 0) {
                    // Whole seconds since the last resume: resumed at 10 000 ms and paused at 12
                    // 500 ms gives 2. It stays 0 if no resume time was ever recorded.
                    sessionLength = (now - lastActivityTime) / 1000;
                }
                c_2.a(activityName, sessionLength);

                e.j();
            }
        };
        b.execute(r);
    }

    private static void i() {
        if (c != null) {
            // cancel(false) lets an end job that is already running finish rather than
            // interrupting it.
            c.cancel(false);
        }
        c = null;
    }
}
