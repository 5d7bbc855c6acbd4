/*
 * Cloud record carrying an int versionCode and a message, plus inherited id and timestamps.
 */
package com.miberio.privacy.appLock2018.entity;

public class UpgradeConfig extends BaseCloudItem {
  public int versionCode;
  public String message;

  @Override
  public String toString() {
    return "UpgradeConfig{" +
        "versionCode=" + versionCode +
        ", message='" + message + '\'' +
        '}';
  }
}
