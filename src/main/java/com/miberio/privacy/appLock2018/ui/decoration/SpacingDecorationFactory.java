/*
 * Builds SpacingItemDecoration objects. Float spacings are cut to whole pixels by an int cast, and
 * the one-value form uses that value for both axes with edges included.
 */
package com.miberio.privacy.appLock2018.ui.decoration;

public class SpacingDecorationFactory {


    public static SpacingItemDecoration create(float spacing) {
        return create(spacing, spacing, true);
    }

    public static SpacingItemDecoration create(float sideSpacing, float verticalSpacing, boolean includeEdge) {
        return new SpacingItemDecoration((int)sideSpacing, (int)verticalSpacing, includeEdge);
    }
}
