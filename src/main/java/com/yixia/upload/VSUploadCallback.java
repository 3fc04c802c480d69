package com.yixia.upload;

import com.yixia.upload.entities.VSUploadEntity;

import java.util.List;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

/**
 * What happens to uploads, reported by the upload task manager on the main thread.
 */
public interface VSUploadCallback {

    /** A task was added (before it starts). */
    void onAdd(VSUploadEntity entity);

    /** The tasks still running, when this callback is registered. */
    void onAllTask(List<VSUploadEntity> entities);

    void onStart(VSUploadEntity entity);

    void onCanceled(VSUploadEntity entity);

    void onPaused(VSUploadEntity entity);

    /** Uploaded; {@link VSUploadEntity#getVideoId()} is the server's id of the new video. */
    void onSuccess(VSUploadEntity entity);

    /** @param progress the task's overall progress, 0-100 */
    void onProgress(VSUploadEntity entity, float progress);

    /** The server refused the upload; the exception's code is the server's. */
    void onFailed(VSUploadEntity entity, CodeException exception);

    /** The upload could not be made (a file could not be read, no connection); code 0. */
    void onError(VSUploadEntity entity, CodeException exception);

    void onNetWorkChanged(Device.NetType netType);
}
