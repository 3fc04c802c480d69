package com.kg.v1.eventbus;

/**
 * Posted when the main tabs come to the front (bringToFront true) or leave it; the feeds dim
 * their comment area meanwhile.
 */
public class MainTabBringToFront {

    public boolean bringToFront;

    public MainTabBringToFront(boolean bringToFront) {
        this.bringToFront = bringToFront;
    }
}
