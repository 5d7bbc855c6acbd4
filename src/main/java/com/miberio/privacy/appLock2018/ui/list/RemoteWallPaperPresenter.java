/*
 * Handles a list of remote wallpapers. It marks the one matching the stored applied URL and
 * remembers that entry so it can be unmarked later. Taps go either to a store link or to a lock
 * screen preview. findApplied and trackApplied both fill appliedWallPaper, and clearApplied unsets
 * its flag and forgets it.
 */
package com.miberio.privacy.appLock2018.ui.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.entity.WallPaper;
import com.miberio.privacy.appLock2018.data.DataSource;
import com.miberio.privacy.appLock2018.ui.activity.LockedPreviewActivity;
import com.miberio.privacy.appLock2018.util.Analytics;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.WallpaperStore;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RemoteWallPaperPresenter {

    /**
     * The single entry last found as applied; null when none is known.
     */
    private WallPaper appliedWallPaper;

    private void openPreview(Context context, WallPaper paper) {
        // Passes the REMOTE source ordinal and the image URL as extras.
        context.startActivity(new Intent(context, LockedPreviewActivity.class)
                .putExtra("EXTRA_PREVIEW_WALLPAPER_TYPE", DataSource.REMOTE.ordinal())
                .putExtra("EXTRA_PREVIEW_WALLPAPER_URL", paper.imageUrl));
    }

    private void openUrl(Context context, String link) {
        AppUtils.openUrl(context, link);
    }

    private String logTag(){
        return getClass().getSimpleName();
    }

    public void clearApplied() {
        if (appliedWallPaper != null) {
            appliedWallPaper.isApplied.set(false);
            appliedWallPaper = null;
        }
    }

    /**
     * Marks the wallpaper whose imageUrl equals the stored applied URL. Errors are ignored.
     */
    public void findApplied(Context context, List<WallPaper> wallPapers) {
        // Read once before streaming, and each entry's imageUrl is compared with it. Under
        // TextUtils.equals, null on both sides counts as equal.
        final String applied = WallpaperStore.getAppliedWallpaperUrl(context);

        Observable.from(wallPapers)
                .filter(new Func1<WallPaper, Boolean>() {
                    @Override
                    public Boolean call(WallPaper paper) {
                        return TextUtils.equals(applied, paper.imageUrl);
                    }
                })
                .first()
                .subscribe(new Action1<WallPaper>() {
                    @Override
                    public void call(WallPaper paper) {
                        // Only the first match is marked. When none matches, first() signals an
                        // error that the empty handler drops, so nothing changes. An entry marked
                        // earlier is not unset here.
                        paper.isApplied.set(true);
                        appliedWallPaper = paper;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                });
    }


    public void onWallPaperClick(View view, WallPaper paper) {
        AppLogger.info(logTag(), "applied wallpaper : " + paper);

        Context context = view.getContext();

        // store links open in the store instead of the preview
        if (!TextUtils.isEmpty(paper.jumpLink)
                && (paper.jumpLink.startsWith("https://play.google.com/store/apps/details?id=")
                || paper.jumpLink.startsWith("http://play.google.com/store/apps/details?id=")
                || paper.jumpLink.startsWith("market://details?id="))
                ) {
            // A jumpLink with one of the three store prefixes opens externally; any other or empty
            // link falls back to the preview.
            openUrl(context, paper.jumpLink);
        } else {
            openPreview(context, paper);
        }


        // Tracked for both paths, with the image URL as the label.
        Analytics.trackEvent("壁纸", "预览远程壁纸", paper.imageUrl);
    }

    public void trackApplied(List<WallPaper> wallPapers) {

        // Adopts the first entry already flagged as applied, without reading storage. If none is
        // flagged, appliedWallPaper keeps its old value.
        Observable.from(wallPapers)
                .filter(new Func1<WallPaper, Boolean>() {
                    @Override
                    public Boolean call(WallPaper paper) {
                        return paper.isApplied.get();
                    }
                })
                .first()
                .subscribe(new Action1<WallPaper>() {
                    @Override
                    public void call(WallPaper paper) {
                        appliedWallPaper = paper;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                });
    }
}
