package com.mirovex.commponent.download;

import com.smart.video.commutils.FileUtils;

import java.io.File;

/**
 * One download: the file at downloadUrl, saved into saveDir under a name made from the title.
 */
public class DownloadTask {
    public String title;
    public String taskId;
    public String downloadUrl;
    public String originUrl;
    public String saveDir;
    /** percent, 0 to 100 */
    public float progress;
    public DownloadStatus status = DownloadStatus.DEFAULT;

    public String getFilePath() {
        return new File(saveDir, FileUtils.getFileName(title)).getPath();
    }
}
