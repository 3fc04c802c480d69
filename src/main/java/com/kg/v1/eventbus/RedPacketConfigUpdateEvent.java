package com.kg.v1.eventbus;

/**
 * Posted on EventBus when the red-packet configuration changes. Flag 2: move on to the next node;
 * 4: show the current node again; 5: move on whatever the float view shows.
 */
public class RedPacketConfigUpdateEvent {

    private final int flag;

    public RedPacketConfigUpdateEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
