/*
 * Stateless static helpers for version and locale checks and mm:ss formatting. They also provide
 * an Rx stream of RecyclerView scroll-direction changes, intents for installing, sharing, opening
 * URLs and usage-access settings, Universal Image Loader wrappers, JSON checks, and foreground-app
 * detection. Foreground detection branches on API level: below Lollipop it reads the top running
 * task, and from Lollipop on it picks the most recently used entry in usage stats. That path needs
 * usage access, which lacksUsageStatsPermission checks and openUsageAccessSettings lets the user
 * grant. Many helpers catch failures and fall back to a default value or a printed stack trace.
 */
package com.miberio.privacy.appLock2018.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.Emitter;
import rx.Observable;

public class AppUtils {

    public static final int getVersionCode(final Context context) {
        try {
            // Any exception from the lookup yields 0, so 0 also stands for failure.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            return 0;
        }
    }
    
    /**
     * 获取当前系统语言代码
     */
    public static String getLanguage() {
    	
    	Locale locale = Locale.getDefault();
    	// Gives the bare language code without region, e.g. "zh" for both Simplified and
    	// Traditional Chinese locales.
    	return locale.getLanguage();
    }
    
    /**
     * 毫秒为单位换算为 分:秒 (mm:ss)
     */
    public static String formatDuration(long durationMs) {
    	
    	long  minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);
    	
    	// Example: 125000 ms gives 2 minutes, then 125000 − 120000 = 5000 ms gives 5 seconds, so
    	// the result is "02:05".
    	long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs - TimeUnit.MINUTES.toMillis(minutes));
    	
    	// Minutes are not capped at 59 and %02d only pads, so 3,600,000 ms prints "60:00" and 100
    	// minutes prints three digits. A fixed locale keeps the digits ASCII whatever the device
    	// locale is.
    	return String.format(Locale.CHINA,"%02d:%02d", minutes,seconds);
    }

    /**
     * 观察RecyclerView的向下或者向上滑动
     * <p>
     * return true : 正在向上滚动 <br/>
     * return false : 正在向下滚动
     */
    public static Observable<Boolean> observeScrollDirection(final RecyclerView recyclerView) {

        // Each subscription adds its own scroll listener, and unsubscribing removes it through the
        // cancellation. LATEST backpressure keeps only the newest direction if the subscriber
        // falls behind.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {

                final ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
                final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    // Starts at true (up), so the first value can only be false; an initial upward
                    // scroll emits nothing.
                    boolean scrollingUp = true;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // Moves smaller than the touch slop are ignored, e.g. with a slop of 8 px
                        // a dy of −5 is skipped while −12 counts as upward.
                        if (Math.abs(dy) >= configuration.getScaledTouchSlop()) {
                            boolean scrollingUpNow = dy < 0;
                            // Only changes are emitted, so a long scroll in one direction yields a
                            // single value.
                            if (scrollingUp != scrollingUpNow) {
                                scrollingUp = scrollingUpNow;
                                emitter.onNext(scrollingUp);
                            }
                        }
                    }

                };
                recyclerView.addOnScrollListener(listener);
                emitter.setCancellation(new rx.functions.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        recyclerView.removeOnScrollListener(listener);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, File apkFile) {

        Uri uri = Uri.fromFile(apkFile);
        String type = "application/vnd.android.package-archive";
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
        context.startActivity(
                new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, type)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 分享文本
     */
    public static void shareText(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);


        try {
            // The title doubles as the chooser heading. A failure to create or start the chooser
            // is only printed.
            intent = Intent.createChooser(intent, title);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网络图片
     */
    public static void displayImage(ImageView view, String url) {
        // Goes through Universal Image Loader's singleton, which must have been initialized before
        // any of these image helpers are used.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * 显示Sdcard图片
     */
    public static void displayLocalImage(ImageView view, String path) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), view);
    }

    /**
     * 加载本地图片
     */
    public static Bitmap loadLocalBitmap(String path) {
        // loadImageSync blocks the calling thread until decoding finishes and can return null.
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(Uri.fromFile(new File(path)).toString());
    }

    /**
     * 加载网络图片
     */
    public static Bitmap loadBitmap(String url) {
        // Blocking network load; keep it off the main thread.
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url);
    }

    /**
     * 判断是否是当前包名
     */
    public static boolean isCurrentPackage(Context context, String pckName) {
        // Compares with this app's own package name; a null argument gives false.
        return context.getPackageName().equals(pckName);
    }

    /**
     * Json字符串数据校验
     */
    public static boolean isJson(String value) {

        try {
            // Only text starting with '{' or '[' is parsed. Leading whitespace or a bare value
            // such as "5" yields false, as does any parse failure.
            if (TextUtils.isEmpty(value)) {
                return false;
            }

            if (value.startsWith("{")) {
                new JSONObject(value);
                return true;
            } else if (value.startsWith("[")) {
                new JSONArray(value);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }

        return false;
    }

    /**
     * 判断是否是中文环境
     */
    public static boolean isChinese() {

        String language = getLanguage();

        // Uses contains rather than equals, so any language code holding "zh" counts.
        return (!TextUtils.isEmpty(language) && language.contains("zh")) ;
    }

    /**
     * 获取前台运行的应用包名
     */
    public static String getForegroundPackage(Context context) {
        // From Lollipop on, getRunningTasks no longer reports other apps' tasks, so usage stats
        // are used instead. Both paths return "" when nothing is found.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? getForegroundPackageLegacy(context)
                : getForegroundPackageLollipop(context);
    }

    /**
     * 获取前台运行的应用包名-----OS5.0以下
     */
    public static String getForegroundPackageLegacy(Context context) {
        String packageName = "";
        // 获取Activity管理器
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // Asks for only the top task. A SecurityException is printed and "" is returned.
            List<ActivityManager.RunningTaskInfo> rti = manager.getRunningTasks(1);
            if (rti != null && !rti.isEmpty()) {
                // 取得activity名称
                ComponentName cn = rti.get(0).topActivity;
                // 获取包名
                packageName = cn.getPackageName();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * 获取前台运行的应用包名-----OS5.0以上
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getForegroundPackageLollipop(Context context) {
        String packageName = "";

        // LOLLIPOP 5.0之上需要获得查看使用情况
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // The query window is the last 10,000 ms, e.g. endTime 1,000,000 gives beginTime 990,000.
        // The daily interval returns bucketed stats overlapping that window.
        long beginTime = endTime - 10000;

        // 取得程序使用情况
        List<UsageStats> usageStats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        // Without usage access the system returns an empty list, so this returns "".
        if (usageStats == null || usageStats.isEmpty()) {
            return packageName;
        }

        // Keyed by last-used time so lastKey() is the most recent entry. Entries with equal
        // timestamps collide, and the later one in the list wins.
        SortedMap<Long, UsageStats> statsMap = new TreeMap<>();
        for (UsageStats stats : usageStats) {
            statsMap.put(stats.getLastTimeUsed(), stats);
        }

        if (!statsMap.isEmpty()) {
            packageName = statsMap.get(statsMap.lastKey()).getPackageName();
        }

        return packageName;
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isPackageInstalled(Context ctx, String pkg) {

        boolean installed = false;

        try {
            PackageManager pm = ctx.getPackageManager();

            // A missing package throws NameNotFoundException, which is printed and leaves the
            // result false.
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);

            installed = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    /**
     * 打开网页链接
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Play Store links open in the Play Store app when it is installed. Other URLs, or a
        // missing Play Store, go to any matching handler.
        if ((url.startsWith("http://play.google.com/store/apps/details?id=")
                || url.startsWith("https://play.google.com/store/apps/details?id=")
                || url.startsWith("market://details?id="))
                && isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }

        try {
            // A start failure, such as no activity handling the URI, is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 5.0以上且尚未获得使用情况访问权限(或检查失败)时返回true,5.0以下返回false
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static boolean lacksUsageStatsPermission(Context context) {

        // Starts as true so any exception during the check reads as lacking the permission.
        boolean result = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            // Every mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, counts as
            // lacking access.
            result = (mode != AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 打开权限设置界面
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context context) {
        // No NEW_TASK flag is added, so the context passed in should be an Activity.
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static int getAppMemoryQuota(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // Memory class is in megabytes, e.g. 256 ends as 256 × 1,048,576 / 7 = 38,347,922 bytes.
        // The product fits an int only for classes below 2048.
        int memoryClass = am.getMemoryClass();

        // The large-heap class applies only when the manifest requests largeHeap and the API is
        // Honeycomb or later.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // Return one seventh of the heap size in bytes
        return memoryClass * 1024 * 1024 / 7;
    }

}
