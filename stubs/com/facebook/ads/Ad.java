// Stand-in for Facebook Audience Network's Ad: the ad network is not rebuilt.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad also declares destroy().
 */
public interface Ad {
}
