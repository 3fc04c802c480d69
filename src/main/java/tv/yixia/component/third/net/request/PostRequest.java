/*
 * Sends one form-encoded HTTP POST off the main thread and hands the outcome to a StringCallback.
 * enqueue passes the request to NetGo.execute, which records it as running and runs the work on
 * NetGo's pool. execute() makes each network attempt, and NetGo.deliver posts the result to the
 * main thread, drops the request from the running list and skips the callback once cancel() was
 * called. NetGo.cancel picks requests by their tag.
 */
package tv.yixia.component.third.net.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * An HTTP POST with form parameters, built fluently and sent with {@link #enqueue}.
 */
public class PostRequest {

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;
    private int retryCount;
    private int requestType;
    /**
     * Volatile because cancel() can run on another thread than the worker loop and the main-thread
     * delivery that read it.
     */
    private volatile boolean canceled;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest addObjectParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PostRequest requestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public void enqueue(final StringCallback callback) {
        NetGo.execute(this, () -> {
            NetResponse<String> response = null;
            NetException error = null;
            // At most retryCount + 1 attempts: with retryCount 2 an unreachable server is tried
            // three times. Once canceled, no further attempt starts, but an attempt in progress
            // runs to its end.
            for (int attempt = 0; attempt <= retryCount && !canceled; attempt++) {
                try {
                    response = execute();
                    // Clears a failure from an earlier attempt, so a success after retries is
                    // reported as a success.
                    error = null;
                    break;
                } catch (NetException e) {
                    error = e;
                    if (e.getCode() > 0) {
                        break; // the server answered: no retry
                    }
                }
            }
            final NetResponse<String> result = response;
            final NetException failure = error;
            // Runs on the main thread, and only if the request was not canceled by then; a null
            // callback just lets the request finish.
            NetGo.deliver(this, () -> {
                if (callback == null) {
                    return;
                }
                if (failure != null) {
                    callback.onFailure(failure);
                } else {
                    callback.onSuccess(result);
                }
            });
        });
    }

    private NetResponse<String> execute() throws NetException {
        Map<String, Object> all = new LinkedHashMap<>();
        Map<String, String> common = NetGo.commonParams();
        if (common != null) {
            all.putAll(common);
        }
        // Common params go in first, so a request param with the same key replaces the
        // account-wide value.
        all.putAll(params);
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> entry : all.entrySet()) {
                // Null values are left out of the body, e.g. {q="a b", n=null, p=1} becomes
                // q=a+b&p=1.
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 20 s per read; running out of either raises an IOException,
            // which becomes code 0 below and is therefore retried.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Any status outside 2xx becomes a NetException carrying that status, which enqueue
            // does not retry.
            if (code < 200 || code >= 300) {
                throw new NetException(code, "HTTP " + code + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return new NetResponse<>(code, body.toString("UTF-8"));
            }
        } catch (IOException e) {
            // Code 0 marks a failure with no HTTP answer. NetException is not an IOException, so
            // the status exception above passes through this catch unchanged.
            throw new NetException(0, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
