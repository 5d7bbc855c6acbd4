/*
 * Holds the results list that ApiClient decodes from each server answer and AdConfigLoader fills
 * from its saved copy.
 */
package com.abc.common.entity;

import java.util.List;

/**
 * A list of rows as the app's server answers it: {"results":[...]}.
 */
public class CloudResult<T> {

  public List<T> results;

  public CloudResult() {
  }

  @Override
  public String toString() {
    return "CloudResult{" +
        "results=" + results +
        '}';
  }
}
