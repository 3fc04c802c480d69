package com.kg.v1.eventbus;

/**
 * Posted when a list starts (start true) or stops counting the cards it shows; source names the
 * list (6 search).
 */
public class ClientShowEvent {

    public final int source;
    public final boolean start;

    public ClientShowEvent(int source, boolean start) {
        this.source = source;
        this.start = start;
    }
}
