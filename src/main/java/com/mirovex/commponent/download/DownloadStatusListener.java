package com.mirovex.commponent.download;

/**
 * Hears the download component's tasks; called on the component's worker thread.
 */
public interface DownloadStatusListener {
    /** what of a progress update of a running task */
    int WHAT_PROGRESS = 4613;
    /** what of a task's change of status: started, paused, finished or failed */
    int WHAT_STATUS = 4614;

    /** @param downloadInfo a copy of the task as it is now */
    void onDownloadUpdate(DownloadTask downloadInfo, int what);

    void onNetworkChanged(int netWorkType);
}
