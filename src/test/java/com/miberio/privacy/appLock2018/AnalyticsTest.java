/*
 * Opens a screen and calls Analytics directly, then reads the GAv4 log tag through Robolectric's
 * ShadowLog to see which hits were recorded.
 */
package com.miberio.privacy.appLock2018;

import com.miberio.privacy.appLock2018.ui.activity.SettingsActivity;
import com.miberio.privacy.appLock2018.util.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Analytics through the Google Analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenViewsAndMessagesGoToTheTrackerEventsOnlyFromReleaseBuilds() {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Opening the settings screen alone records one screenview hit under its screen name.
        assertTrue(logs("GAv4").contains("hit on screen 设置: {type=screenview}"));

        // Exceptions are reported as non-fatal, with the message as their description.
        Analytics.trackException("Facebook native ad load failed");
        assertTrue(logs("GAv4").contains("description=Facebook native ad load failed"));
        assertTrue(logs("GAv4").contains("fatal=false"));
        // Events are sent by release builds only; this is a debug build.
        Analytics.trackEvent("设置", "分享软件");
        assertFalse(logs("GAv4").contains("type=event"));
    }

    /**
     * Joins the messages logged under one tag, one per line, so checks can use contains.
     */
    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
