package com.mirovex.commponent.download;

/**
 * The state of a download task.
 */
public enum DownloadStatus {
    DEFAULT,
    STARTING,
    DOWNLOADING,
    FINISHED,
    FAILED,
    PAUSING_NO_NETWORK,
    PAUSING_SDREMOVE,
    PAUSING_SDFULL,
    PAUSING_NO_WIFI,
    /** An ad's app is installed. */
    INSTALL,
    /** An ad's app is not installed. */
    UNINSTALL
}
