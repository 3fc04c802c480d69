package com.kg.v1.eventbus;

/**
 * Posted when the player view over the feeds changes: status 2 it covers them (the feeds hide
 * their float view, network bar and follow button), 1 it left them.
 */
public class PlayViewStatusChangedEvent {

    private final int status;

    public PlayViewStatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
