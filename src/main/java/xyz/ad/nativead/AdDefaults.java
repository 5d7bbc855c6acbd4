/*
 * Shared ad constant: five minutes converted to milliseconds, 300000.
 */
package xyz.ad.nativead;

import java.util.concurrent.TimeUnit;

public class AdDefaults {
    // How long a loaded native ad is reused when its Builder sets no timeout.
    public static final long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
}
