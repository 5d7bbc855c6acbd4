// Stand-in for Google Analytics v4's standard exception parser (StandardExceptionParser), under
// the name AnalyticsExceptionReporter extends: describes the root cause and its top stack frame.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class g implements ExceptionParser {

    public g(Context context, Collection<String> additionalPackages) {
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        return a(cause, trace.length > 0 ? trace[0] : null, threadName);
    }

    protected String a(Throwable cause, StackTraceElement element, String threadName) {
        return cause.getClass().getSimpleName() + (element != null ? " (@" + element + ")" : "") + " {" + threadName + "}";
    }
}
