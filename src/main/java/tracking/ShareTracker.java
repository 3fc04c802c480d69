/*
 * Turns the opening of a share sheet into a share_open event, recorded in memory and logged by
 * Analytics, through one shared tracker instance.
 */
package tracking;

import com.smart.video.biz.model.ShareBean;

import java.util.HashMap;
import java.util.Map;

import statistics.Analytics;

/**
 * Records the opening of a share sheet through the analytics stand-in (statistics.Analytics).
 */
public class ShareTracker {

    private static final ShareTracker INSTANCE = new ShareTracker();

    public static ShareTracker getInstance() {
        return INSTANCE;
    }

    public void track(ShareBean shareBean, String from) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns the bean's share type and from into text, so a type of 2 is sent as
        // "2"; a null shareBean throws before any event is recorded.
        params.put("shareType", String.valueOf(shareBean.shareType));
        params.put("id", shareBean.shareId);
        params.put("source", String.valueOf(shareBean.from));
        params.put("from", from);
        Analytics.onEvent("share_open", params);
    }
}
