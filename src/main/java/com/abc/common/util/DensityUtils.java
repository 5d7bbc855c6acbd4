/*
 * Converts density-independent pixels to screen pixels using the display metrics of the given
 * context's resources.
 */
package com.abc.common.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 48 dp at density 3 gives 144 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
