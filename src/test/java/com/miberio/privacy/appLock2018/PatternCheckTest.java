/*
 * Drives the lock-pattern screens under Robolectric: a wrong pattern is refused, a forgotten one
 * is recovered through the security question, a new pattern is drawn twice and stored, and the
 * security question is saved. The helpers turn cell numbers 0 to 8 into grid cells, store a
 * pattern only as a hash through AppSettings, draw by sending one finger's touch events to the
 * pattern view, and click with an idle of the main looper afterwards. Each test leans on that idle
 * so posted UI updates have landed before its asserts run. Robolectric gives each test a fresh
 * application, so stored patterns and answers do not carry between tests.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.haibison.android.lockpattern.widget.LockPatternView;
import com.miberio.privacy.appLock2018.ui.activity.AnswerSecurityQuestionActivity;
import com.miberio.privacy.appLock2018.ui.activity.ChangePatternActivity;
import com.miberio.privacy.appLock2018.ui.activity.ConfirmPatternActivity;
import com.miberio.privacy.appLock2018.ui.activity.MainActivity;
import com.miberio.privacy.appLock2018.ui.activity.SetSecurityQuestionActivity;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.PatternHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the pattern check, the forgotten pattern through the security question, a new pattern. */
@RunWith(RobolectricTestRunner.class)
public class PatternCheckTest {

    @Test
    public void wrongPatternIsRefusedAndForgottenPatternLeadsThroughNewPatternToMain() {
        // The stored pattern is the top row plus the middle cell of the right column. The question
        // and answer go in before the confirm screen is built;
        // forgottenPatternIsOfferedOnlyWithSecurityQuestion shows the forget button stays gone
        // without them.
        setPattern(0, 1, 2, 5);
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setSecurityQuestion(context, "Pet?");
        AppSettings.setSecurityAnswer(context, "Rex");
        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        LockPatternView view = confirm.findViewById(R.id.lock_pattern);

        // Three cells that begin the stored pattern are still refused, so a matching prefix is not
        // enough.
        draw(confirm, 0, 1, 2);
        assertFalse(confirm.isFinishing());
        // The display mode is read by reflection, since the view offers no getter for it here.
        assertEquals(LockPatternView.DisplayMode.Wrong, ReflectionHelpers.getField(view, "displayMode"));
        // Advancing the looper clock 2000 ms lets the delayed reset run, which returns the view to
        // Correct mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LockPatternView.DisplayMode.Correct, ReflectionHelpers.getField(view, "displayMode"));

        click(confirm.findViewById(R.id.btn_forget_password));
        // The forget button starts the question screen for a result, and its intent is reused to
        // build that screen so any extras carry over.
        ShadowActivity.IntentForResult ask = shadowOf(confirm).getNextStartedActivityForResult();
        AnswerSecurityQuestionActivity answer = Robolectric.buildActivity(AnswerSecurityQuestionActivity.class, ask.intent).setup().get();
        assertEquals("Pet?", ((TextView) answer.findViewById(R.id.question)).getText().toString());
        View ok = answer.findViewById(R.id.btn_ok);
        // OK stays disabled while the answer field is empty.
        assertFalse(ok.isEnabled());
        // "rex" differs from the saved answer only in case and is refused with a toast, so the
        // comparison is case-sensitive.
        type(answer, R.id.et_answer, "rex");
        click(ok);
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertFalse(answer.isFinishing());
        type(answer, R.id.et_answer, "Rex");
        click(ok);
        assertTrue(answer.isFinishing());

        // The answer screen's result code is handed back by hand; on it the confirm screen starts
        // the change-pattern screen, again for a result.
        shadowOf(confirm).receiveResult(ask.intent, shadowOf(answer).getResultCode(), null);
        ShadowActivity.IntentForResult change = shadowOf(confirm).getNextStartedActivityForResult();
        ChangePatternActivity changer = Robolectric.buildActivity(ChangePatternActivity.class, change.intent).setup().get();
        // The first draw records the pattern, Next moves to the confirm step, and a second draw of
        // the same cells turns the button into Finish.
        draw(changer, 6, 7, 8, 5);
        click(changer.findViewById(R.id.btn_next));
        draw(changer, 6, 7, 8, 5);
        TextView next = changer.findViewById(R.id.btn_next);
        assertEquals("Finish", next.getText().toString());
        click(next);
        assertTrue(changer.isFinishing());
        assertTrue(AppSettings.matchPattern(cells(6, 7, 8, 5), context));

        // Only after the change screen's result does the confirm screen open the main screen and
        // finish with RESULT_OK.
        shadowOf(confirm).receiveResult(change.intent, shadowOf(changer).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void forgottenPatternIsOfferedOnlyWithSecurityQuestion() {
        setPattern(0, 1, 2, 5);
        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_forget_password).getVisibility());
    }

    @Test
    public void recordedPatternTakesNoInputUntilRedrawAndBackReturnsToDrawing() {
        // Built with no stored pattern, so the change screen starts at its draw step.
        ChangePatternActivity changer = Robolectric.buildActivity(ChangePatternActivity.class).setup().get();
        TextView message = changer.findViewById(R.id.state_info);
        draw(changer, 0, 1, 2, 5);
        // Once a pattern is recorded, further drawing is ignored and the message stays put.
        draw(changer, 3, 4, 5);
        assertEquals("Pattern recorded", message.getText().toString());

        // Redraw drops the recorded pattern and hides Next until a new one is drawn.
        click(changer.findViewById(R.id.btn_redraw));
        assertEquals("Draw an unlock pattern", message.getText().toString());
        assertEquals(View.GONE, changer.findViewById(R.id.btn_next).getVisibility());
        draw(changer, 6, 7, 8, 5);
        click(changer.findViewById(R.id.btn_next));
        assertEquals("Draw the pattern again to confirm", message.getText().toString());

        // The first back steps from the confirm step to the draw step; only the second leaves the
        // screen, and nothing has been stored.
        changer.onBackPressed();
        assertEquals("Draw an unlock pattern", message.getText().toString());
        assertFalse(changer.isFinishing());
        changer.onBackPressed();
        assertTrue(changer.isFinishing());
        assertFalse(AppSettings.hasPattern(changer));
    }

    @Test
    public void patternMatchesOnlyTheSameCellsInTheSameOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so no pattern matches; after storing, reversed order and a
        // shorter prefix both fail.
        assertFalse(AppSettings.matchPattern(cells(0, 1, 2, 5), context));
        setPattern(0, 1, 2, 5);
        assertTrue(AppSettings.matchPattern(cells(0, 1, 2, 5), context));
        assertFalse(AppSettings.matchPattern(cells(5, 2, 1, 0), context));
        assertFalse(AppSettings.matchPattern(cells(0, 1, 2), context));
    }

    @Test
    public void securityQuestionIsSavedOnceBothAreTyped() {
        SetSecurityQuestionActivity activity = Robolectric.buildActivity(SetSecurityQuestionActivity.class).setup().get();
        View ok = activity.findViewById(R.id.btn_ok);
        type(activity, R.id.et_question, "City?");
        // OK is enabled only once both question and answer hold text.
        assertFalse(ok.isEnabled());
        type(activity, R.id.et_answer, "Oslo");
        assertTrue(ok.isEnabled());
        click(ok);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("City?", AppSettings.getSecurityQuestion(activity));
        assertEquals("Oslo", AppSettings.getSecurityAnswer(activity));
    }

    /** Cells are numbered row * 3 + column. */
    public static List<LockPatternView.Cell> cells(int... numbers) {
        // Example: 5 gives row 5 / 3 = 1 and column 5 % 3 = 2, the middle cell of the right
        // column.
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int n : numbers) {
            cells.add(LockPatternView.Cell.of(n / 3, n % 3));
        }
        return cells;
    }

    public static void setPattern(int... numbers) {
        // Only the hash of the cells is stored, in the application's settings.
        AppSettings.setPattern(RuntimeEnvironment.getApplication(), PatternHasher.hashPattern(cells(numbers)));
    }

    /** Draws through the centres of the cells with a finger's down, move and up events. */
    public static void draw(Activity activity, int... numbers) {
        // Idling first lets layout finish, so the view has a size to derive coordinates from,
        // which the next assert checks.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.lock_pattern);
        assertTrue(view.getWidth() > 0);
        long time = SystemClock.uptimeMillis();
        // The loop sends numbers.length + 1 events; the last index is clamped, so the up event
        // repeats the final cell. For 0, 1, 2: down on 0, move to 1, move to 2, up on 2.
        for (int i = 0; i <= numbers.length; i++) {
            int n = numbers[Math.min(i, numbers.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == numbers.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Column c's centre is width * (2c + 1) / 6; on a 600-wide view cell 5 gives x = 600 *
            // 5 / 6 = 500, and its row 1 gives y at half the height.
            float x = view.getWidth() * (n % 3 * 2 + 1) / 6f, y = view.getHeight() * (n / 3 * 2 + 1) / 6f;
            // All events share one down time and are spaced 50 ms apart in event time.
            MotionEvent event = MotionEvent.obtain(time, time + i * 50, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so the assert fails on a
        // button that has none.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle follows, so the OK-button checks made right after rely on the screen reacting during
     * setText itself.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
