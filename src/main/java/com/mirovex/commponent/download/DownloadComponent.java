package com.mirovex.commponent.download;

import android.content.Context;

import java.util.List;

/**
 * The download component ("component.bobo.download" in component.ComponentManager).
 */
public interface DownloadComponent {

    /**
     * Starts downloading the tasks, one after another; listeners hear their progress.
     *
     * @param wifiOnly true pauses the tasks (PAUSING_NO_WIFI) unless the device is on Wi-Fi
     * @param callback told when the tasks are queued; may be null
     */
    void startDownloads(Context context, boolean wifiOnly, List<DownloadTask> tasks, DownloadCallback callback);

    /**
     * Stops the tasks and drops them, then tells the callback. A finished task's file, and the
     * record getDownloadedFileInfo reads, stay unless deleteFiles.
     *
     * @param deleteFiles true also deletes their downloaded files and records
     */
    void deleteDownloads(Context context, List<DownloadTask> tasks, DownloadCallback callback, boolean deleteFiles);

    DownloadStatusListener getDownloadListener(String tag);

    void registerDownloadListener(String tag, DownloadStatusListener listener);

    void unregisterDownloadListener(String tag);

    /** The file a finished earlier download of this task id left, as {path, download url}; null if none is left. */
    String[] getDownloadedFileInfo(String taskId);
}
