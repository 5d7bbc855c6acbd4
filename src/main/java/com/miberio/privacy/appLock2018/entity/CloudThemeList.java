/*
 * Wrapper around a results list of cloud themes, null until assigned.
 */
package com.miberio.privacy.appLock2018.entity;

import java.util.List;

public class CloudThemeList {

  @Override
  public String toString() {
    return "CloudThemeList{" +
        "results=" + results +
        '}';
  }

  public List<CloudTheme> results;
}
