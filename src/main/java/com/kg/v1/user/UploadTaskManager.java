package com.kg.v1.user;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thirdlib.v1.net.NetConfig;
import com.yixia.upload.VSUploadCallback;
import com.yixia.upload.entities.VSUploadEntity;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.yixia.component.third.net.NetGo;
import yixia.lib.core.exception.CodeException;

/**
 * The app's uploads. A task sends its cover and its video file to the API server in one multipart
 * POST ({@link NetConfig.ApiUrls#VIDEO_UPLOAD}, with the signed-in user's token) on a worker thread.
 * Its progress comes from the bytes sent of each file; the task weighs the two by UploadModule.
 * What happens is reported on the main thread to the task's own callback and then to the one
 * callback registered with {@link #addUploadCallback} (the follow feed's).
 */
public class UploadTaskManager {

    private static final UploadTaskManager INSTANCE = new UploadTaskManager();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] CRLF = "\r\n".getBytes(UTF8);

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<VSUploadEntity> tasks = new ArrayList<>();
    private VSUploadCallback uploadCallback;

    private interface Event {
        void send(VSUploadCallback callback);
    }

    public static UploadTaskManager getInstance() {
        return INSTANCE;
    }

    /** The tasks still running, in the order they were added, as a new list the caller may change. */
    public List<VSUploadEntity> getUploadList() {
        return new ArrayList<>(tasks);
    }

    /** Registers the one callback that hears of every task and hands it the running tasks. */
    public void addUploadCallback(VSUploadCallback callback) {
        uploadCallback = callback;
        callback.onAllTask(getUploadList());
    }

    public void removeUploadCallback() {
        uploadCallback = null;
    }

    /** Starts uploading the task's cover and video files; called on the main thread. */
    public void addUploadTask(final VSUploadVideoEntityImpl task, final VSUploadCallback taskCallback) {
        tasks.add(task);
        report(taskCallback, c -> c.onAdd(task));
        worker.execute(() -> upload(task, taskCallback));
    }

    private void upload(VSUploadVideoEntityImpl task, VSUploadCallback taskCallback) {
        post(taskCallback, c -> c.onStart(task));
        HttpURLConnection connection = null;
        try {
            File cover = readable(task.getCoverPath());
            File video = readable(task.getVideoPath());
            String boundary = "upload-" + task.getUploadId();
            byte[] fields = fields(boundary, task);
            byte[] coverHead = fileHead(boundary, "cover", task.getCoverFileName());
            byte[] videoHead = fileHead(boundary, "video", task.getVideoFileName());
            byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF8);
            connection = (HttpURLConnection) new URL(NetConfig.getBaseUrl() + NetConfig.ApiUrls.VIDEO_UPLOAD).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Streamed, not buffered: the progress follows the bytes that go out.
            connection.setFixedLengthStreamingMode(fields.length + coverHead.length + cover.length() + CRLF.length
                    + videoHead.length + video.length() + CRLF.length + end.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(fields);
                out.write(coverHead);
                send(out, cover, task, taskCallback, true);
                out.write(videoHead);
                send(out, video, task, taskCallback, false);
                out.write(end);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                CodeException failure = new CodeException(status, "HTTP " + status);
                finish(task, taskCallback, c -> c.onFailed(task, failure));
                return;
            }
            JsonObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
            }
            int code = answer.get("code").getAsInt();
            if (code == 0) {
                task.setVideoId(answer.getAsJsonObject("data").get("videoId").getAsString());
                finish(task, taskCallback, c -> c.onSuccess(task));
            } else {
                CodeException failure = new CodeException(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
                finish(task, taskCallback, c -> c.onFailed(task, failure));
            }
        } catch (IOException | RuntimeException e) {
            CodeException error = new CodeException(0, e.toString());
            finish(task, taskCallback, c -> c.onError(task, error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File readable(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }

    /** The text parts: the common params (the token) and what the server keeps of the video. */
    private static byte[] fields(String boundary, VSUploadVideoEntityImpl task) {
        Map<String, Object> values = new LinkedHashMap<>();
        Map<String, String> common = NetGo.commonParams();
        if (common != null) {
            values.putAll(common);
        }
        values.put("title", task.getTitle());
        values.put("duration", task.getDuration());
        values.put("width", task.getVideoWidth());
        values.put("height", task.getVideoHeight());
        StringBuilder parts = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                parts.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(entry.getKey()).append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
            }
        }
        return parts.toString().getBytes(UTF8);
    }

    private static byte[] fileHead(String boundary, String name, String fileName) {
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8);
    }

    /** Sends one file, setting its share of the progress and reporting each whole percent reached. */
    private void send(OutputStream out, File file, VSUploadVideoEntityImpl task, VSUploadCallback taskCallback,
                      boolean isCover) throws IOException {
        long length = file.length();
        long sent = 0;
        int reported = (int) task.getProgress();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                if (isCover) {
                    task.setCoverProgress(100f * sent / length);
                } else {
                    task.setVideoProgress(100f * sent / length);
                }
                final float progress = task.getProgress();
                if ((int) progress > reported) {
                    reported = (int) progress;
                    post(taskCallback, c -> c.onProgress(task, progress));
                }
            }
        }
        out.write(CRLF);
    }

    private void report(VSUploadCallback taskCallback, Event event) {
        if (taskCallback != null) {
            event.send(taskCallback);
        }
        if (uploadCallback != null) {
            event.send(uploadCallback);
        }
    }

    private void post(VSUploadCallback taskCallback, Event event) {
        main.post(() -> report(taskCallback, event));
    }

    /** The task's last report: it leaves the running tasks first. */
    private void finish(VSUploadEntity task, VSUploadCallback taskCallback, Event event) {
        main.post(() -> {
            tasks.remove(task);
            report(taskCallback, event);
        });
    }
}
