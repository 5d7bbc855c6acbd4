/*
 * Two-value tag telling whether data comes from a remote or a local origin.
 */
package com.miberio.privacy.appLock2018.data;

public enum DataSource{
    REMOTE,
    LOCAL
}
