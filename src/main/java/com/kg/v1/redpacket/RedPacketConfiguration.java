package com.kg.v1.redpacket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.model.RedPacketNode;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * The server's red-packet configuration: its nodes in order, and the one the home page's float
 * view is at. {@link #load()} fetches it and posts {@code RedPacketConfigUpdateEvent(4)} (show the
 * current node). Used on the main thread.
 */
public class RedPacketConfiguration {

    private static final RedPacketConfiguration INSTANCE = new RedPacketConfiguration();

    private final List<RedPacketNode> nodes = new ArrayList<>();
    private int current;

    public static RedPacketConfiguration getInstance() {
        return INSTANCE;
    }

    /** Fetches the configuration; a failed request keeps the nodes there are. */
    public void load() {
        NetGo.post(NetConfig.ApiUrls.RED_PACKET_CONFIG).tag(this).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                JsonObject json = JsonParser.parseString(response.getBody()).getAsJsonObject();
                if (json.get("code").getAsInt() != 0) {
                    return;
                }
                List<RedPacketNode> loaded = new Gson().fromJson(json.get("data"), new TypeToken<List<RedPacketNode>>() {
                }.getType());
                nodes.clear();
                nodes.addAll(loaded);
                current = 0;
                EventBus.getDefault().post(new RedPacketConfigUpdateEvent(4));
            }

            @Override
            public void onFailure(NetException exception) {
            }
        });
    }

    /** The node the float view is at, or null when there is none. */
    public RedPacketNode getCurrentNode() {
        return nodes.isEmpty() ? null : nodes.get(current);
    }

    /** Moves on to the next node (after the last comes the first) and returns it; null when there is none. */
    public RedPacketNode getNextNode() {
        if (nodes.isEmpty()) {
            return null;
        }
        current = (current + 1) % nodes.size();
        return nodes.get(current);
    }

    /** Whether a URL is the page of one of the red packets. */
    boolean isJumpUrl(String url) {
        for (RedPacketNode node : nodes) {
            if (!TextUtils.isEmpty(url) && url.equals(node.getJumpUrl())) {
                return true;
            }
        }
        return false;
    }
}
