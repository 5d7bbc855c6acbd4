// Stand-in for Google Analytics v4's StandardExceptionParser: describes the root cause
// and its top stack frame.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser implements ExceptionParser {

    /**
     * Both arguments are ignored here, so the top frame is always reported; the real parser uses
     * the app's and these packages to choose which frame to report.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        return getDescription(cause, trace.length > 0 ? trace[0] : null, threadName);
    }

    protected String getDescription(Throwable cause, StackTraceElement element, String threadName) {
        return cause.getClass().getSimpleName() + (element != null ? " (@" + element + ")" : "") + " {" + threadName + "}";
    }
}
