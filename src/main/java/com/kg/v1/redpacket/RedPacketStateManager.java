package com.kg.v1.redpacket;

/**
 * The state of the red packets the home page's float view offers.
 */
public class RedPacketStateManager {

    private static final RedPacketStateManager INSTANCE = new RedPacketStateManager();

    public static RedPacketStateManager getInstance() {
        return INSTANCE;
    }

    /** Whether the server's configuration holds a red packet to offer. */
    public boolean hasRedPacketNode() {
        return RedPacketConfiguration.getInstance().getCurrentNode() != null;
    }
}
