/*
 * Robolectric tests of GuideActivity's three-page ViewPager: app selection, pattern drawing with
 * confirmation, then the security question. startGuide opens the activity and polls until the app
 * list has rows. view() finds a widget inside whichever attached fragment has a given class, and
 * page() and message() read the pager position and the pattern page's state text. Pattern drawing
 * and clicks use PatternCheckTest's helpers.
 */
package com.miberio.privacy.appLock2018;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.ui.activity.GuideActivity;
import com.miberio.privacy.appLock2018.ui.activity.MainActivity;
import com.miberio.privacy.appLock2018.ui.fragment.SelectAppsToProtectFragment;
import com.miberio.privacy.appLock2018.ui.fragment.SetPatternFragment;
import com.miberio.privacy.appLock2018.ui.fragment.SetSecurityQuestionFragment;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.PatternHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static com.miberio.privacy.appLock2018.PatternCheckTest.cells;
import static com.miberio.privacy.appLock2018.PatternCheckTest.click;
import static com.miberio.privacy.appLock2018.PatternCheckTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the first-run guide picks apps, sets the pattern and sets or skips the question. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Set by startGuide; every helper below reads from it, so startGuide must run first.
     */
    GuideActivity guide;

    @Test
    public void guideSavesPickedAppsPatternAndQuestion() throws Exception {
        startGuide();
        View next = view(SelectAppsToProtectFragment.class, R.id.btn_next);
        click(next);
        // Next with nothing picked only shows a toast; the pager stays on page 0.
        assertEquals("Select at least one app", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());
        pickOwnApp();
        click(next);
        assertEquals(1, page());

        draw(guide, 0, 1, 2);
        // Three dots are rejected before anything is recorded; four are accepted.
        assertEquals("Connect at least 4 dots. Try again.", message());
        draw(guide, 0, 1, 2, 5);
        assertEquals("Pattern recorded", message());
        click(view(SetPatternFragment.class, R.id.btn_next));
        assertEquals("Draw the pattern again to confirm", message());
        // A confirmation that differs in the last dot fails and nothing is saved yet.
        draw(guide, 0, 1, 2, 4);
        assertEquals("The patterns do not match. Try again.", message());
        assertFalse(AppSettings.hasPattern(guide));
        draw(guide, 0, 1, 2, 5);
        assertEquals("Your new unlock pattern", message());
        click(view(SetPatternFragment.class, R.id.btn_next));

        assertEquals(2, page());
        assertTrue(AppSettings.matchPattern(cells(0, 1, 2, 5), guide));
        // The saved value is PatternHasher's hash of the cells, under lock_pattern in the
        // lock_pattern_info preferences.
        assertEquals(PatternHasher.hashPattern(cells(0, 1, 2, 5)),
                guide.getSharedPreferences("lock_pattern_info", 0).getString("lock_pattern", null));
        assertEquals(Collections.singleton(guide.getPackageName()), AppSettings.getLockedApps(guide));
        List<Intent> services = shadowOf(guide.getApplication()).getAllStartedServices();
        // The newest started service is read because the guide may have started others earlier;
        // its command is 1.
        Intent reload = services.get(services.size() - 1);
        assertEquals(1, reload.getIntExtra("EXTRA_COMMAND", 0));

        ((EditText) view(SetSecurityQuestionFragment.class, R.id.et_question)).setText("Pet?");
        ((EditText) view(SetSecurityQuestionFragment.class, R.id.et_answer)).setText("Rex");
        click(view(SetSecurityQuestionFragment.class, R.id.btn_next));
        assertEquals("Pet?", AppSettings.getSecurityQuestion(guide));
        assertEquals("Rex", AppSettings.getSecurityAnswer(guide));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backFromQuestionDiscardsPatternAndAppsAndQuestionCanBeSkipped() throws Exception {
        startGuide();
        pickOwnApp();
        click(view(SelectAppsToProtectFragment.class, R.id.btn_next));
        // Back from the pattern page returns to app selection.
        guide.onBackPressed();
        assertEquals(0, page());
        click(view(SelectAppsToProtectFragment.class, R.id.btn_next));
        setPattern(3, 4, 5, 8);
        assertTrue(AppSettings.hasPattern(guide));

        guide.onBackPressed();
        assertEquals(1, page());
        // Back from the question page undoes the previous step: the pattern and the locked apps
        // are both cleared and the pattern page starts over.
        assertFalse(AppSettings.hasPattern(guide));
        assertNull(AppSettings.getLockedApps(guide));
        assertEquals("Draw an unlock pattern", message());

        setPattern(6, 7, 8, 5);
        // Skipping saves no question but keeps the newly drawn pattern and still opens the main
        // page.
        click(view(SetSecurityQuestionFragment.class, R.id.btn_skip));
        assertFalse(AppSettings.hasSecurityQuestion(guide));
        assertTrue(AppSettings.matchPattern(cells(6, 7, 8, 5), guide));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the guide and waits until the app list has loaded and is laid out. */
    void startGuide() throws InterruptedException {
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView list = view(SelectAppsToProtectFragment.class, R.id.recycler_view);
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds, because the app list fills
        // in asynchronously; it stops once the list has a child.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Checks this app's own row, the one launcher app the device has that is not locked by default. */
    void pickOwnApp() {
        RecyclerView list = view(SelectAppsToProtectFragment.class, R.id.recycler_view);
        // Exactly one row is expected, so row 0 is this app.
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
    }

    /**
     * Draws, confirms with the same dots and passes each step with Next, ending on page 2.
     */
    void setPattern(int... numbers) {
        draw(guide, numbers);
        click(view(SetPatternFragment.class, R.id.btn_next));
        draw(guide, numbers);
        click(view(SetPatternFragment.class, R.id.btn_next));
        assertEquals(2, page());
    }

    int page() {
        return ((ViewPager) guide.findViewById(R.id.view_pager)).getCurrentItem();
    }

    String message() {
        return ((TextView) view(SetPatternFragment.class, R.id.state_info)).getText().toString();
    }

    <T extends View> T view(Class<? extends Fragment> page, int id) {
        // Takes the first attached fragment of the class; a missing page fails the test rather
        // than returning null.
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }
}
