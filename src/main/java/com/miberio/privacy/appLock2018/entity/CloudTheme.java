/*
 * Describes one downloadable theme fetched from the cloud and maps it to a local APK file in the
 * public Downloads directory. The APK URL and that file's path together yield its download id.
 */
package com.miberio.privacy.appLock2018.entity;

import android.os.Environment;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class CloudTheme extends BaseCloudItem {


  public String themeNameEn;
  public String packageName;
  public ApkBean apk;
  public String themeId;
  public PreviewBean preview;
  public String themeNameZh;

  /**
   * Reads apk.url directly, so it throws NullPointerException when apk is null.
   */
  public String getApkUrl() {
    return apk.url;
  }

  /**
   * Names the file after packageName, e.g. package a.b gives Downloads/a.b.apk; a null packageName
   * gives null.apk.
   */
  public File getApkFile() {
    File apkDirFile = Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    return new File(apkDirFile, packageName + ".apk");
  }

  public String getApkPath() {
    return getApkFile().getAbsolutePath();
  }

  @Override
  public String toString() {
    return "CloudTheme{" +
        "themeNameEn='" + themeNameEn + '\'' +
        ", packageName='" + packageName + '\'' +
        ", apk=" + apk +
        ", themeId='" + themeId + '\'' +
        ", preview=" + preview +
        ", themeNameZh='" + themeNameZh + '\'' +
        ", objectId='" + objectId + '\'' +
        ", createdAt='" + createdAt + '\'' +
        ", updatedAt='" + updatedAt + '\'' +
        '}';
  }

  /**
   * The preview and apk beans share the same four string fields; only apk.url is read here.
   */
  public static class PreviewBean {

    public String __type;
    public String name;
    public String id;
    public String url;
  }

  public static class ApkBean {

    public String __type;
    public String name;
    public String id;
    public String url;
  }

  /**
   * Passes this theme's APK URL and absolute path to FileDownloadUtils.generateId and returns
   * its result, so apk must be set.
   */
  public int getDownloadId() {
    String url = getApkUrl();
    String path = getApkPath();
    return FileDownloadUtils.generateId(url, path);
  }
}
