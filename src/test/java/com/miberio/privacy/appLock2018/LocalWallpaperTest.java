/*
 * Robolectric tests of LocalWallpaperListActivity, which lists image files in the app's wallpaper
 * folder on external storage, newest first, below a native ad row. Helpers write files there with
 * chosen modification times, open the activity and wait for the grid. They address wallpaper items
 * by their order with the ad item skipped. Adding goes through the image picker and UCrop results
 * fed back by hand; long clicks enter a selection mode whose deletes are confirmed in a
 * MaterialDialog.
 */
package com.miberio.privacy.appLock2018;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.databinding.ItemLocalWallpaperBinding;
import com.miberio.privacy.appLock2018.model.PlaceholderModel;
import com.miberio.privacy.appLock2018.ui.activity.LocalWallpaperListActivity;
import com.miberio.privacy.appLock2018.ui.activity.LockedPreviewActivity;
import com.miberio.privacy.appLock2018.util.WallpaperStore;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.png;
import static com.miberio.privacy.appLock2018.RemoteWallpaperTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the local wallpaper list: files, adding from the gallery through crop, selection, delete, preview, ad. */
@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the list reads and the crop output must land in; tests create files here
     * directly.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/wallpaper");
    Activity activity;
    RecyclerView list;

    @Before
    public void enableClicks() {
        // ButterKnife re-enables its click listeners by a post that an earlier test may have left unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    File wallpaper(String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Any valid PNG will do; the modification time set next is what orders the list.
        Files.write(file.toPath(), png(0x446688));
        file.setLastModified(modified);
        return file;
    }

    void open(int wallpapers) throws Exception {
        activity = Robolectric.buildActivity(LocalWallpaperListActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Waits for the grid, which loads asynchronously, to show exactly this many wallpapers.
        waitFor(() -> papers() == wallpapers);
    }

    /** Wallpaper items shown (the native ad item aside). */
    int papers() {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) n += isPaper(list.getChildAt(i)) ? 1 : 0;
        return n;
    }

    static boolean isPaper(View item) {
        // Wallpaper rows are told apart from the ad row by their data-binding class.
        return DataBindingUtil.getBinding(item) instanceof ItemLocalWallpaperBinding;
    }

    /** The image of wallpaper i, in list order. */
    View paper(int i) {
        for (int c = 0; c < list.getChildCount(); c++) {
            // Counts i down over wallpaper rows only, so the ad row never shifts the index; child
            // 0 of a row is the clickable image.
            if (isPaper(list.getChildAt(c)) && i-- == 0) return ((ViewGroup) list.getChildAt(c)).getChildAt(0);
        }
        throw new AssertionError("no wallpaper " + i);
    }

    String previewOnClick(int i) {
        paper(i).performClick();
        // A click outside selection mode opens the preview with the file path and the LOCAL
        // source.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LockedPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(DataSource.LOCAL.ordinal(), preview.getIntExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", -1));
        return preview.getStringExtra("EXTRA_PREVIEW_WALLPAPER_URL");
    }

    void deleteSelected() {
        activity.findViewById(R.id.btn_delete).performClick();
        // Idles so the confirmation dialog is shown before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void wallpapersAreListedAddedFromTheGalleryThroughCropPreviewedAndDeleted() throws Exception {
        File old = wallpaper("old.png", 1000000000000L);
        File recent = wallpaper("recent.png", 1500000000000L);
        open(2);
        // recent.png, modified later, comes first.
        assertEquals(recent.getPath(), previewOnClick(0));
        assertEquals(old.getPath(), previewOnClick(1));

        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cat.png");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), png(0x226644));
        ImageItem item = new ImageItem();
        item.path = picked.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers a picker result listing the picked file, as the picker screen would.
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop output is aimed at the wallpaper folder.
        assertEquals(dir, new File(output.getPath()).getParentFile());
        Files.write(new File(output.getPath()).toPath(), png(0x226644));   // the crop screen's work
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        waitFor(() -> papers() == 3);
        // The cropped file, written last, now heads the list.
        assertEquals(output.getPath(), previewOnClick(0));

        // Long-clicking the oldest enters selection mode with that row checked and brings up the
        // delete button.
        assertTrue(paper(2).performLongClick());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
        deleteSelected();
        waitFor(() -> papers() == 2);
        assertFalse(old.exists());
        assertTrue(recent.exists());
        // After the delete, selection mode ends and the button hides.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void selectionModeTogglesChecksAndDeletingTheAppliedWallpaperForgetsIt() throws Exception {
        File applied = wallpaper("applied.png", 1000000000000L);
        File other = wallpaper("other.png", 1500000000000L);
        WallpaperStore.saveAppliedWallpaper(app, applied.getPath(), DataSource.LOCAL);
        open(2);
        // Child 2 of a row is its check mark and child 1 the applied marker, shown here on the
        // applied file, which is older and so second.
        View check = ((ViewGroup) paper(1).getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, ((ViewGroup) paper(1).getParent()).getChildAt(1).getVisibility());

        paper(1).performLongClick();
        // In selection mode a click toggles the row's check: paper 0 is checked, then paper 1 is
        // unchecked.
        paper(0).performClick();
        paper(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("clicks select in selection mode", shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, check.getVisibility());
        paper(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unchecking the last one leaves selection mode", View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());

        paper(0).performLongClick();
        paper(0).performLongClick();
        assertEquals("a second long click leaves selection mode", View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
        paper(0).performLongClick();
        activity.onBackPressed();
        assertFalse("back leaves selection mode first", activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());

        paper(1).performLongClick();
        deleteSelected();
        waitFor(() -> papers() == 1);
        assertFalse(applied.exists());
        assertTrue("a paper selected before leaving selection mode stays", other.exists());
        // Deleting the applied file clears its stored path to an empty string but keeps the stored
        // type LOCAL.
        assertEquals("", WallpaperStore.getAppliedWallpaperUrl(app));
        assertEquals(DataSource.LOCAL, WallpaperStore.getAppliedWallpaperType(app));
    }

    @Test
    public void aNativeAdFillsTheFirstRowAboveTheWallpapers() throws Exception {
        wallpaper("only.png", 1000000000000L);
        open(1);
        // Two children: the ad row and the one wallpaper.
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(isPaper(list.getChildAt(0)));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The ad at position 0 spans both columns of the grid; wallpapers take one each.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyTextUntilAWallpaperIsAddedAndAgainWhenItIsDeleted() throws Exception {
        open(0);
        View empty = activity.findViewById(R.id.empty_text);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        wallpaper("new.png", 1000000000000L);
        // Posting the event makes the list read the folder again.
        EventBus.getDefault().post(new PlaceholderModel());   // as after adding or deleting one
        waitFor(() -> papers() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        paper(0).performLongClick();
        deleteSelected();
        // Deleting the only wallpaper brings the empty text back.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
