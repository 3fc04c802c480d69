/*
 * Shares three pieces of state: listeners by tag, a set of tasks marked to stop, and a preferences
 * file of finished downloads keyed by task id. startDownloads sets status on the caller's thread
 * and queues download on the worker. deleteDownloads marks running tasks, and download checks that
 * mark before connecting, after each buffer, after the stream closes and on failure. Callbacks go
 * to the main thread, while listeners run on whichever thread changed the task.
 */
package com.mirovex.commponent.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download component, registered by the application: downloads each task's URL over HTTP
 * into its file (first as "<file>.part", renamed when complete), one task at a time on a worker
 * thread, and tells the listeners its progress (WHAT_PROGRESS) and changes of status
 * (WHAT_STATUS). A finished download is recorded by task id for getDownloadedFileInfo.
 */
public class HttpDownloadComponent implements DownloadComponent {

    private final SharedPreferences records;
    private final Map<String, DownloadStatusListener> listeners = new ConcurrentHashMap<>();
    /**
     * Membership is by object identity, since DownloadTask keeps Object's equals; the first check
     * in download that sees a mark consumes it.
     */
    private final Set<DownloadTask> stopped = Collections.newSetFromMap(new ConcurrentHashMap<DownloadTask, Boolean>());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpDownloadComponent(Context context) {
        this.records = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    @Override
    public void startDownloads(Context context, boolean wifiOnly, final List<DownloadTask> tasks, final DownloadCallback callback) {
        // Iterates a copy so the caller may change its list meanwhile; the callback still receives
        // the caller's own list.
        for (final DownloadTask task : new ArrayList<>(tasks)) {
            // Clears a mark left by an earlier delete, so a restarted task is not dropped when the
            // worker reaches it.
            stopped.remove(task);
            // Wi-Fi is checked once, when the task is queued; a task paused here is not queued and
            // must be started again.
            if (wifiOnly && !isOnWifi(context)) {
                task.status = DownloadStatus.PAUSING_NO_WIFI;
                tell(task, DownloadStatusListener.WHAT_STATUS);
                continue;
            }
            task.status = DownloadStatus.STARTING;
            tell(task, DownloadStatusListener.WHAT_STATUS);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    download(task);
                }
            });
        }
        // Posted once the tasks are queued, not when their downloads end.
        complete(callback, tasks);
    }

    @Override
    public void deleteDownloads(Context context, List<DownloadTask> tasks, DownloadCallback callback, boolean deleteFiles) {
        for (DownloadTask task : tasks) {
            // Only queued or running tasks have a worker job that the mark can stop.
            if (task.status == DownloadStatus.STARTING || task.status == DownloadStatus.DOWNLOADING) {
                stopped.add(task);
            }
            if (deleteFiles) {
                // A running task's .part file is not removed here; download deletes it when it
                // sees the mark.
                new File(task.getFilePath()).delete();
                records.edit().remove(task.taskId).apply();
            }
        }
        complete(callback, tasks);
    }

    @Override
    public DownloadStatusListener getDownloadListener(String tag) {
        return listeners.get(tag);
    }

    @Override
    public void registerDownloadListener(String tag, DownloadStatusListener listener) {
        listeners.put(tag, listener);
    }

    @Override
    public void unregisterDownloadListener(String tag) {
        listeners.remove(tag);
    }

    @Override
    public String[] getDownloadedFileInfo(String taskId) {
        String record = records.getString(taskId, null);
        if (record == null) {
            return null;
        }
        // download writes records as path, newline, URL, so the split gives {path, url}; the limit
        // keeps any later newline inside the URL.
        String[] info = record.split("\n", 2);
        // A record whose file has since gone counts as none, though the record itself stays.
        return new File(info[0]).isFile() ? info : null;
    }

    private void download(DownloadTask task) {
        // A task deleted while waiting in the queue is skipped with no update.
        if (stopped.remove(task)) {
            return;
        }
        File file = new File(task.getFilePath());
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(task.downloadUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + task.downloadUrl);
            }
            // This is -1 when the server sends no length, which keeps progress at 0 below.
            long length = connection.getContentLength();
            long done = 0;
            // Set without a listener call, so listeners first see DOWNLOADING in the first
            // progress update.
            task.status = DownloadStatus.DOWNLOADING;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                // The mark is checked after each read, so a delete ends the copy within one more
                // buffer of up to 8192 bytes.
                while ((n = in.read(buffer)) != -1 && !stopped.contains(task)) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, 4096 of 16384 bytes gives 25.0.
                    task.progress = length > 0 ? done * 100f / length : 0;
                    tell(task, DownloadStatusListener.WHAT_PROGRESS);
                }
            }
            // Stopped mid-copy: the partial file is deleted and no status is reported.
            if (stopped.remove(task)) {
                part.delete();
                return;
            }
            // Because the data goes to .part first, the final path holds only a complete file,
            // which the isFile check in getDownloadedFileInfo relies on.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            // Recorded before FINISHED is told, so a listener reacting to it already finds the
            // file info.
            records.edit().putString(task.taskId, file.getPath() + "\n" + task.downloadUrl).apply();
            task.progress = 100;
            task.status = DownloadStatus.FINISHED;
            tell(task, DownloadStatusListener.WHAT_STATUS);
        } catch (IOException e) {
            part.delete();
            // A failure that meets a delete mark stays silent and consumes the mark; any other
            // failure becomes FAILED.
            if (!stopped.remove(task)) {
                task.status = DownloadStatus.FAILED;
                tell(task, DownloadStatusListener.WHAT_STATUS);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Listeners get a copy, so a later change on the worker does not show in an earlier update. */
    private void tell(DownloadTask task, int what) {
        DownloadTask copy = new DownloadTask();
        copy.title = task.title;
        copy.taskId = task.taskId;
        copy.downloadUrl = task.downloadUrl;
        copy.originUrl = task.originUrl;
        copy.saveDir = task.saveDir;
        copy.progress = task.progress;
        copy.status = task.status;
        for (DownloadStatusListener listener : listeners.values()) {
            listener.onDownloadUpdate(copy, what);
        }
    }

    private void complete(final DownloadCallback callback, final List<DownloadTask> tasks) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(tasks);
                }
            });
        }
    }

    private static boolean isOnWifi(Context context) {
        // With no active network this is null, which counts as not on Wi-Fi.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
