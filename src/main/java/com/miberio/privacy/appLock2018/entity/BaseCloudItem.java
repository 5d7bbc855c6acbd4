/*
 * Shared identity and timestamp fields, kept as strings, inherited by cloud-fetched records.
 */
package com.miberio.privacy.appLock2018.entity;

public class BaseCloudItem {

  public String objectId;
  public String createdAt;
  public String updatedAt;
}
