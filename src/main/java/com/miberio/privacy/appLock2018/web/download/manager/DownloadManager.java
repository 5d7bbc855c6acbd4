/*
 * Sits between the theme list screen and FileDownloader. attach binds the download service if
 * needed and installs one connect listener that asks the fragment to refresh on connect and
 * disconnect; detach removes that listener and forgets all tasks. Tasks are kept by id through
 * addTask and removeTask, so updateViewHolder can point a running task's tag at the row that now
 * shows it. Status and progress queries go straight to FileDownloader and don't use the map.
 */
package com.miberio.privacy.appLock2018.web.download.manager;

import android.util.SparseArray;

import com.miberio.privacy.appLock2018.ui.adapter.viewholder.TaskItemViewHolder;
import com.miberio.privacy.appLock2018.ui.fragment.RemoteThemeListFragment;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.lang.ref.WeakReference;

/**
 * Theme downloads: keeps the running tasks by id, tags each task with the row that shows it, and
 * refreshes the attached theme list whenever the download service connects or disconnects.
 */
public class DownloadManager {

    /**
     * Created when the class loads; every caller shares this one instance.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final SparseArray<BaseDownloadTask> tasks = new SparseArray<>();
    private FileDownloadConnectListener connectListener;

    public static DownloadManager getImpl() {
        return INSTANCE;
    }

    /**
     * Calling attach again replaces the earlier listener, so only the latest fragment gets
     * refreshed.
     */
    public void attach(final WeakReference<RemoteThemeListFragment> fragmentRef) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            // The connection completes later and is reported through the listener installed below.
            FileDownloader.getImpl().bindService();
        }
        // Removes a listener left by an earlier attach so each connection change refreshes only
        // once.
        detachListener();
        connectListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                refresh(fragmentRef);
            }

            @Override
            public void disconnected() {
                refresh(fragmentRef);
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(connectListener);
    }

    /**
     * The weak reference lets the fragment be collected once it is gone; a cleared reference just
     * skips the refresh.
     */
    private static void refresh(WeakReference<RemoteThemeListFragment> fragmentRef) {
        RemoteThemeListFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.refreshList();
        }
    }

    private void detachListener() {
        if (connectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectListener);
            connectListener = null;
        }
    }

    public void detach() {
        detachListener();
        // Drops the map entries without pausing the tasks themselves.
        tasks.clear();
    }

    /**
     * The download callbacks find the row through the task's tag.
     */
    public void updateViewHolder(int id, TaskItemViewHolder holder) {
        // An id with no added task is ignored.
        BaseDownloadTask task = tasks.get(id);
        if (task != null) {
            task.setTag(holder);
        }
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    /**
     * The status depends on both the id and the target path.
     */
    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public boolean isDownloaded(int status) {
        // Only the completed status counts; any other status, including in progress, gives false.
        return status == FileDownloadStatus.completed;
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public void addTask(BaseDownloadTask task) {
        // A task with the same id replaces the earlier entry.
        tasks.put(task.getId(), task);
    }

    public void removeTask(int id) {
        tasks.remove(id);
    }
}
