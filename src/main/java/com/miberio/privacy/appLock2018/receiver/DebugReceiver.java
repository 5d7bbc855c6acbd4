/*
 * Logs every broadcast it receives under the class's simple name. It writes the context and the
 * intent, plus the action and extras when the intent is non-null, one item per line.
 */
package com.miberio.privacy.appLock2018.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.abc.common.log.AppLogger;

public class DebugReceiver extends BroadcastReceiver {

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null checks let a null intent still produce a log line instead of throwing.
        AppLogger.log(getTag(),
                "context:" + context + "\n"
                        + "intent:" + intent + "\n"
                        + (intent != null ? "action:" + intent.getAction() + "\n" : "")
                        + (intent != null ? "extras:" + intent.getExtras() + "\n" : "")
        );
    }
}
