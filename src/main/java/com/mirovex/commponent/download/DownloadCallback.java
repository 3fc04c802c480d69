package com.mirovex.commponent.download;

/**
 * Told on the main thread when a call of the download component has done its work; the argument
 * is the list of tasks it was given.
 */
public interface DownloadCallback {
    void onComplete(Object result);
}
