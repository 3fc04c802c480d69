package adreport;

import com.kg.v1.card.CardDataItemForMain;
import com.mirovex.ads.model.BbAdBean;

import java.util.HashMap;
import java.util.Map;

import statistics.Analytics;

/**
 * Ad-report stand-in: the ad server's reports are not part of this app; each report is recorded
 * as an analytics event ("ad_event").
 */
public class AdEventReporter {

    /**
     * An event of an ad: type 3 a click (code: what was tapped, or the share target), 4 shown;
     * channel the place (33 the player's details page).
     */
    public static void report(BbAdBean bean, int type, int code, int channel) {
        Map<String, String> params = new HashMap<>();
        params.put("viewId", bean == null ? null : bean.getView_id());
        params.put("type", String.valueOf(type));
        params.put("code", String.valueOf(code));
        params.put("channel", String.valueOf(channel));
        params.put("from", bean == null ? null : String.valueOf(bean.getStatisticFromSource()));
        Analytics.onEvent("ad_event", params);
    }

    /** An event (4 shown) of the ad a card holds. */
    public static void report(CardDataItemForMain item, int type) {
        report(item.getAdBean(), type, 0, 0);
    }
}
