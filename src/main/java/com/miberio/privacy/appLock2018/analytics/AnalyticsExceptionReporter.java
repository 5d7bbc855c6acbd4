/*
 * Builds the exception description from the thread name in braces followed by the full stack
 * trace, instead of the parser's default summary.
 */
package com.miberio.privacy.appLock2018.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.StandardExceptionParser;

public class AnalyticsExceptionReporter extends StandardExceptionParser {

    public AnalyticsExceptionReporter(Context context) {
        super(context, null);
    }

    @Override
    protected String getDescription(Throwable thrown, StackTraceElement topOfStack, String threadName) {
        // topOfStack is not used, because the whole trace is included.
        return "{" + threadName + "}" + Log.getStackTraceString(thrown);
    }
}
