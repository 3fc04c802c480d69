package tv.yixia.component.third.net;

import android.os.Handler;
import android.os.Looper;

import com.thirdlib.v1.net.NetConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.yixia.component.third.net.request.PostRequest;

/**
 * Entry of the network layer: requests run on worker threads, their callbacks on the main thread.
 * A url that starts with "/" is resolved against the server address of {@link NetConfig}.
 */
public class NetGo {

    /** Parameters every request carries (the signed-in account's token). */
    public interface CommonParams {
        Map<String, String> get();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<PostRequest> RUNNING = new ArrayList<>();
    private static CommonParams commonParams;

    public static void init(CommonParams params) {
        commonParams = params;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url.startsWith("/") ? NetConfig.getBaseUrl() + url : url);
    }

    /**
     * Cancels every running request with this tag: none of their callbacks runs any more.
     * The request type is not used to pick requests.
     */
    public static void cancel(Object tag, int requestType) {
        synchronized (RUNNING) {
            for (Iterator<PostRequest> it = RUNNING.iterator(); it.hasNext(); ) {
                PostRequest request = it.next();
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                    it.remove();
                }
            }
        }
    }

    public static Map<String, String> commonParams() {
        return commonParams == null ? null : commonParams.get();
    }

    public static void execute(PostRequest request, Runnable work) {
        synchronized (RUNNING) {
            RUNNING.add(request);
        }
        EXECUTOR.execute(work);
    }

    public static void deliver(PostRequest request, Runnable result) {
        MAIN.post(() -> {
            synchronized (RUNNING) {
                RUNNING.remove(request);
            }
            if (!request.isCanceled()) {
                result.run();
            }
        });
    }
}
