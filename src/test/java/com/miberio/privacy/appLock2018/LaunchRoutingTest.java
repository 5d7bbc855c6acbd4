/*
 * Robolectric tests of LauncherActivity's routing. With no pattern saved it opens the guide;
 * otherwise it starts ConfirmPatternActivity for a result and acts on that result.
 * PatternCheckTest's setPattern and draw helpers save and enter the pattern.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.content.Intent;

import com.miberio.privacy.appLock2018.service.MonitorService;
import com.miberio.privacy.appLock2018.ui.activity.ConfirmPatternActivity;
import com.miberio.privacy.appLock2018.ui.activity.GuideActivity;
import com.miberio.privacy.appLock2018.ui.activity.LauncherActivity;
import com.miberio.privacy.appLock2018.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import static com.miberio.privacy.appLock2018.PatternCheckTest.draw;
import static com.miberio.privacy.appLock2018.PatternCheckTest.setPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: LauncherActivity routes to the guide or through the pattern check to the main page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Test
    public void noPatternOpensGuideAndAsksForUpgradeCheck() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier service starts so getNextStartedService returns the one this launch made.
        app.clearStartedServices();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertEquals(GuideActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        Intent service = app.getNextStartedService();
        assertEquals(MonitorService.class.getName(), service.getComponent().getClassName());
        // Besides routing, the launch starts MonitorService carrying command 2.
        assertEquals(2, service.getIntExtra("EXTRA_COMMAND", 0));
    }

    @Test
    public void setPatternIsCheckedAndCorrectOneOpensMain() {
        // Saves the pattern before launch, so the launcher takes the check path.
        setPattern(0, 1, 2, 5);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity.IntentForResult check = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ConfirmPatternActivity.class.getName(), check.intent.getComponent().getClassName());
        // The launcher waits for the check's result instead of finishing.
        assertFalse(launcher.isFinishing());

        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class, check.intent).setup().get();
        draw(confirm, 0, 1, 2, 5);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Robolectric does not pass the result back by itself, so it is delivered to the launcher
        // by hand.
        shadowOf(launcher).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void cancelledCheckClosesLaunchWithoutMain() {
        setPattern(0, 1, 2, 5);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The for-result start also appears in the started-activities queue, so the plain getter
        // finds the check intent.
        Intent check = shadowOf(launcher).getNextStartedActivity();

        shadowOf(launcher).receiveResult(check, Activity.RESULT_CANCELED, null);
        // A cancelled check starts nothing further and the launcher finishes.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
