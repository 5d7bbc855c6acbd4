/*
 * Timer task that, on each run, reads the foreground package and notifies a listener when it
 * differs from the last reported one.
 */
package com.miberio.privacy.appLock2018.task;

import android.content.Context;
import android.text.TextUtils;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.util.AppUtils;

import java.util.TimerTask;

public class TopAppWatcher extends TimerTask {

    private Context context;
    private String lastPackageName = "";
    private OnTopAppChangedListener listener;

    public TopAppWatcher(Context context) {
        this.context = context;
    }

    public String getWatcherName() {
        return getClass().getSimpleName();
    }

    public void setListener(OnTopAppChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String curTopPackage = AppUtils.getForegroundPackage(context);
        // Empty or null results are skipped, so a failed lookup never counts as a change; the
        // first real package is reported with an empty previous name.
        boolean topAppChanged = !TextUtils.isEmpty(curTopPackage) && !lastPackageName
                .equals(curTopPackage);
        if (topAppChanged && null != listener) {
            AppLogger.log(getWatcherName(), "[preTopAppPkgName:" + lastPackageName + "][curTopAppPkgName:" + curTopPackage + "]");
            listener.onTopAppChanged(lastPackageName, curTopPackage);
            // Updated only inside this branch, so while no listener is set, changes are not
            // recorded and the first callback afterwards reports the last package seen before
            // that.
            lastPackageName = curTopPackage;
        }
    }

    public interface OnTopAppChangedListener {
        void onTopAppChanged(String prevPackageName, String curPackageName);
    }
}
