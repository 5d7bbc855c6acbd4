/*
 * Shows cloud themes as rows with a localized name, a preview image, an applied marker and a
 * download progress bar, and downloads each theme's APK through FileDownloader. bindTheme fills a
 * TaskItemViewHolder from the theme at its position and asks DownloadManager for the current
 * status to pick the bar's state. startDownload builds a task for the APK and registers the holder
 * with DownloadManager before starting it. One shared FileDownloadListener takes every task's
 * callbacks, reads the holder from the task tag, updates its bar and tries to install the APK on
 * completion. Preview clicks go to the listener given to setOnThemeClickListener.
 */
package com.miberio.privacy.appLock2018.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.common.log.AppLogger;
import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.entity.CloudTheme;
import com.miberio.privacy.appLock2018.util.AppUtils;
import com.miberio.privacy.appLock2018.util.ToastUtils;
import com.miberio.privacy.appLock2018.ui.adapter.viewholder.TaskItemViewHolder;
import com.miberio.privacy.appLock2018.web.download.manager.DownloadManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Theme adapter
 */

public class ThemeAdapter extends RecyclerView.Adapter{
    /**
     * Backing list, which only grows through addThemes; its index is the adapter position that
     * getTheme and startDownload use.
     */
    List<CloudTheme> themes = new ArrayList<>();

    /**
     * Compared in bindTheme with each theme's packageName to show the applied marker and stroke.
     * Setting it sends no notification, so rows change only on their next bind.
     */
    String appliedPackage;

    /**
     * Appends and redraws the whole list; null or empty input returns before any notify call.
     */
    public void addThemes(List<CloudTheme> themes) {
        if (themes == null || themes.isEmpty()) {
            return;
        }

        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public String getAppliedPackage() {
        return appliedPackage;
    }

    public void setAppliedPackage(String appliedPackage) {
        this.appliedPackage = appliedPackage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTheme((TaskItemViewHolder) holder,position);
    }

    /**
     * Outer click target. The view passed on carries the position, theme and holder as tags set in
     * bindTheme.
     */
    View.OnClickListener clickListener;

    public void setOnThemeClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public CloudTheme getTheme(int index) {
        return themes.get(index);
    }

    /**
     * Attached to every preview in inflateHolder. It forwards only when the view has a plain tag
     * and an outer listener exists, so a click before the first bind or before
     * setOnThemeClickListener is dropped.
     */
    private View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    /**
     * Tag for AppLogger, also used by the download listener's callbacks.
     */
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Holders are recycled, so each state touched here (name, image, marker, stroke, enabled flag,
     * bar) is rewritten on every bind instead of only when it changes.
     */
    public void bindTheme(TaskItemViewHolder holder, int position) {

        Context context = holder.itemView.getContext();

        CloudTheme theme = getTheme(position);
        holder.theme = theme;

        // These tags let a click handler recover the position, the theme and the holder from the
        // clicked view alone. previewClickListener checks the plain tag.
        holder.theme_preview.setTag(R.id.position, position);
        holder.theme_preview.setTag(R.id.data,theme);
        holder.theme_preview.setTag(holder);




        // Any language value containing zh picks the Chinese name; every other value picks the
        // English one.
        boolean needInChinese = AppUtils.getLanguage()
                .contains("zh");

        holder.theme_name.setText(needInChinese?theme.themeNameZh:theme.themeNameEn);


        holder.theme_preview.setHeightRatio(1.6030303239822388);
        AppUtils.displayImage(holder.theme_preview, theme.preview.url);

        // TextUtils.equals treats two nulls as equal, so with no applied package a theme whose
        // packageName is null shows as applied.
        boolean applied = TextUtils.equals(theme.packageName,appliedPackage);

        holder.applied.setVisibility(applied ? View.VISIBLE : View.GONE);

        holder.preview_container.setForeground(applied?context.getResources().getDrawable(R.drawable.selected_theme_stroke):null);


        // The holder stores its download id and position before updateViewHolder. Listener
        // callbacks compare that id with the task id, and startDownload reads the stored position.
        int downloadId = theme.getDownloadId();
        holder.update(downloadId, position);
        DownloadManager downloadManager = DownloadManager.getImpl();

        downloadManager.updateViewHolder(holder.downloadId,
                holder);

        // Enabled by default and disabled below while DownloadManager is not ready, so a not-ready
        // manager blocks preview clicks.
        holder.theme_preview.setEnabled(true);

        // Pending, started and connected mean a task is live, so the bar shows its bytes. For any
        // other status the disk decides. With neither the APK nor its temp file present, the bar
        // starts from zero. A finished status shows downloaded, progress shows downloading, and
        // statuses such as paused or error keep the saved bytes on a hidden bar.
        if (downloadManager.isReady()) {
            int status = downloadManager.getStatus(downloadId, theme.getApkPath());
            if (status != FileDownloadStatus.pending && status != FileDownloadStatus.started && status != FileDownloadStatus.connected) {
                File file = new File(theme.getApkPath());
                File tempFile = new File(FileDownloadUtils.getTempPath(theme.getApkPath()));
                if (file.exists() || tempFile.exists()) {
                    if (downloadManager.isDownloaded(status)) {
                        holder.updateDownloaded();
                    } else {
                        if (status == FileDownloadStatus.progress) {
                            holder.updateDownloading(status, downloadManager.getSoFar(downloadId), downloadManager.getTotal(downloadId));
                        } else {
                            holder.updateNotDownloaded(status, downloadManager.getSoFar(downloadId), downloadManager.getTotal(downloadId));
                        }
                    }

                } else {
                    holder.updateNotDownloaded(status, 0, 0);
                }
            } else {
                holder.updateDownloading(status, downloadManager.getSoFar(downloadId), downloadManager.getTotal(downloadId));
            }
        }else {
            holder.theme_preview.setEnabled(false);
        }
    }

    /**
     * Inflates item_theme and attaches the shared preview listener once per holder, not on every
     * bind.
     */
    public TaskItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme,parent,false);
        TaskItemViewHolder holder = new TaskItemViewHolder(itemView);
        holder.theme_preview.setOnClickListener(previewClickListener);

        return holder;
    }

    /**
     * Builds a task for the APK of the theme at the holder's last bound position. Force
     * re-download ignores any file already at the path, and setCallbackProgressTimes(100) caps how
     * many progress callbacks arrive. The task is added and the holder registered under its id
     * before start so that early callbacks can find the row.
     */
    public void startDownload(TaskItemViewHolder holder) {
        CloudTheme theme = getTheme(holder.position);

        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(theme.getApkUrl())
                .setPath(theme.getApkPath())
                .setForceReDownload(true)
                .setCallbackProgressTimes(100)
                .setListener(downloadListener);

        DownloadManager.getImpl().addTask(downloadTask);
        DownloadManager.getImpl()
                .updateViewHolder(holder.downloadId,
                        holder);

        downloadTask.start();
    }


    /**
     * A single listener for every task this adapter starts. Each callback resolves its row through
     * getHolder and skips UI work when that returns null.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {


        // Returns null when the tagged holder has since been bound to another download id, so a
        // stale task leaves the recycled row alone.
        private TaskItemViewHolder getHolder(BaseDownloadTask task) {
            TaskItemViewHolder holder = (TaskItemViewHolder) task.getTag();
            if (holder.downloadId != task.getId()) {
                return null;//discard
            }

            return holder;
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);

            AppLogger.debug(getLogTag(), "start download " + task.getUrl());

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                ToastUtils.showToast(holder.itemView.getContext().getString(R.string.toast_start_download_theme_xx,
                        AppUtils.isChinese() ? holder.theme.themeNameZh : holder.theme.themeNameEn));
            }
        }

        // Marks the row done and removes the task from DownloadManager. It installs only when the
        // APK file exists and PackageManager can parse it as an archive; an unparsable file stays
        // on disk without an install.
        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            AppLogger.debug(getLogTag(), "Download completed: " + task.getUrl());

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {

                Context context = holder.itemView.getContext();

                ToastUtils.showToast(context.getString(R.string.toast_theme_download_finish,
                        AppUtils.isChinese() ? holder.theme.themeNameZh : holder.theme.themeNameEn));

                holder.updateDownloaded();

                DownloadManager.getImpl().removeTask(task.getId());

                File file = holder.theme.getApkFile();


                if (file.exists()) {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo info = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        AppUtils.installApk(context, file);
                    }
                }
            }
        }

        // Pending and connected still show a visible bar with the byte counts reported so far.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                holder.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                holder.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
            }
        }

        // Progress is logged as a whole percent, for example 300 of 1200 bytes gives 25.
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            // With no content length the total is not positive, and no percent is known.
            long percent = totalBytes > 0 ? 100L * soFarBytes / totalBytes : -1;

            AppLogger.verbose(getLogTag(), "downloading " + percent + "% of " + task.getUrl());

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                holder.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            }
        }

        // Keeps the paused byte count on a hidden bar, the same state bindTheme gives a paused
        // status. The task is removed only when the holder still matches, so a task whose row was
        // rebound stays registered.
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);

            AppLogger.debug(getLogTag(), "Download paused: " + task.getUrl());

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                holder.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);

                DownloadManager.getImpl().removeTask(task.getId());
            }
        }

        // This callback gets no byte arguments, so the counts come from the task's large-file
        // getters. The task is removed under the same holder condition as in paused.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            AppLogger.debug(getLogTag(), "Download error: " + e + " of " + task.getUrl());

            TaskItemViewHolder holder = getHolder(task);
            if (holder != null) {
                holder.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());

                DownloadManager.getImpl().removeTask(task.getId());
            }
        }
    };
}
