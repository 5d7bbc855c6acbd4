/*
 * start follows the app from its launcher intent through at most five screens: it builds each
 * screen with the intent the previous one started, idles the main looper, shows it, and stops when
 * a screen starts nothing. show prints the screen's name and its visible texts depth-first, then
 * renders the decor view to a PNG when it has been laid out.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberio.privacy.appLock2018.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the phone's part in Robolectric. Android creates MyApplication from the
 * manifest, the launcher's intent goes to LauncherActivity, and every screen the app then opens is
 * shown: its visible texts are printed and a PNG of it is saved under target/screens/.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<?> screen = LauncherActivity.class;
        // Five is the cap, so a chain of screens that keep starting one another still ends.
        for (int n = 1; screen != null && n <= 5; n++) {
            // asSubclass throws if a started class is not an Activity.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, n);
            // The intent a screen started becomes the next screen's intent; the first is a MAIN
            // intent with the LAUNCHER category.
            intent = shadowOf(activity).getNextStartedActivity();
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName());
        }
    }

    static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + n + ": " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished at once)" : ""));
        printTexts(root);
        // A zero-size view has not been laid out, and Bitmap.createBitmap rejects a zero width or
        // height, so only the texts are printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode, drawing the decor view fills the bitmap with real pixels.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens relative to the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, which prunes the whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for a view clipped fully out of sight, so its text is
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
